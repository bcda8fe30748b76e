/*
 * Millisecond time constants and an expiry test against the current clock.
 */
package app.ad.util;

/**
 * 时间工具类
 */
public final class TimeUtils {
    public static int ONE_SECOND_MS = 1 * 1000;
    public static int ONE_MINUTE_MS = 60 * ONE_SECOND_MS;
    public static int ONE_HOUR_MS = 60 * ONE_MINUTE_MS;
    public static int ONE_DAY_MS = 24 * ONE_HOUR_MS;
    /**
     * Copies one day, 86,400,000 ms, at class load.
     */
    public static final long DOWNLOAD_TIMEOUT_MS = ONE_DAY_MS;

    public static boolean isExpired(long thenMs, long tolerance) {
        // Uses the absolute difference, so a time more than tolerance in the future also counts as
        // expired.
        return Math.abs(System.currentTimeMillis() - thenMs) > tolerance;
    }
}
