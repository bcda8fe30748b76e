// Stand-in for the analytics SDK's tracker (com.xiaomi.analytics.Tracker): logs each event (no server behind it here).
package com.xiaomi.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Tracker {
    public static final List<String> tracked = new ArrayList<>();
    public final String id;

    public Tracker(String id) {
        this.id = id;
    }

    public void track(String category, Action action) {
        track(category, action, LogEvent.IdType.TYPE_DEFAULT);
    }

    public void track(String category, Action action, LogEvent.IdType idType) {
        String line = id + " " + category + " " + action + " " + idType;
        synchronized (tracked) {
            tracked.add(line);
        }
        Log.i("Analytics", "track " + line);
    }
}
