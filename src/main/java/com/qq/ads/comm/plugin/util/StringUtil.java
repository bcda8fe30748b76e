package com.qq.ads.comm.plugin.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * String helpers of the plugin utilities.
 */
public class StringUtil {
    public static String join(String first, String separator, String second) {
        return first + separator + second;
    }

    /** Whether the text starts with the prefix and ends with the suffix. */
    public static boolean matches(String text, String prefix, String suffix) {
        return text != null && text.startsWith(prefix) && text.endsWith(suffix);
    }

    /** Appends name=value (value URL-encoded) as a query parameter; an empty URL or name leaves the URL as it is. */
    public static String addParam(String url, String name, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return url;
        }
        String separator = url.contains("?") ? "&" : "?";
        return url + separator + name + "=" + Uri.encode(value == null ? "" : value);
    }
}
