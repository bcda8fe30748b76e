/*
 * Prunes old rows from a database reached through the owning a_2. While holding a lock on the
 * object a_2.a returns, it takes a cutoff at midnight seven days back, queries a table with a
 * decoded selection bound to that cutoff, and runs a delete with the same selection when the query
 * finds rows, logging the count. Exceptions are logged, not thrown, and the cursor is closed in
 * every case.
 */
package com.xiaomi.onetrack.a;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.p;

import java.util.Calendar;

public class c_2 implements Runnable {
    public final a_2 a;

    public c_2(a_2 owner) {
        this.a = owner;
    }

    @Override
    public void run() {
        // Locking on the same object the database comes from makes this cleanup wait for, and
        // exclude, other code that synchronizes on it.
        synchronized (a_2.a(this.a)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase writableDatabase = a_2.a(this.a).getWritableDatabase();
                // Cutoff: midnight seven days ago.
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(System.currentTimeMillis());
                // Fields 6, 11, 12 and 13 are DAY_OF_YEAR, HOUR_OF_DAY, MINUTE and SECOND; run at
                // 15:42:10.250 on day 20, this yields day 13 at 00:00:00.250, because milliseconds
                // are not cleared. On day 3 the lenient calendar rolls back into late December of
                // the previous year.
                instance.set(6, instance.get(6) - 7);
                instance.set(11, 0);
                instance.set(12, 0);
                instance.set(13, 0);
                long timeInMillis = instance.getTimeInMillis();
                String selection = Base64DecryptUtils.decrypt(new byte[]{}, 11);
                String[] selectionArgs = {Long.toString(timeInMillis)};
                cursor = writableDatabase.query(Base64DecryptUtils.decrypt(new byte[]{}, 37), new String[0], selection, selectionArgs, null, null, HexDecryptUtils.decrypt(new byte[]{}, 158));
                // The query only checks whether any rows match; the delete runs only when the
                // count is non-zero.
                if (cursor.getCount() != 0) {
                    int delete = writableDatabase.delete(HexDecryptUtils.decrypt(new byte[]{}, 2), selection, selectionArgs);
                    p.a(Base64DecryptUtils.decrypt(new byte[]{}, 55), HexDecryptUtils.decrypt(new byte[]{}, 159) + delete);
                }
                // The extra log of the owner's e() value happens only when the p.a flag is set.
                if (p.a) {
                    p.a(HexDecryptUtils.decrypt(new byte[]{}, 93), HexDecryptUtils.decrypt(new byte[]{}, 154) + this.a.e());
                }
            } catch (Exception e) {
                p.d(HexDecryptUtils.decrypt(new byte[]{}, 81), Base64DecryptUtils.decrypt(new byte[]{}, 171) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
