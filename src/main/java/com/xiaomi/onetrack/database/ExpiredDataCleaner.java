package com.xiaomi.onetrack.database;

import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger;

import java.util.Calendar;

/** Deletes the event store's rows from before midnight seven days ago (posted once by the store). */
public class ExpiredDataCleaner implements Runnable {
    private static final String TABLE = "events";
    private final EventStore store;

    public ExpiredDataCleaner(EventStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        synchronized (EventStore.getHelper(store)) {
            try {
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DAY_OF_YEAR, -7);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                SQLiteDatabase db = EventStore.getHelper(store).getWritableDatabase();
                int n = db.delete(TABLE, EventStore.DatabaseHelper.COLUMN_TIME + " < ?",
                        new String[]{Long.toString(cal.getTimeInMillis())});
                Logger.info("ExpiredDataCleaner", "deleted " + n);
            } catch (Exception e) {
                Logger.warn("ExpiredDataCleaner", "cleanup failed: " + e);
            }
        }
    }
}
