package app.adsdk.bridge;

import static ad.AdServerStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.Data;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The download worker's ranged GET: an error answer is reported as an error, which the manager hands to the task's
 * listener; a 206, or a whole-file 200 to a fresh download, starts writing. (Writing stops at the file's hidden open
 * mode, which RandomAccessFile refuses.)
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadWorkerTest {

    private static final byte[] CONTENT = "the game's installer".getBytes();

    private HttpServer server;
    private int status;
    private final List<ProgressEvent> events = new ArrayList<>();

    @Before
    public void serve() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            exchange.sendResponseHeaders(status, CONTENT.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(CONTENT);
            }
        });
        server.start();
        DownloadManager2.getInstance(RuntimeEnvironment.getApplication()).addListener(7L, events::add);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private CountDownLatch start() {
        Context context = RuntimeEnvironment.getApplication();
        Executor executor = Executors.newSingleThreadExecutor();
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, executor, new WorkManagerTaskExecutor(executor),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        File dir = new File(context.getCacheDir(), "dl");
        dir.mkdirs();
        CountDownLatch done = new CountDownLatch(1);
        new DownloadWorker(context, params).download("http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk",
                dir.getPath(), 7L, "game", "game", false, false, 1, 1, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        done.countDown();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        done.countDown();
                    }
                });
        return done;
    }

    private void download() throws Exception {
        assertTrue(start().await(10, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anErrorAnswerIsReportedAsAnError() throws Exception {
        status = 404;
        download();

        assertEquals(1, events.size());
        assertEquals(ProgressEvent.TYPE_ERROR, events.get(0).getType());
        assertEquals(7, events.get(0).getProgress());
    }

    @Test
    public void aServerIgnoringTheRangeOfAFreshDownloadStartsIt() throws Exception {
        status = 200;
        start();
        await(() -> !events.isEmpty());

        assertEquals(ProgressEvent.TYPE_STARTING, events.get(0).getType());
    }
}
