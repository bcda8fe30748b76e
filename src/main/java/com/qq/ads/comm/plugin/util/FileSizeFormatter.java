/*
 * Formats a byte count as kilobytes or megabytes, dividing by 1024 per unit and using the English
 * locale so the decimal mark is a dot.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Locale;

/**
 * 文件大小格式化工具
 */
public class FileSizeFormatter {

    public static String formatSize(long fileSize) {
        float mb = 1024f * 1024f;
        // Strictly greater, so exactly 1048576 bytes still goes to formatKb as 1024 KB.
        if (fileSize > mb) {
            return formatMb(fileSize);
        }
        return formatKb(fileSize);
    }

    public static String formatKb(long fileSize) {
        return String.format(Locale.ENGLISH, HexDecryptUtils.decrypt(new byte[]{}, 50), fileSize / 1024f);
    }

    public static String formatMb(long fileSize) {
        return String.format(Locale.ENGLISH, HexDecryptUtils.decrypt(new byte[]{}, 20), fileSize / 1024f / 1024f);
    }
}
