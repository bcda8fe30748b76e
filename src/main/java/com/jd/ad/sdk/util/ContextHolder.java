package com.jd.ad.sdk.util;

import android.content.Context;

/**
 * Holds the application context the ad SDK's host hands in.
 */
public class ContextHolder {
    private static Context context;

    public static void init(Context value) {
        context = value == null ? null : value.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
