/*
 * Turns the asynchronous ServiceConnection callback into a blocking call. The framework's
 * onServiceConnected puts the binder into a queue, and a caller thread waits in waitForBinder
 * until one arrives. Each instance allows one wait.
 */
package app.device;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 把 {@link ServiceConnection} 包装成同步形式，方便处理
 */
public class BinderWaiter implements ServiceConnection {
    public boolean bound = false;
    public final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>();

    public IBinder waitForBinder() throws InterruptedException {
        if (bound) {
            throw new IllegalStateException();
        }
        // The flag is set before blocking, so a second call throws IllegalStateException even
        // while the first is still waiting.
        bound = true;
        return binderQueue.take();
    }

    @Override
    public void onServiceConnected(ComponentName component, IBinder binder) {
        try {
            // The queue is unbounded, so put never waits for space.
            binderQueue.put(binder);
        } catch (InterruptedException ignore) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName component) {
    }
}
