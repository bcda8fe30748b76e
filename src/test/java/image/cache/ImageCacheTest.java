package image.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** What reached the callback, and whether on the main thread. */
    static class Result implements ImageCache.Callback {
        volatile Bitmap bitmap;
        volatile String error;
        volatile Boolean onMainThread;

        @Override
        public void onSuccess(String url, Bitmap bitmap) {
            this.bitmap = bitmap;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onError(String url, String error) {
            this.error = error;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    private static Result await(Result result) throws InterruptedException {
        for (int i = 0; i < 1000 && result.onMainThread == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return result;
    }

    private Result load(String url) throws InterruptedException {
        Result result = new Result();
        ImageCache.getDefault().loadImage(context, url, result);
        return await(result);
    }

    @Test
    public void imageIsDownloadedScaledStoredAndThenServedFromDisk() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(1024, 1024, BufferedImage.TYPE_INT_RGB), "png", png);
        final byte[] body = png.toByteArray();
        final AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad.png";
            // The digest's algorithm name is hidden: with the label stand-in the cache file is named after
            // the url itself, so its folders (the url's slashes) must exist.
            File cacheFile = new File(context.getDir("h221", Context.MODE_PRIVATE), url);
            cacheFile.getParentFile().mkdirs();

            Result first = load(url);
            assertNull(first.error);
            assertEquals(512, first.bitmap.getWidth()); // more than 512*512 pixels: sampled down by 2
            assertTrue(first.onMainThread);
            assertTrue(cacheFile.length() > 0);

            Result second = load(url);
            assertEquals(512, second.bitmap.getWidth());
            assertTrue(second.onMainThread);
            assertEquals(1, requests.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void errorsReachErrorCallbackOnMainThread() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        Result unreachable = load("http://127.0.0.1:" + port + "/missing.png");
        assertNull(unreachable.bitmap);
        assertTrue(unreachable.error.startsWith("b148")); // the failure label, then the IOException's message
        assertTrue(unreachable.onMainThread);

        assertTrue(load("not a url").error.startsWith("h53")); // refused by the request builder

        // A cache entry whose file is gone: the disk task reports it.
        String url = "http://127.0.0.1:" + port + "/gone.png";
        ImageCache.getDefault().memoryCache.put(url, new File(context.getCacheDir(), "gone").getPath());
        Result gone = new Result();
        ImageCache.getDefault().loadFromDisk(url, gone);
        await(gone);
        assertEquals("b246", gone.error);
        assertTrue(gone.onMainThread);
    }
}
