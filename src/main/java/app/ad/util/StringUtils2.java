/*
 * Null-tolerant string checks in which null and "" count the same.
 */
package app.ad.util;

public final class StringUtils2 {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
