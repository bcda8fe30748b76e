package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.provider.Settings;

import com.qq.e.comm.plugin.core.GlobalContext;

/**
 * The device id the plugin reports: the Android id, or "" before the SDK has a context.
 */
public class DeviceIdProvider {
    public static String getDeviceId() {
        Context context = GlobalContext.getInstance().getContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
