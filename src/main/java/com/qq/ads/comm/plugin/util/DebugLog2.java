package com.qq.ads.comm.plugin.util;

import android.util.Log;

/**
 * A second debug log of the plugin utilities (used by the image helpers).
 */
public class DebugLog2 {
    public static void log(String msg) {
        Log.d(DebugLog.TAG, String.valueOf(msg));
    }
}
