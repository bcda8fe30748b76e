// Stand-in for the ad SDK's stat reporter: logs each event and drops it.
package com.qq.e.comm.plugin.stat;

import android.util.Log;

public class StatReporter {
    public static void report(StatEvent event) {
        Log.d("StatReporter", String.valueOf(event));
    }
}
