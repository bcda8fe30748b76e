/*
 * Runs submitted Runnables on a single background HandlerThread that is created lazily on first
 * use. post logs the calling thread's id, calls ensureHandler, then queues the task on that
 * thread's Looper. Tasks therefore run one at a time, in the order they were posted, off the
 * caller's thread.
 */
package com.xiaomi.onetrack.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * 后台handler
 */
public class BackgroundHandler {

    private static Handler handler;
    private static String threadName = HexDecryptUtils.decrypt(new byte[]{}, 35);
    private static final String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 176);

    public static void ensureHandler() {
        if (handler == null) {
            synchronized (BackgroundHandler.class) {
                // The null check is repeated inside the class lock so that concurrent first
                // callers start only one HandlerThread.
                if (handler == null) {
                    Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 202), HexDecryptUtils.decrypt(new byte[]{}, 64) + Thread.currentThread().getId());
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 41), HexDecryptUtils.decrypt(new byte[]{}, 59) + Thread.currentThread().getId());
        ensureHandler();
        handler.post(runnable);
    }
}
