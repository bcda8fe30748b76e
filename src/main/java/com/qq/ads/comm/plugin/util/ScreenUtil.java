package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes in pixels.
 */
public class ScreenUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Limits a length to what fits the screen in either orientation (its shorter side), and to no less than 0. */
    public static int clampToScreen(Context context, int size) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int shorterSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return Math.max(0, Math.min(size, shorterSide));
    }
}
