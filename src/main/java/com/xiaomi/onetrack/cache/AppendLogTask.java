package com.xiaomi.onetrack.cache;

/** Writes one line to the log store (LogFileStore.logAsync). */
public class AppendLogTask implements Runnable {
    private final String tag;
    private final String message;

    public AppendLogTask(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    @Override
    public void run() {
        LogFileStore.appendLog(tag, message);
    }
}
