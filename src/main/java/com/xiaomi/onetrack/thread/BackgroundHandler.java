package com.xiaomi.onetrack.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * 后台线程
 */
public class BackgroundHandler {
    private static final String tag = HexDecryptUtils.decrypt(new byte[]{}, 208);
    private static String threadName = Base64DecryptUtils.decrypt(new byte[]{}, 27);
    private static Handler handler = null;

    private static void ensureHandler() {
        if (handler == null) {
            synchronized (BackgroundHandler.class) {
                if (handler == null) {
                    HandlerThread writeThread = new HandlerThread(threadName);
                    writeThread.start();
                    handler = new Handler(writeThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
