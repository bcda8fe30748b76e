// Stand-in for the ad SDK's report sender: logs each report and drops it (no report server here).
package com.qq.e.comm.plugin.report;

import android.util.Log;

public class ReportSender {
    private static final String TAG = "ReportSender";

    public static void report(int code, ReportInfo info) {
        Log.d(TAG, code + " " + info);
    }

    public static void report(int code, ReportInfo info, int value) {
        Log.d(TAG, code + " " + info + " " + value);
    }

    public static void report(int code, ReportInfo info, Integer value, ReportParams params) {
        Log.d(TAG, code + " " + info + " " + value + " " + params);
    }

    public static void report(int code, ReportInfo info, Integer value, Integer value2, ReportParams params) {
        Log.d(TAG, code + " " + info + " " + value + " " + value2 + " " + params);
    }

    public static void reportNow(int code, ReportInfo info, Integer value, ReportParams params) {
        report(code, info, value, params);
    }

    public static void reportEvent(int code, ReportInfo info) {
        report(code, info);
    }

    public static void reportStatus(int code, ReportInfo info, int status) {
        report(code, info, status);
    }

    public static void reportStatus(int code, ReportInfo info, int status, ReportParams params) {
        report(code, info, status, params);
    }

    public static void send(int code, ReportInfo info, int value, ReportParams params) {
        report(code, info, value, params);
    }
}
