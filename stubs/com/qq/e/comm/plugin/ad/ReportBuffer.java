// Stand-in for the ad SDK's batched ad report: keeps the (ad id, reason) pairs and logs them on flush.
package com.qq.e.comm.plugin.ad;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ReportBuffer {
    private final List<String> entries = new ArrayList<>();

    public void add(String adId, int reason) {
        entries.add(adId + ":" + reason);
    }

    public void flush() {
        if (!entries.isEmpty()) {
            Log.d("ReportBuffer", entries.toString());
            entries.clear();
        }
    }
}
