package com.xiaomi.onetrack.api;

/** Receives each stored log line when the log store is read back. */
public interface ReadCallback {
    void onRead(String tag, String message);
}
