/*
 * Holds process-wide static state (a context, a weak activity reference, a ready flag, handlers
 * and a log tag); getContext returns the stored context or throws IllegalStateException when none
 * has been set.
 */
package app.launch.intents;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.lang.ref.WeakReference;

/**
 * 应用全局变量管理类
 */

public final class AppGlobals {
    public static Context context;
    public static WeakReference<Activity> activityRef;
    public static boolean ready = false;
    public static Handler handler;
    public static String logTag;
    /**
     * Created when the class loads and bound to the main looper, so anything posted to it runs on
     * the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 241));
        }
        return context;
    }
}
