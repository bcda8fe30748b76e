// Stand-in for the ad SDK's error reporter: logs the error code and drops it.
package com.qq.e.comm.plugin.track;

import android.util.Log;

import com.qq.e.comm.plugin.report.ReportInfo;

public class ErrorReporter {
    public static void reportError(ReportInfo info, int code, boolean flag) {
        Log.d("ErrorReporter", code + " " + info + " " + flag);
    }
}
