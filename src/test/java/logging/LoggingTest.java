package logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.util.Log;

import com.android.lib.string.decrypt.HexDecryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import ad.AdServerStandIn;
import app.ad.util.ThreadPools;
import app.core.storage.Logger;
import app.core.storage.MainThread;
import app.core.storage.MainThreadRunner;
import task.Task;
import task.TaskExecutor;
import task.TaskListener;

@RunWith(RobolectricTestRunner.class)
public class LoggingTest {

    private static List<ShadowLog.LogItem> logs(String tag) {
        return ShadowLog.getLogsForTag(HexDecryptUtils.decrypt(new byte[]{}, 224) + tag);
    }

    @Test
    public void eachLevelIsPrintedAtItsPriorityWhileEnabled() {
        LogManager.getInstance().setEnabled(true);
        Logger.d("t", "debug");
        Logger.i("t", "info");
        Logger.w("t", "warn");
        Logger.e("t", "error", new RuntimeException());
        List<ShadowLog.LogItem> items = logs("t");
        assertEquals(Log.DEBUG, items.get(0).type);
        assertEquals(Log.INFO, items.get(1).type);
        assertEquals(Log.WARN, items.get(2).type);
        assertEquals(Log.ERROR, items.get(3).type);

        LogManager.getInstance().setEnabled(false);
        ShadowLog.setLoggable(HexDecryptUtils.decrypt(new byte[]{}, 224), Log.ASSERT);
        Logger.i("off", "dropped");
        assertTrue(logs("off").isEmpty());
    }

    @Test
    public void workRunsWhereTheHelpersSay() throws Exception {
        AtomicReference<Looper> posted = new AtomicReference<>();
        MainThread.post2(() -> posted.set(Looper.myLooper()));
        ShadowLooper.idleMainLooper();
        assertEquals(Looper.getMainLooper(), posted.get());
        // a plain message, with no work attached, is handled by the dispatcher itself: with no listener it logs that
        MainThread.getMainHandler().sendEmptyMessage(1);
        ShadowLooper.idleMainLooper();
        List<ShadowLog.LogItem> dispatcher = ShadowLog.getLogsForTag("MessageDispatcher");
        assertEquals(HexDecryptUtils.decrypt(new byte[]{}, 5), dispatcher.get(dispatcher.size() - 1).msg);

        AtomicReference<Thread> inline = new AtomicReference<>();
        MainThreadRunner.runOnMainThread(() -> inline.set(Thread.currentThread()));
        assertEquals(Thread.currentThread(), inline.get());

        CountDownLatch done = new CountDownLatch(2);
        AtomicReference<Thread> worker = new AtomicReference<>();
        TaskExecutor.getInstance().execute(() -> { worker.set(Thread.currentThread()); done.countDown(); });
        ThreadPools.WORKER_POOL.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotEquals(Thread.currentThread(), worker.get());
    }

    @Test
    public void aTaskTellsItsListenerOfItsStartBeforeItsWorkAndOfItsEndAfter() {
        List<String> calls = new ArrayList<>();
        Task task = new Task() {
            @Override
            public void doWork() {
                calls.add("doWork");
            }
        };
        task.listener = AdServerStandIn.recorder(TaskListener.class, calls);
        task.run();
        assertEquals(List.of("onStart", "doWork", "onEnd"), calls);
    }
}
