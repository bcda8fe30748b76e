package com.xiaomi.onetrack.util;

/** Keeps the time of the last stored event that the library marks (kept in the library's prefs). */
public class TimestampStore {
    public static void save(long time) {
        ConfigPrefs.prefs().edit().putLong("marked_event_time", time).apply();
    }
}
