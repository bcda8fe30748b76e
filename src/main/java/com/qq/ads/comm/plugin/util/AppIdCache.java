/*
 * Turns a settings string of number-to-package pairs into a separator-joined list of the numbers
 * whose packages are installed on the device. getAppIds reads the setting, passes its split pairs
 * to parseIdMap, and hands the map to joinInstalledIds. It stores the result in two static fields
 * keyed by the raw setting text, so parsing and install checks run again only when the setting
 * changes.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.apkmanager.install.ApkInstallChecker;
import com.qq.e.comm.plugin.core.GlobalContext;

import java.util.HashMap;
import java.util.Map;

public class AppIdCache {

    /**
     * Result of the last full computation; it is returned only while cachedSource equals the
     * current raw setting.
     */
    public volatile static String cachedIds;

    public volatile static String cachedSource;

    public static String getAppIds() {
        try {
            final Context context = GlobalContext.getInstance().getContext();
            final String raw_ids = GlobalContext.getInstance().getSettings().getString(Base64DecryptUtils.decrypt(new byte[]{}, 211));
            if (TextUtils.isEmpty(raw_ids)) {
                return "";
            }
            // Same raw text as the last computation, so parsing and package checks are skipped.
            if (cachedSource != null && cachedSource.equals(raw_ids)) {
                Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 117), new Object[0]);
                return cachedIds;
            }
            // Without a context no install check can run, so this returns empty and leaves the
            // cache untouched.
            if (context == null || TextUtils.isEmpty(raw_ids)) {
                return "";
            }
            final Map<Integer, String> id_map = parseIdMap(raw_ids.split(HexDecryptUtils.decrypt(new byte[]{-54}, 230)));
            final String checked_ids = joinInstalledIds(context, id_map);
            // Ids are written before the source, so under volatile ordering a thread that sees the
            // new source also sees its matching ids.
            cachedIds = checked_ids;
            cachedSource = raw_ids;
            return checked_ids;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Iteration follows HashMap order, so the numbers may not appear in the order they had in the
     * setting.
     */
    public static String joinInstalledIds(Context context, Map<Integer, String> id_map) {
        final StringBuilder builder = new StringBuilder();
        for (Map.Entry<Integer, String> entry : id_map.entrySet()) {
            final String pkg = entry.getValue();
            if (ApkInstallChecker.isInstalled(context, pkg)) {
                builder.append(HexDecryptUtils.decrypt(new byte[]{-20}, 192)).append(entry.getKey());
            }
        }
        // Each id is prefixed by the separator, so dropping the first character removes the
        // leading one; with no installed package the builder is empty and "" is returned.
        return builder.length() > 1 ? builder.substring(1) : "";
    }

    @SuppressLint("UseSparseArrays")
    public static Map<Integer, String> parseIdMap(String[] pairs) {
        final Map<Integer, String> map = new HashMap<Integer, String>();
        for (String p : pairs) {
            if (TextUtils.isEmpty(p)) {
                continue;
            }
            final String[] segments = p.split(HexDecryptUtils.decrypt(new byte[]{-90}, 156));
            if (segments.length != 2) {
                continue;
            }
            try {
                map.put(Integer.parseInt(segments[0]), segments[1]);
            } catch (Throwable e) {
                // ignore
            }
        }
        return map;
    }
}
