/*
 * Thin wrappers that map ad lifecycle events to fixed numeric event ids and hand them to
 * ReportSender or ReportTimer, so call sites do not repeat the ids. Most methods forward in one
 * line. reportInterstitialError chooses its id from ad type and outcome, and on failure attaches
 * the error details built by buildErrorParams.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.model.AdInfo;

public class ReportHelper {
    /**
     * Both parts are optional: a null error or a null extra leaves that key out, so two nulls give
     * empty params.
     */
    public static com.qq.e.comm.plugin.report.ReportParams buildErrorParams(Exception error, String extra) {
        com.qq.e.comm.plugin.report.ReportParams params = new com.qq.e.comm.plugin.report.ReportParams();
        if (error != null) {
            String message = error.getMessage();
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 71), message);
        }
        if (extra != null) {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 49), extra);
        }
        return params;
    }

    public static void reportInterstitialError(
            com.qq.e.comm.plugin.ad.AdType adType,
            boolean success,
            com.qq.e.comm.plugin.report.ReportInfo reportInfo,
            int code,
            Exception error) {
        // Full-screen interstitials report 1030009 on success and 1030007 on failure, regular
        // interstitials 1031007 and 1031008. Any other ad type, null included, returns without
        // reporting.
        int reportCode;
        if (adType == com.qq.e.comm.plugin.ad.AdType.UNIFIED_INTERSTITIAL_FULLSCREEN) {
            reportCode = success ? 1030009 : 1030007;
        } else if (adType == com.qq.e.comm.plugin.ad.AdType.UNIFIED_INTERSTITIAL) {
            reportCode = success ? 1031007 : 1031008;
        } else {
            return;
        }
        com.qq.e.comm.plugin.report.ReportParams params = null;
        // On success params stays null, so no error details are sent.
        if (!success) {
            params = buildErrorParams(error, null);
        }
        com.qq.e.comm.plugin.report.ReportSender.reportStatus(reportCode, reportInfo, code, params);
    }

    public static void reportAdLoadStart(AdInfo adInfo) {
        com.qq.e.comm.plugin.report.ReportSender.report(1130103, com.qq.e.comm.plugin.report.ReportInfo.from(adInfo));
    }

    /**
     * Sends event 1130105 with the timeout and both timestamps as parameters. The two nulls fill
     * argument slots that this event leaves empty.
     */
    public static void reportAdTimings(AdInfo adInfo, int timeout, long startTime, long endTime) {
        com.qq.e.comm.plugin.report.ReportSender.report(1130105,
            com.qq.e.comm.plugin.report.ReportInfo.from(adInfo),
            null,
            null,
            new com.qq.e.comm.plugin.report.ReportParams()
                .put(HexDecryptUtils.decrypt(new byte[]{}, 123), Integer.valueOf(timeout))
                .put(Base64DecryptUtils.decrypt(new byte[]{}, 10), Long.valueOf(startTime))
                .put(HexDecryptUtils.decrypt(new byte[]{}, 191), Long.valueOf(endTime)));
    }

    /**
     * reportAdDisplayed and reportAdSecondState share event 1401007 and differ only in status,
     * 1001 against 1002.
     */
    public static void reportAdDisplayed(com.qq.e.comm.plugin.report.ReportInfo reportInfo) {
        com.qq.e.comm.plugin.report.ReportSender.reportStatus(1401007, reportInfo, 1001);
    }

    public static void reportAdVideoCount(com.qq.e.comm.plugin.report.ReportInfo reportInfo, int count) {
        com.qq.e.comm.plugin.report.ReportSender.report(9411007, reportInfo, count);
    }

    /**
     * Forwards to ReportTimer; no event id is chosen in this class for timing reports.
     */
    public static void reportAdDuration(com.qq.e.comm.plugin.report.ReportInfo reportInfo, long duration) {
        ReportTimer.reportDuration(reportInfo, duration);
    }

    public static void reportAdDurationRange(com.qq.e.comm.plugin.report.ReportInfo reportInfo, long startValue, long endValue) {
        ReportTimer.reportDurationRange(reportInfo, startValue, endValue);
    }

    public static void reportAdWithParams(com.qq.e.comm.plugin.report.ReportInfo reportInfo, com.qq.e.comm.plugin.report.ReportParams params) {
        // Sends the caller's params together with the fixed value 3.
        com.qq.e.comm.plugin.report.ReportSender.report(9411005, reportInfo, 3, params);
    }

    public static void reportAdResult(boolean success, com.qq.e.comm.plugin.report.ReportInfo reportInfo) {
        // Success picks 1030023 and failure 1030022.
        com.qq.e.comm.plugin.report.ReportSender.report(success ? 1030023 : 1030022, reportInfo);
    }

    public static void reportAdResultWithParams(boolean success, com.qq.e.comm.plugin.report.ReportInfo reportInfo, com.qq.e.comm.plugin.report.ReportParams params) {
        // Success picks 1030020 and failure 1030017; params go in the fifth slot, after two nulls.
        com.qq.e.comm.plugin.report.ReportSender.report(success ? 1030020 : 1030017, reportInfo, null, null, params);
    }

    /**
     * Same shape as reportAdTimings but with event 1130104 and different parameter keys, so the
     * two cannot be swapped.
     */
    public static void reportAdTimingsAlt(AdInfo adInfo, int timeout, long startTime, long endTime) {
        com.qq.e.comm.plugin.report.ReportSender.report(1130104,
            com.qq.e.comm.plugin.report.ReportInfo.from(adInfo),
            null,
            null,
            new com.qq.e.comm.plugin.report.ReportParams()
                .put(Base64DecryptUtils.decrypt(new byte[]{}, 128), Integer.valueOf(timeout))
                .put(Base64DecryptUtils.decrypt(new byte[]{}, 232), Long.valueOf(startTime))
                .put(Base64DecryptUtils.decrypt(new byte[]{}, 186), Long.valueOf(endTime)));
    }

    public static void reportAdSecondState(com.qq.e.comm.plugin.report.ReportInfo reportInfo) {
        com.qq.e.comm.plugin.report.ReportSender.reportStatus(1401007, reportInfo, 1002);
    }

    public static void reportAdOtherCount(com.qq.e.comm.plugin.report.ReportInfo reportInfo, int count) {
        com.qq.e.comm.plugin.report.ReportSender.report(9411006, reportInfo, count);
    }

    public static void reportAdDurationEnd(com.qq.e.comm.plugin.report.ReportInfo reportInfo, long duration) {
        ReportTimer.reportDurationEnd(reportInfo, duration);
    }

    public static void reportAdEvent1401005(com.qq.e.comm.plugin.report.ReportInfo reportInfo) {
        com.qq.e.comm.plugin.report.ReportSender.report(1401005, reportInfo);
    }

    public static void reportAdCount9411004(com.qq.e.comm.plugin.report.ReportInfo reportInfo, int count) {
        com.qq.e.comm.plugin.report.ReportSender.report(9411004, reportInfo, count);
    }

    public static void reportAdDurationStart(com.qq.e.comm.plugin.report.ReportInfo reportInfo, long duration) {
        ReportTimer.reportDurationStart(reportInfo, duration);
    }

    public static void reportAdCount9411009(com.qq.e.comm.plugin.report.ReportInfo reportInfo) {
        // Takes no count from the caller; the value 3 is always sent.
        com.qq.e.comm.plugin.report.ReportSender.report(9411009, reportInfo, 3);
    }

    public static void reportAdCount9411008(com.qq.e.comm.plugin.report.ReportInfo reportInfo, int count) {
        com.qq.e.comm.plugin.report.ReportSender.report(9411008, reportInfo, count);
    }

    public static void reportAdDurationFinish(com.qq.e.comm.plugin.report.ReportInfo reportInfo, long duration) {
        ReportTimer.reportDurationFinish(reportInfo, duration);
    }

    public static void reportAdEvent1401000(com.qq.e.comm.plugin.report.ReportInfo reportInfo) {
        com.qq.e.comm.plugin.report.ReportSender.report(1401000, reportInfo);
    }

    public static void reportAdCount9411002(com.qq.e.comm.plugin.report.ReportInfo reportInfo, int count) {
        com.qq.e.comm.plugin.report.ReportSender.report(9411002, reportInfo, count);
    }

    public static void reportAdEvent1401002(com.qq.e.comm.plugin.report.ReportInfo reportInfo) {
        com.qq.e.comm.plugin.report.ReportSender.report(1401002, reportInfo);
    }

    public static void reportAdCount9411000(com.qq.e.comm.plugin.report.ReportInfo reportInfo, int count) {
        com.qq.e.comm.plugin.report.ReportSender.report(9411000, reportInfo, count);
    }

    public static void reportAdEvent1030013(com.qq.e.comm.plugin.report.ReportInfo reportInfo) {
        com.qq.e.comm.plugin.report.ReportSender.report(1030013, reportInfo);
    }

    public static void reportAdCount9411001(com.qq.e.comm.plugin.report.ReportInfo reportInfo, int count) {
        com.qq.e.comm.plugin.report.ReportSender.report(9411001, reportInfo, count);
    }

    public static void reportAdCount9411003(com.qq.e.comm.plugin.report.ReportInfo reportInfo, int count) {
        com.qq.e.comm.plugin.report.ReportSender.report(9411003, reportInfo, count);
    }

    public static void reportAdEvent1401001(com.qq.e.comm.plugin.report.ReportInfo reportInfo, int status) {
        // The status goes in the fourth slot with the third left null, whereas the count methods
        // pass their count third.
        com.qq.e.comm.plugin.report.ReportSender.report(1401001, reportInfo, null, status, null);
    }
}
