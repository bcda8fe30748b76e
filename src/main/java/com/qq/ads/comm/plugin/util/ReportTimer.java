package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.report.ReportInfo;

/**
 * Reports how long an ad's steps took (to the debug log; the SDK's report server is not here).
 */
public class ReportTimer {
    public static void reportDuration(ReportInfo reportInfo, long duration) {
        DebugLog.log("duration", reportInfo + " " + duration);
    }

    public static void reportDurationRange(ReportInfo reportInfo, long start, long end) {
        DebugLog.log("duration", reportInfo + " " + start + ".." + end + " = " + (end - start));
    }

    public static void reportDurationStart(ReportInfo reportInfo, long duration) {
        DebugLog.log("duration start", reportInfo + " " + duration);
    }

    public static void reportDurationEnd(ReportInfo reportInfo, long duration) {
        DebugLog.log("duration end", reportInfo + " " + duration);
    }

    public static void reportDurationFinish(ReportInfo reportInfo, long duration) {
        DebugLog.log("duration finish", reportInfo + " " + duration);
    }
}
