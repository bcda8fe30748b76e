/*
 * Keeps analytics event payloads in a local SQLite table so they can be read back in batches and
 * removed after use. Callers obtain the single instance through init or getInstance; enqueueInsert
 * hands a payload to BackgroundPoster as an EventSaveTask, while insertEvent and insertRecord
 * write the row directly. queryEvents decrypts rows into a JSONArray together with their ids, and
 * those ids are later passed to deleteEvents. insertRecord and deleteEvents share the dbHelper
 * monitor as their lock. Both also toggle Config.setEnabled: it is turned off after a successful
 * insert and back on only when a delete leaves the table empty.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.Config;
import com.xiaomi.onetrack.payload.AppContext;
import com.xiaomi.onetrack.payload.EventPayload;
import com.xiaomi.onetrack.crypto.AesUtil;
import com.xiaomi.onetrack.crypto.DigestUtil;
import com.xiaomi.onetrack.crypto.KeyProvider;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TimestampStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventCache {
    /**
     * insertRecord rejects any row whose encrypted extras exceed 204800 bytes (200 * 1024), so no
     * row is written for it.
     */
    private static final int MAX_BLOB_BYTES = 200 * 1024;
    /**
     * queryEvents stops adding rows once the summed length of their decrypted text reaches 307200
     * characters. The row that crosses this limit is still included.
     */
    private static final int MAX_TOTAL_BYTES = 300 * 1024;
    private static final int MAX_RECORD_COUNT = 300;
    private static final int RETENTION_DAYS = 7;
    private static final boolean DEBUG_ENABLED = false;

    /**
     * Opens the database under the name passed to super, at version 1. onCreate runs a single SQL
     * statement the first time the file is created, and onUpgrade is empty, so changing DB_VERSION
     * would leave the existing table unchanged.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String CONSTANT_A = null;
        public static final String CONSTANT_B = null;
        public static final String CONSTANT_C = null;
        public static final String CONSTANT_D = null;
        public static final String CONSTANT_E = null;
        public static final String CONSTANT_F = null;
        public static final String CONSTANT_G = null;
        public static final String CONSTANT_H = null;
        public static final String CONSTANT_I = null;
        private static final String SCHEMA_NAME = null;
        private static final int DB_VERSION = 1;

        public DatabaseHelper(Context context) {
            super(context, Base64DecryptUtils.decrypt(new byte[]{}, 0x75), null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String sql = Base64DecryptUtils.decrypt(new byte[]{}, 0x86);
            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * A single static receiver instance that registerReceiver registers each time it is called.
     */
    private static BroadcastReceiver receiver = new EventDispatcher();
    private static EventCache instance = null;

    private static final String PRIMARY_NAME = Base64DecryptUtils.decrypt(new byte[]{}, 0xaf);
    private static final String SECONDARY_NAME = Base64DecryptUtils.decrypt(new byte[]{}, 0xcc);

    private DatabaseHelper dbHelper;

    /**
     * Only init calls this constructor. postInit queues an OldEventCleaner as soon as the helper
     * exists.
     */
    private EventCache() {
        Context context = AppContext.getContext();
        this.dbHelper = new DatabaseHelper(context);
        postInit();
    }

    /**
     * A public static accessor that lets callers holding an EventCache reach its helper.
     */
    public static DatabaseHelper getDbHelper(EventCache cache) {
        return cache.dbHelper;
    }

    /**
     * Registers the shared receiver for two actions. init calls this on every invocation, even
     * when the instance already exists.
     */
    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 0x4a));
        filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 0x7b));
        context.registerReceiver(receiver, filter);
    }

    /**
     * Passing a null where clause deletes every row. Exceptions are printed and not rethrown, so
     * the caller always carries on.
     */
    private void clearTable() {
        try {
            SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
            String tableName = HexDecryptUtils.decrypt(new byte[]{}, 0x4d);
            writableDatabase.delete(tableName, null, null);
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 0x66), HexDecryptUtils.decrypt(new byte[]{}, 0x46));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts rows with DatabaseUtils.queryNumEntries on the readable database, without taking the
     * dbHelper lock.
     */
    public long getRowCount() {
        SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
        String tableName = Base64DecryptUtils.decrypt(new byte[]{}, 0x5b);
        return DatabaseUtils.queryNumEntries(readableDatabase, tableName);
    }

    /**
     * A static bridge to the private insertRecord. It runs synchronously on the caller's thread,
     * unlike enqueueInsert.
     */
    public static void insertEvent(EventCache cache, EventPayload payload) {
        cache.insertRecord(payload);
    }

    /**
     * Lazily calls init with the application context, which also registers the receiver.
     */
    public static EventCache getInstance() {
        if (instance == null) {
            init(AppContext.getApplicationContext());
        }
        return instance;
    }

    /**
     * Runs under the dbHelper monitor, the same lock deleteEvents uses. An invalid payload is only
     * logged. Otherwise the row stores the app id, package name, event name, event type and
     * current time, plus the encrypted extras.
     */
    private void insertRecord(EventPayload payload) {
        synchronized (this.dbHelper) {
            if (!payload.isValid()) {
                Logger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 0x9f), Base64DecryptUtils.decrypt(new byte[]{}, 0xe5) + payload.getEventName());
            } else {
                SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                String columnA = HexDecryptUtils.decrypt(new byte[]{}, 0x91);
                values.put(columnA, payload.getAppId());
                String columnB = Base64DecryptUtils.decrypt(new byte[]{}, 0xf5);
                values.put(columnB, AppContext.getPackageName());
                String columnC = Base64DecryptUtils.decrypt(new byte[]{}, 0x79);
                values.put(columnC, payload.getEventName());
                String columnD = Base64DecryptUtils.decrypt(new byte[]{}, 0xf8);
                values.put(columnD, Integer.valueOf(payload.getEventType()));
                String columnE = HexDecryptUtils.decrypt(new byte[]{}, 0x82);
                values.put(columnE, Long.valueOf(System.currentTimeMillis()));

                // The size check applies to the ciphertext. For example, a 250000-byte result is
                // above 204800, so the method returns before insert.
                byte[] encrypted = encrypt(payload.getExtras().toString());
                if (encrypted.length > MAX_BLOB_BYTES) {
                    Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 0xa1), Base64DecryptUtils.decrypt(new byte[]{}, 0xae));
                    return;
                }
                String columnF = HexDecryptUtils.decrypt(new byte[]{}, 0x10);
                values.put(columnF, encrypted);

                String tableName = Base64DecryptUtils.decrypt(new byte[]{}, 0x62);
                // SQLiteDatabase.insert returns -1 on failure. In that case the count logging,
                // timestamp saving and Config update are all skipped.
                long rowId = db.insert(tableName, null, values);
                Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 0x61), Base64DecryptUtils.decrypt(new byte[]{}, 0x1e) + rowId);

                if (rowId != -1L) {
                    if (Logger.debugEnabled) {
                        long count = getRowCount();
                        Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 0x4e), HexDecryptUtils.decrypt(new byte[]{}, 0xf5) + count);
                    }

                    long now = System.currentTimeMillis();
                    // The insert time goes to TimestampStore only when the event name equals this
                    // particular tag string.
                    String eventTag = HexDecryptUtils.decrypt(new byte[]{}, 0x74);
                    if (eventTag.equals(payload.getEventName())) {
                        TimestampStore.save(now);
                    }

                    // Every successful insert turns Config off. Only deleteEvents turns it back
                    // on, and only when no rows remain.
                    Config.setEnabled(false);
                }
            }
        }
    }

    /**
     * Double-checked locking on the class means at most one EventCache is built, even under
     * concurrent first calls.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventCache.class) {
                if (instance == null) {
                    instance = new EventCache();
                }
            }
        }
        // This call sits outside the null checks, so it runs on every init call.
        registerReceiver(context);
    }

    /**
     * Synchronized on this, which is a different monitor from the dbHelper lock. The actual write
     * happens later in EventSaveTask on BackgroundPoster.
     */
    public synchronized void enqueueInsert(EventPayload payload) {
        Runnable task = new EventSaveTask(this, payload);
        BackgroundPoster.post(task);
    }

    /**
     * Reads every row in the orderBy order. It returns null when the table is empty, when the
     * first row's priority exceeds limit, on any exception, or after wiping the table on
     * SQLiteBlobTooBigException. Otherwise it returns the parsed events, their count, their ids
     * and a hasMore flag.
     */
    public EventQueryResult queryEvents(int limit) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            String tableName = Base64DecryptUtils.decrypt(new byte[]{}, 0x16);
            String orderBy = Base64DecryptUtils.decrypt(new byte[]{}, 0x41);
            cursor = db.query(tableName, null, null, null, null, null, orderBy);

            String colId = HexDecryptUtils.decrypt(new byte[]{}, 0x4b);
            int idIndex = cursor.getColumnIndex(colId);
            String colText = Base64DecryptUtils.decrypt(new byte[]{}, 0x3d);
            int textIndex = cursor.getColumnIndex(colText);
            cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 0xe9));
            cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 0xfe));
            String colPriority = Base64DecryptUtils.decrypt(new byte[]{}, 0x79);
            int priorityIndex = cursor.getColumnIndex(colPriority);
            String colBlob = HexDecryptUtils.decrypt(new byte[]{}, 0x8b);
            int blobIndex = cursor.getColumnIndex(colBlob);
            String colLongValue = Base64DecryptUtils.decrypt(new byte[]{}, 0xc4);
            int longValueIndex = cursor.getColumnIndex(colLongValue);

            JSONArray eventArray = new JSONArray();
            ArrayList<Long> idList = new ArrayList<>();
            int totalBytes = 0;
            int count = 0;
            boolean firstEvent = true;

            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                cursor.getLong(longValueIndex);
                cursor.getString(textIndex);
                byte[] blob = cursor.getBlob(blobIndex);
                String eventContent = null;

                if (blob != null) {
                    eventContent = decrypt(blob);
                }

                // Only the first row's priority is compared against the limit
                if (firstEvent) {
                    int eventPriority = cursor.getInt(priorityIndex);
                    if (eventPriority > limit) {
                        String msg1 = HexDecryptUtils.decrypt(new byte[]{}, 0xff);
                        String msg2 = HexDecryptUtils.decrypt(new byte[]{}, 0x51);
                        String msg3 = HexDecryptUtils.decrypt(new byte[]{}, 0xed);
                        msg2 = msg2 + limit + msg3 + eventPriority;
                        Logger.debug(msg1, msg2);
                        return null;
                    }
                    firstEvent = false;
                }

                // A parse failure throws JSONException. The outer catch handles it, so the whole
                // call returns null rather than skipping that row.
                JSONObject event = new JSONObject(eventContent);
                try {
                    eventArray.put(event);
                    idList.add(Long.valueOf(id));
                    count += 1;
                } catch (Exception e) {
                    Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 0xb4), Base64DecryptUtils.decrypt(new byte[]{}, 0x12), e);
                }

                // Worked example: three rows of 120000 characters each. After the second row the
                // total is 240000, still under 307200; after the third it is 360000, so the loop
                // breaks with all three rows included.
                totalBytes += eventContent.length();
                if (totalBytes >= MAX_TOTAL_BYTES) {
                    String msg1 = HexDecryptUtils.decrypt(new byte[]{}, 0xb4);
                    String msg2 = Base64DecryptUtils.decrypt(new byte[]{}, 0x36) + totalBytes;
                    Logger.debug(msg1, msg2);
                    break;
                }
            }

            // If no ids were collected, control falls through to the final return null.
            if (idList.size() > 0) {
                boolean hasMore;
                // isAfterLast is true only when the loop ran out of rows. After a break, the
                // cursor still sits on the row just added, so the else branch reads priority from
                // that row.
                boolean reachedEnd = cursor.isAfterLast();

                if (reachedEnd) {
                    String msg1 = Base64DecryptUtils.decrypt(new byte[]{}, 0x8d);
                    String msg2 = HexDecryptUtils.decrypt(new byte[]{}, 0xbb);
                    Logger.debug(msg1, msg2);
                    // When every row was consumed, hasMore is set to true.
                    hasMore = true;
                } else {
                    int eventPriority = cursor.getInt(priorityIndex);
                    hasMore = eventPriority > limit;
                }

                EventQueryResult result = new EventQueryResult(eventArray, count, idList, hasMore);
                return result;
            }
        } catch (SQLiteBlobTooBigException e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 0xeb), HexDecryptUtils.decrypt(new byte[]{}, 0xdc), e);
            // Deletes all rows so that later queries do not hit the same oversized blob again.
            clearTable();
        } catch (Exception e) {
            String tag = Base64DecryptUtils.decrypt(new byte[]{}, 0xa0);
            Logger.debug(tag, "", e);
        } finally {
            // The finally block closes the cursor on every path, including the early returns
            // inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Called from the constructor; the cleanup runs on BackgroundPoster's thread, not the
     * caller's.
     */
    public void postInit() {
        Runnable task = new OldEventCleaner(this);
        BackgroundPoster.post(task);
    }

    /**
     * Holds the same dbHelper lock as insertRecord. A null or empty list returns 0 without opening
     * the database. Otherwise the ids are joined into a single where clause, and the method
     * returns the number of rows deleted, or 0 on any exception.
     */
    public int deleteEvents(ArrayList<Long> idList) {
        int deletedCount = 0;
        synchronized (this.dbHelper) {
            if (idList == null || idList.size() == 0) {
                return deletedCount;
            }
            try {
                SQLiteDatabase db = this.dbHelper.getWritableDatabase();

                // Room for every id plus a separator, and some extra for the clause text
                int capacity = (Long.toString(idList.get(0).longValue()).length() + 1) * idList.size() + 16;
                StringBuilder condition = new StringBuilder(capacity);
                String whereStart = HexDecryptUtils.decrypt(new byte[]{}, 0x3c);
                condition.append(whereStart);
                String listStart = Base64DecryptUtils.decrypt(new byte[]{}, 0xcf);
                condition.append(listStart);
                // The ids are appended as decimal text directly into the clause, so delete is
                // called with null whereArgs.
                condition.append(idList.get(0));

                int size = idList.size();
                for (int i = 1; i < size; i++) {
                    String separator = HexDecryptUtils.decrypt(new byte[]{}, 0x48);
                    condition.append(separator);
                    condition.append(idList.get(i));
                }

                String whereEnd = Base64DecryptUtils.decrypt(new byte[]{}, 0x7e);
                condition.append(whereEnd);

                String tableName = Base64DecryptUtils.decrypt(new byte[]{}, 0xed);
                deletedCount = db.delete(tableName, condition.toString(), null);

                String msg1 = HexDecryptUtils.decrypt(new byte[]{62, 72, 45, 67, 55, 122, 27, 117, 20, 115, 22, 100}, 0x7b);
                String msg2 = Base64DecryptUtils.decrypt(new byte[]{}, 0xd5) + deletedCount;
                Logger.debug(msg1, msg2);

                // The remaining count comes from the singleton returned by getInstance rather than
                // from this.
                EventCache cache = getInstance();
                long remaining = cache.getRowCount();
                boolean empty = (remaining == 0L);
                // Config is enabled only when the count is exactly zero, so any leftover row keeps
                // it off.
                Config.setEnabled(empty);

                String msg3 = Base64DecryptUtils.decrypt(new byte[]{}, 0x8e);
                String msg4 = HexDecryptUtils.decrypt(new byte[]{}, 0x92) + remaining;
                Logger.debug(msg3, msg4);
            } catch (Exception e) {
                String tag = HexDecryptUtils.decrypt(new byte[]{}, 0xa2);
                String msg = HexDecryptUtils.decrypt(new byte[]{}, 0x46) + e;
                Logger.error(tag, msg);
                // The method reports 0 even if the delete itself succeeded and a later step, such
                // as the row count, threw.
                deletedCount = 0;
            }
            return deletedCount;
        }
    }

    /**
     * The AES key is the bytes of the hex string that DigestUtil makes from KeyProvider's key, not
     * the raw key bytes. Both that string and the plaintext use the platform default charset, and
     * decrypt must derive its key the same way.
     */
    public static byte[] encrypt(String plaintext) {
        byte[] keyBytes = KeyProvider.getKey();
        String hexKey = DigestUtil.toHexString(keyBytes, true);
        byte[] hexKeyBytes = hexKey.getBytes();
        byte[] plaintextBytes = plaintext.getBytes();
        return AesUtil.encrypt(plaintextBytes, hexKeyBytes);
    }

    /**
     * Mirrors encrypt using the same hex-string key. The plaintext is rebuilt with the default
     * charset, so it round-trips only when both sides use the same charset.
     */
    public static String decrypt(byte[] ciphertext) {
        byte[] keyBytes = KeyProvider.getKey();
        String hexKey = DigestUtil.toHexString(keyBytes, true);
        byte[] hexKeyBytes = hexKey.getBytes();
        byte[] decrypted = AesUtil.decrypt(ciphertext, hexKeyBytes);
        return new String(decrypted);
    }
}
