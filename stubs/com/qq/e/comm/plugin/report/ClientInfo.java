// Stand-in for the ad SDK's client-info reporter: builds a plain client description and logs reports.
package com.qq.e.comm.plugin.report;

import android.util.Log;

import com.qq.e.comm.plugin.ad.AdSlot;

import org.json.JSONObject;

public class ClientInfo {
    public static Object create(AdSlot adSlot) {
        return adSlot == null ? "" : adSlot.getPosId();
    }

    public static void report(int code, JSONObject data, AdSlot adSlot, String requestId) {
        Log.d("ClientInfo", code + " " + data + " " + create(adSlot) + " " + requestId);
    }
}
