/*
 * Static logging helpers that check logLevel, build a tag from a fixed prefix, the caller's name
 * and the current thread, and write through android.util.Log. Debug and error output goes through
 * buildMessage and then printChunked, which splits content into pieces of at most 3000 characters.
 * logException writes its stack trace in a single Log.e call after rewriting IP-address matches.
 * logDebugValues joins non-null values and hands the result to logDebug.
 */
package app.launch.intents;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * 应用日志工具类
 */

public class AppLog {
    /**
     * Errors and exceptions are written when this is 0 or above, debug output only at 3 or above,
     * so the default of 1 hides debug logs.
     */
    public static int logLevel = 1;
    /**
     * Upper bound on the characters passed to one Log call by printChunked.
     */
    private static final int LOG_CONTENT_MAX_LENGTH = 3000;
    /**
     * Read once when the class loads; buildMessage compares the current thread's id against it to
     * label main-thread calls.
     */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();
    public static String logPrefix = HexDecryptUtils.decrypt(new byte[]{}, 191);

    /**
     * 构建日志消息格式
     *
     * @param logName 日志标签名称
     * @return 格式化后的日志消息
     */
    public static String buildMessage(String logName) {
        // The main thread gets a fixed label; other threads use their name, or their numeric id
        // when the name is empty.
        String threadName = mainThreadId == Thread.currentThread().getId() ? HexDecryptUtils.decrypt(new byte[]{}, 75) : TextUtils.isEmpty(Thread.currentThread().getName()) ? String.valueOf(Thread.currentThread().getId()) : Thread.currentThread().getName();
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append(logPrefix);
        String tagAndThreadName = HexDecryptUtils.decrypt(new byte[]{}, 201);
        messageBuilder.append(tagAndThreadName);
        messageBuilder.append(logName);
        tagAndThreadName = HexDecryptUtils.decrypt(new byte[]{}, 61);
        messageBuilder.append(tagAndThreadName);

        if(!TextUtils.isEmpty(null)){
            messageBuilder.append((String) null);
            messageBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 174));
        }

        if(!TextUtils.isEmpty(null)){
            tagAndThreadName = HexDecryptUtils.decrypt(new byte[]{}, 59);
            messageBuilder.append(tagAndThreadName);
            messageBuilder.append((String) null);
            messageBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 114));
            messageBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 48));
        }
        messageBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 217));
        // The thread label is the last variable part of the tag, placed between fixed strings
        // after the caller's name.
        messageBuilder.append(threadName);
        messageBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 28));
        return messageBuilder.toString();
    }

    /**
     * 打印调试级别日志
     *
     * @param logName    日志标签
     * @param logContent 日志内容
     */
    public static void logDebug(String logName, String logContent) {
        if (logLevel >= 3) {
            String logMessage = buildMessage(logName);
            printChunked(logMessage, logContent , 3);
        }
    }
    /**
     * 分片打印日志
     *
     * @param tag     日志标签
     * @param content 日志内容
     * @param level   日志等级（0错误，1警告，2信息，3调试，4详细）
     */
    public static void printChunked(String tag, String content, int level) {
        // Null or empty content writes nothing at all, not even an empty line.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        int totalLength = content.length();
        // Runs totalLength/3000 + 1 times; for 6500 characters the pieces are 0–3000, 3000–6000
        // and 6000–6500, while for exactly 6000 the third range 6000–6000 is empty and skipped by
        // the check below.
        for (int start = 0; start <= totalLength / LOG_CONTENT_MAX_LENGTH; start++) {
            int startIndex = start * LOG_CONTENT_MAX_LENGTH;
            int endIndex = Math.min(totalLength, (start + 1) * LOG_CONTENT_MAX_LENGTH);
            if (startIndex < endIndex) {
                String chunk = content.substring(startIndex, endIndex);
                // A level outside 0..4 matches no case, so nothing is written.
                switch (level) {
                    case 0:
                        Log.e(tag, chunk);
                        break;
                    case 1:
                        Log.w(tag, chunk);
                        break;
                    case 2:
                        Log.i(tag, chunk);
                        break;
                    case 3:
                        Log.d(tag, chunk);
                        break;
                    case 4:
                        Log.v(tag, chunk);
                        break;
                }
            }
        }
    }
    /**
     * 打印异常日志
     *
     * @param logName       日志标签
     * @param logContent    日志内容
     * @param t             异常对象
     */
    public static void logException(String logName, String logContent, Throwable t) {
        if (logLevel >= 0) {
            String message = buildMessage(logName);
            // Each IP-address match in the stack trace text is replaced by a fixed string, and the
            // trace is written in one call without chunking.
            String stackTrace = Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(t))
                    .replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 230));
            Log.e(message, logContent + HexDecryptUtils.decrypt(new byte[]{}, 218) + stackTrace);
        }
    }
    /**
     * Appends each non-null value's toString with no separator and sends the result to logDebug;
     * the values are only formatted when logLevel is 3 or more.
     */
    public static void logDebugValues(String name, Object... values) {
        if (logLevel >= 3) {
            StringBuilder logVal = new StringBuilder();
            for (Object val : values) {
                if (val != null) {
                    logVal.append(val.toString());
                }
            }
            logDebug(name, logVal.toString());
        }
    }
    /**
     * 打印错误级别日志
     *
     * @param logName    日志标签
     * @param logContent 日志内容
     */
    public static void logError(String logName, String logContent) {
        // Errors use the same tag format as debug output but are written with Log.e through
        // printChunked.
        if (logLevel >= 0) {
            String message = buildMessage(logName);
            printChunked(message, logContent, 0);
        }
    }
}
