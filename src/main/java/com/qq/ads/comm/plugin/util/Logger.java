package com.qq.ads.comm.plugin.util;

import android.util.Log;

import java.util.Arrays;

/**
 * The plugin utilities' log: messages and their arguments go to the Android log as they are.
 */
public class Logger {
    public static final String TAG = "AdPlugin";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg, Object... args) {
        Log.d(tag, msg + " " + Arrays.toString(args));
    }

    public static void logFormat(String tag, String msg, Object[] args) {
        Log.d(tag, msg + " " + Arrays.toString(args));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg, Object... args) {
        Log.d(TAG, msg + " " + Arrays.toString(args));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void logError(String msg, Exception e) {
        Log.e(TAG, String.valueOf(msg), e);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
