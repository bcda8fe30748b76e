package com.qq.ads.comm.plugin.util;

import android.util.Log;

import com.qq.e.comm.plugin.net.http.HttpRequest2;

import java.util.Arrays;

/**
 * The plugin utilities' debug log: messages and their arguments go to the Android log as they are.
 */
public class DebugLog {
    public static final String TAG = "AdPluginDebug";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Exception e) {
        Log.e(tag, String.valueOf(msg), e);
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String msg, Object... args) {
        Log.d(TAG, msg + " " + Arrays.toString(args));
    }

    public static void log(String tag, String msg, Object[] args) {
        Log.d(tag, msg + " " + Arrays.toString(args));
    }

    public static void log(String tag, String msg, Throwable t) {
        Log.d(tag, String.valueOf(msg), t);
    }

    public static void log(String msg, Throwable t) {
        Log.d(TAG, String.valueOf(msg), t);
    }

    public static void logFormat(String msg, Object[] args) {
        Log.d(TAG, msg + " " + Arrays.toString(args));
    }

    public static void logFormat(String tag, String msg, Object arg) {
        Log.d(tag, msg + " " + arg);
    }

    public static void logWithTag(String tag, String msg, String first) {
        Log.d(tag, msg + " " + first);
    }

    public static void logWithTag(String tag, String msg, String first, String second) {
        Log.d(tag, msg + " " + first + " " + second);
    }

    public static void logError(String msg, Exception e) {
        Log.e(TAG, String.valueOf(msg), e);
    }

    public static void logMessage(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logMessage(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg, Object[] args) {
        Log.d(TAG, msg + " " + Arrays.toString(args));
    }

    /** Describes a request for the log (method, URL, headers); it reads the request and does not send it. */
    public static String readResponse(HttpRequest2 request) {
        if (request == null) {
            return null;
        }
        return request.getMethod() + " " + request.getUrl() + " " + request.getHeaders();
    }
}
