package app.ad.util;

import java.util.concurrent.Executor;

import app.core.storage.MainThreadRunner;

/**
 * Where the ad layer runs its work: the main thread, or the worker pool.
 */
public class ThreadUtils {

    public static final Executor backgroundExecutor = ThreadPools.WORKER_POOL;

    public static final Executor executor = ThreadPools.WORKER_POOL;

    public static void runOnUiThread(Runnable runnable) {
        MainThreadRunner.runOnMainThread(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        MainThreadRunner.runOnMainThread(runnable);
    }
}
