/*
 * Deletes stored events older than midnight seven days ago, then passes whether the remaining row
 * count is zero to Config.setEnabled. The work runs while holding the lock on EventCache's
 * database helper, so it does not overlap other code synchronized on that same helper.
 */
package com.xiaomi.onetrack.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.Config;
import com.xiaomi.onetrack.util.Logger;

import java.util.Calendar;

public class OldEventCleaner implements Runnable {

    public final EventCache manager;

    public OldEventCleaner(EventCache manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        synchronized (EventCache.getDbHelper(this.manager)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventCache.getDbHelper(this.manager).getWritableDatabase();
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                // Calendar field 6 is DAY_OF_YEAR, so this moves seven days back, and the lenient
                // calendar rolls a non-positive day into the previous year. Fields 11, 12 and 13
                // are HOUR_OF_DAY, MINUTE and SECOND, which zeroes the time of day while the
                // milliseconds keep their current value. Example: day 100 at 15:30:12.345 becomes
                // day 93 at 00:00:00.345.
                cal.set(6, cal.get(6) - 7);
                cal.set(11, 0);
                cal.set(12, 0);
                cal.set(13, 0);
                long time = cal.getTimeInMillis();
                String whereClause = HexDecryptUtils.decrypt(new byte[]{}, 108);
                // The cutoff in epoch milliseconds is the only bound argument, and the same where
                // clause and arguments are used for both the query and the delete.
                String[] whereArgs = new String[]{Long.toString(time)};
                cursor = db.query(HexDecryptUtils.decrypt(new byte[]{}, 45), 
                        new String[]{}, whereClause, whereArgs, null, null, HexDecryptUtils.decrypt(new byte[]{}, 65));
                // The query only checks whether matching rows exist. The delete runs when at least
                // one does, and its return value, the number of rows removed, is logged.
                if (cursor.getCount() != 0) {
                    int result = db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 137), whereClause, whereArgs);
                    Logger.info(Base64DecryptUtils.decrypt(new byte[]{(byte)74, (byte)108, (byte)65, (byte)49, (byte)87, (byte)121, (byte)57, (byte)105, (byte)65, (byte)50, (byte)48, (byte)77, (byte)97, (byte)119, (byte)53, (byte)56, (byte)10}, 99), 
                            Base64DecryptUtils.decrypt(new byte[]{}, 109) + result);
                }
                // The rows are counted after the delete, so the value reflects what remains;
                // Config.setEnabled receives true only when no rows are left.
                long count = EventCache.getInstance().getRowCount();
                Config.setEnabled(count == 0L);
                Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 46), 
                        HexDecryptUtils.decrypt(new byte[]{}, 28) + count);
            } catch (Exception e) {
                // Exceptions are logged as warnings and not rethrown, and the finally block closes
                // the cursor if the query opened one.
                Logger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 142), 
                        Base64DecryptUtils.decrypt(new byte[]{}, 230) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
