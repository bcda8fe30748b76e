package com.qq.ads.comm.plugin.util;

import android.util.Pair;

import java.util.UUID;

/**
 * The id pair sent with encrypted reports: a random id made on each update and the device id.
 * LogRunnable refreshes it; until the first update there is none.
 */
public class AdPairProvider {
    private static volatile Pair<String, String> pair;
    private static volatile boolean updating;

    public static Pair<String, String> getPair() {
        return pair;
    }

    public static void setUpdating(boolean value) {
        updating = value;
    }

    public static void update() {
        pair = new Pair<>(UUID.randomUUID().toString(), DeviceIdProvider.getDeviceId());
    }
}
