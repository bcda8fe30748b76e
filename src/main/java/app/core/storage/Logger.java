/*
 * Static wrappers that send debug, info, warning and error messages to the LogManager singleton
 * with the matching android.util.Log priority; only e() passes a throwable, the others pass null.
 */
package app.core.storage;

import android.util.Log;

import logging.LogManager;

public final class Logger {

    public static void d(String tag, String msg) {
        LogManager.getInstance().print(Log.DEBUG, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        LogManager.getInstance().print(Log.ERROR, tag, msg, tr);
    }

    public static void i(String tag, String msg){
        LogManager.getInstance().print(Log.INFO, tag, msg, null);

    }

    public static void w(String tag, String msg){
        LogManager.getInstance().print(Log.WARN, tag, msg, null);
    }
}
