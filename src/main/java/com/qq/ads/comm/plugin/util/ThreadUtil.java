package com.qq.ads.comm.plugin.util;

import app.core.storage.MainThread;

/**
 * Runs tasks one after another on one thread, the main thread (ForegroundMonitor's listener list relies on it).
 */
public class ThreadUtil {
    public static void post(Runnable runnable) {
        MainThread.post2(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MainThread.postDelayed2(runnable, delayMillis);
    }
}
