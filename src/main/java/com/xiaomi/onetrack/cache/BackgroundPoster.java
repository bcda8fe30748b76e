/*
 * Queues Runnables on one lazily created background HandlerThread, without any logging; post makes
 * sure the thread exists and then hands the task to its Looper, so posted work runs serially in
 * posting order.
 */
package com.xiaomi.onetrack.cache;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.Base64DecryptUtils;

/**
 * 后台投递，增加handler
 */
public class BackgroundPoster {

    private static Handler handler;
    private static String threadName = Base64DecryptUtils.decrypt(new byte[]{}, 201);
    private static final String tag = Base64DecryptUtils.decrypt(new byte[]{}, 255);

    private static void ensureHandler() {
        if (handler == null) {
            synchronized (BackgroundPoster.class) {
                // Rechecked under the class lock so that only one HandlerThread is ever started.
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
