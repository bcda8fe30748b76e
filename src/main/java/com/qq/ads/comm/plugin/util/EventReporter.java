/*
 * Builds statistic events and submits them through StatReporter. Each method creates a StatEvent
 * with a fixed type code, the given time, id and trace info, attaches one parameter set and
 * reports it at once. The code variant also records the plugin version, read from PluginManager at
 * call time.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.manager.PluginManager;
import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.stat.StatTraceInfo;

public class EventReporter {
    public static void reportEventWithCode(long timestamp, int eventID, String eventCode,
            StatTraceInfo adInfo) {
        // Type 2020001 is used only for events carrying a code; message events use 2020002 below.
        final StatEvent reportRequest = new StatEvent(2020001)
                .setTime(timestamp)
                .setId(eventID);
        reportRequest.setTraceInfo(adInfo);
        // The version is read from the currently loaded plugin on every call rather than cached.
        int pluginVersion = PluginManager.getInstance()
                .getPlugin().getInfo().getVersion();
        StatParams ext = new StatParams()
                .put(HexDecryptUtils.decrypt(new byte[]{}, 18), pluginVersion)
                .put(Base64DecryptUtils.decrypt(new byte[]{}, 114), eventCode);
        reportRequest.setParams(ext);
        StatReporter.report(reportRequest);
    }

    public static void reportEventWithMessage(long timestamp, int eventID, String eventMessage,
            StatTraceInfo adInfo) {
        final StatEvent reportRequest = new StatEvent(2020002)
                .setTime(timestamp)
                .setId(eventID);
        reportRequest.setTraceInfo(adInfo);
        StatParams ext = new StatParams()
                .put(HexDecryptUtils.decrypt(new byte[]{23, 98}, 97), eventMessage);
        reportRequest.setParams(ext);
        StatReporter.report(reportRequest);
    }
}
