package app.ad.util;

import android.util.Log;

import app.launch.intents.AppLog;

/**
 * Logger of the ad layer: AppLog's chunked output at levels 0 (error) to 4 (verbose).
 */
public class Logger extends AppLog {

    public static void setVerbose(boolean verbose) {
        logLevel = verbose ? 4 : 1;
    }

    public static void logVerbose(String logName, String logContent) {
        log(logName, logContent, 4);
    }

    public static void logInfo(String logName, String logContent) {
        log(logName, logContent, 2);
    }

    public static void logWarn(String logName, String logContent) {
        log(logName, logContent, 1);
    }

    public static void logErrorWithThrowable(String logName, String logContent, Throwable t) {
        logException(logName, logContent, t);
    }

    public static void logDebugWithThrowable(String logName, String logContent, Throwable t) {
        logDebug(logName, logContent + '\n' + Log.getStackTraceString(t));
    }

    private static void log(String logName, String logContent, int level) {
        if (logLevel >= level) {
            printChunked(buildMessage(logName), logContent, level);
        }
    }
}
