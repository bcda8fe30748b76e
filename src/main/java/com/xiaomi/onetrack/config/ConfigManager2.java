/*
 * Keeps an in-memory cache of configuration records keyed by tag, backed by a SQLite database
 * reached through DatabaseHelper. Writes run on the BackgroundPoster executor. They upsert each
 * record by tag inside one transaction and then flag the tag in the dirty map. Reads reload a tag
 * through a RecordLoader task, waiting for its result, when the tag is missing from the cache or
 * flagged as dirty. Typed getters find the JSON object in a record's extras array whose lookup
 * field equals a key, read one named field from it, and fall back to the caller's default on any
 * miss or error.
 */
package com.xiaomi.onetrack.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cache.BackgroundPoster;
import com.xiaomi.onetrack.payload.AppContext;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager2 {
    private static final String LOG_TAG = null;
    private static final int MAX_PERCENT = 100;
    /**
     * Cache from tag to record; only loadConfig puts into it, and the getters read it on the
     * caller's thread.
     */
    private ConcurrentHashMap<String, Record> configs;
    /**
     * Set to true by writeItems once a tag has been stored and reset to false by a successful
     * loadConfig; a tag absent from this map counts as clean.
     */
    private ConcurrentHashMap<String, Boolean> dirty;
    private DatabaseHelper dbHelper;

    /**
     * JVM class initialisation creates INSTANCE exactly once, on the first getInstance call,
     * without extra locking.
     */
    public static class InstanceHolder {
        private static final ConfigManager2 INSTANCE = new ConfigManager2();

        private InstanceHolder() {
        }

        public static ConfigManager2 get() {
            return INSTANCE;
        }
    }

    public static ConfigManager2 getInstance() {
        return InstanceHolder.get();
    }

    /**
     * The helper is built from AppContext.getContext() here and never replaced, so the first
     * getInstance call must come after that context is available.
     */
    private ConfigManager2() {
        this.configs = new ConcurrentHashMap<>();
        this.dirty = new ConcurrentHashMap<>();
        Context context = AppContext.getContext();
        this.dbHelper = new DatabaseHelper(context);
    }

    // Accessors used by the background tasks of this manager.
    public static DatabaseHelper getDbHelper(ConfigManager2 manager) {
        return manager.dbHelper;
    }

    public static void saveItems(ConfigManager2 manager, ArrayList list) {
        manager.writeItems(list);
    }

    /**
     * Returns at once; until the background write has marked the tags dirty, reads can still
     * return the previously cached records.
     */
    public void saveAsync(ArrayList<Record> records) {
        BackgroundPoster.post(new BatchInsertTask(this, records));
    }

    // Inserts or updates every record in one transaction and marks it stale in memory.
    private void writeItems(ArrayList<Record> entries) {
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            // Selection with one placeholder, bound to the record's tag both when counting and
            // when updating.
            String whereClause = HexDecryptUtils.decrypt(new byte[0], 171);
            Iterator<Record> it = entries.iterator();
            while (it.hasNext()) {
                Record item = it.next();
                ContentValues values = new ContentValues();
                values.put(HexDecryptUtils.decrypt(new byte[0], 79), item.tag);
                values.put(HexDecryptUtils.decrypt(new byte[0], 217), Long.valueOf(item.timestamp));
                // Extras and content are put only when non-null, so an update leaves the existing
                // column values untouched for whichever of them is null.
                if (item.extras != null) {
                    values.put(Base64DecryptUtils.decrypt(new byte[0], 156), item.extras.toString());
                }
                if (item.content != null) {
                    values.put(HexDecryptUtils.decrypt(new byte[0], 130), item.content);
                }
                // Upsert by tag: if any row matches, every matching row is updated; otherwise a
                // new row is inserted.
                if (DatabaseUtils.queryNumEntries(db, Base64DecryptUtils.decrypt(new byte[0], 135), whereClause, new String[]{item.tag}) > 0) {
                    int count = db.update(Base64DecryptUtils.decrypt(new byte[0], 166), values, whereClause, new String[]{item.tag});
                    Logger.debug(HexDecryptUtils.decrypt(new byte[0], 80), HexDecryptUtils.decrypt(new byte[0], 98) + count);
                } else {
                    long id = db.insert(Base64DecryptUtils.decrypt(new byte[0], 93), null, values);
                    Logger.debug(Base64DecryptUtils.decrypt(new byte[0], 52), Base64DecryptUtils.decrypt(new byte[0], 147) + id);
                }
                // The flag is set before the commit, so if a later record fails and the batch
                // rolls back, earlier tags stay flagged and only cost one extra reload. A null tag
                // cannot go into this ConcurrentHashMap, so such a record aborts the batch.
                this.dirty.put(item.tag, true);
            }
            // Only this path marks the transaction successful; the catch paths end it without
            // doing so, which makes SQLite roll back every row of the batch.
            db.setTransactionSuccessful();
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception ex) {
                    Logger.error(Base64DecryptUtils.decrypt(new byte[0], 242), HexDecryptUtils.decrypt(new byte[0], 55) + ex);
                }
            }
        } catch (Exception ex2) {
            Logger.error(HexDecryptUtils.decrypt(new byte[0], 189), Base64DecryptUtils.decrypt(new byte[0], 70), ex2);
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception ex3) {
                    Logger.error(Base64DecryptUtils.decrypt(new byte[0], 96), Base64DecryptUtils.decrypt(new byte[0], 236) + ex3);
                }
            }
        } catch (Throwable th) {
            // Errors that are not Exceptions still end the transaction, rolling it back, before
            // being rethrown to the background task.
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception ex4) {
                    Logger.error(Base64DecryptUtils.decrypt(new byte[0], 234), HexDecryptUtils.decrypt(new byte[0], 161) + ex4);
                }
            }
            throw th;
        }
    }

    /**
     * Blocks the caller until DeleteTask has run on the background executor. Any failure,
     * including interruption, is printed and swallowed, so the caller cannot tell whether the
     * delete happened.
     */
    public void deleteConfig(String key) {
        FutureTask<Void> task = new FutureTask<>(new DeleteTask(this, key), null);
        BackgroundPoster.post(task);
        try {
            task.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private JSONObject findItemJson(String tag, String key) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            // Reload when the tag was never cached or has been written since the last load.
            if (this.configs.get(tag) == null || (this.dirty.containsKey(tag) && this.dirty.get(tag).booleanValue())) {
                loadConfig(tag);
            }
            Record item = this.configs.get(tag);
            if (!(item == null || item.extras == null)) {
                // Scans the array in order, and the first element whose lookup field equals key
                // wins. A non-object element makes getJSONObject throw, which ends the whole
                // lookup with null.
                JSONArray jsonArray = item.extras.optJSONArray(Base64DecryptUtils.decrypt(new byte[0], 237));
                if (jsonArray != null) {
                    int j = 0;
                    while (j < jsonArray.length()) {
                        JSONObject jsItem = jsonArray.getJSONObject(j);
                        if (!TextUtils.equals(key, jsItem.optString(HexDecryptUtils.decrypt(new byte[0], 254)))) {
                            j++;
                        } else {
                            if (Logger.debugEnabled) {
                                Logger.debug(HexDecryptUtils.decrypt(new byte[0], 235), HexDecryptUtils.decrypt(new byte[0], 90) + (jsItem != null ? jsItem.toString() : ""));
                            }
                            return jsItem;
                        }
                    }
                    // The array exists but no element matched the key.
                    return null;
                }
            }
        } catch (Exception ex) {
            Log.e(Base64DecryptUtils.decrypt(new byte[0], 74), HexDecryptUtils.decrypt(new byte[0], 230) + ex.toString());
        }
        return null;
    }

    public String getString(String tag, String key, String name, String defValue) {
        try {
            JSONObject obj = findItemJson(tag, key);
            if (obj == null) {
                Logger.debug(HexDecryptUtils.decrypt(new byte[0], 223), Base64DecryptUtils.decrypt(new byte[0], 117));
                return defValue;
            }
            // A missing or unconvertible field makes org.json throw, so defValue covers both a
            // missing entry and a missing field.
            return obj.getString(name);
        } catch (Exception ex) {
            Logger.error(HexDecryptUtils.decrypt(new byte[0], 132), HexDecryptUtils.decrypt(new byte[0], 107) + ex.toString());
            return defValue;
        }
    }

    public int getInt(String tag, String key, String name, int defValue) {
        try {
            JSONObject obj = findItemJson(tag, key);
            if (obj == null) {
                Logger.debug(Base64DecryptUtils.decrypt(new byte[0], 63), Base64DecryptUtils.decrypt(new byte[0], 118));
                return defValue;
            }
            // org.json converts numbers and numeric strings, so "42" gives 42, and 3.9 is
            // truncated to 3.
            return obj.getInt(name);
        } catch (Exception ex) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[0], 193), Base64DecryptUtils.decrypt(new byte[0], 30) + ex.toString());
            return defValue;
        }
    }

    public long getLong(String tag, String key, String name, long defValue) {
        try {
            JSONObject obj = findItemJson(tag, key);
            if (obj == null) {
                Logger.debug(Base64DecryptUtils.decrypt(new byte[0], 140), HexDecryptUtils.decrypt(new byte[0], 62));
                return defValue;
            }
            return obj.getLong(name);
        } catch (Exception ex) {
            Logger.error(HexDecryptUtils.decrypt(new byte[0], 25), HexDecryptUtils.decrypt(new byte[0], 146) + ex.toString());
            return defValue;
        }
    }

    public double getDouble(String tag, String key, String name, double defValue) {
        try {
            JSONObject obj = findItemJson(tag, key);
            if (obj == null) {
                Logger.debug(HexDecryptUtils.decrypt(new byte[0], 143), HexDecryptUtils.decrypt(new byte[0], 226));
                return defValue;
            }
            return obj.getDouble(name);
        } catch (Exception ex) {
            Logger.error(HexDecryptUtils.decrypt(new byte[0], 135), Base64DecryptUtils.decrypt(new byte[0], 229) + ex.toString());
            return defValue;
        }
    }

    public boolean getBoolean(String tag, String key, String name, boolean defValue) {
        try {
            JSONObject obj = findItemJson(tag, key);
            if (obj == null) {
                Logger.debug(HexDecryptUtils.decrypt(new byte[0], 228), HexDecryptUtils.decrypt(new byte[0], 51));
                return defValue;
            }
            // Accepts JSON booleans and the strings "true" or "false" in any case; anything else
            // throws and yields defValue.
            return obj.getBoolean(name);
        } catch (Exception ex) {
            Logger.error(HexDecryptUtils.decrypt(new byte[0], 76), HexDecryptUtils.decrypt(new byte[0], 56) + ex.toString());
            return defValue;
        }
    }

    public Record getItem(String tag) {
        Logger.debug(Base64DecryptUtils.decrypt(new byte[0], 32), Base64DecryptUtils.decrypt(new byte[0], 80) + tag);
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        Logger.debug(HexDecryptUtils.decrypt(new byte[0], 234), Base64DecryptUtils.decrypt(new byte[0], 196) + this.dirty + HexDecryptUtils.decrypt(new byte[0], 241) + this.configs.get(tag));
        try {
            // If the reload fails or times out, the older cached record, possibly stale, is still
            // returned below.
            if (this.configs.get(tag) == null || (this.dirty.containsKey(tag) && this.dirty.get(tag).booleanValue())) {
                loadConfig(tag);
            }
        } catch (Exception ex) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[0], 8), Base64DecryptUtils.decrypt(new byte[0], 149) + ex.getMessage());
        }
        return this.configs.get(tag);
    }

    public String getValue(String tag) {
        Record item = getItem(tag);
        if (item != null) {
            return item.content;
        }
        // Callers get an empty string, never null, when the tag has no record.
        return "";
    }

    public int getPriority(String tag) {
        Record item = getItem(tag);
        if (item == null || item.extras == null) {
            return 0;
        }
        // optInt gives 0 when the field is absent or not numeric, which matches the no-record
        // result.
        return item.extras.optInt(HexDecryptUtils.decrypt(new byte[0], 229));
    }

    public String getExtra(String tag) {
        Record item = getItem(tag);
        if (item == null || item.extras == null) {
            return "";
        }
        return item.extras.optString(HexDecryptUtils.decrypt(new byte[0], 49));
    }

    public boolean isEnabled(String tag, String paramName) {
        try {
            Record item = getItem(tag);
            // The field must exist; optBoolean then returns true only for true or a "true" string,
            // and false for anything else.
            if (!(item == null || item.extras == null || !item.extras.has(paramName))) {
                return item.extras.optBoolean(paramName);
            }
        } catch (Exception ex) {
            Logger.error(HexDecryptUtils.decrypt(new byte[0], 158), Base64DecryptUtils.decrypt(new byte[0], 5) + ex.toString());
        }
        return false;
    }

    // Loads the record on the background executor, waiting at most five seconds.
    public void loadConfig(String tag) {
        FutureTask<Record> task = new FutureTask<>(new RecordLoader(this, tag));
        BackgroundPoster.post(task);
        try {
            // On timeout the exception is logged and the cache is left as it was. The timed get
            // does not cancel the task, so its late result is simply never stored. A null result
            // also changes nothing, so a dirty tag keeps triggering reloads on each read.
            Record item = task.get(5, TimeUnit.SECONDS);
            if (item != null) {
                this.configs.put(tag, item);
                this.dirty.put(tag, false);
                if (Logger.debugEnabled) {
                    Logger.debug(HexDecryptUtils.decrypt(new byte[0], 187), HexDecryptUtils.decrypt(new byte[0], 23) + tag + HexDecryptUtils.decrypt(new byte[0], 232) + item.toString());
                }
            }
        } catch (Exception ex) {
            Logger.error(HexDecryptUtils.decrypt(new byte[0], 19), Base64DecryptUtils.decrypt(new byte[0], 247) + ex.toString());
        }
    }

    private static int readPercent(JSONObject jsonItem) {
        try {
            int percent = jsonItem.optInt(Base64DecryptUtils.decrypt(new byte[0], 0), 100);
            // Range 0 to 100 inclusive: 30 gives 30, while 150, -5 or an absent field all give
            // 100.
            if (percent >= 0 && percent <= 100) {
                return percent;
            }
            return 100;
        } catch (Exception ex) {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[0], 140), Base64DecryptUtils.decrypt(new byte[0], 106) + ex.getMessage());
            return 100;
        }
    }

    public static int getPercent(JSONObject jsonObject) {
        return readPercent(jsonObject);
    }

    public long getSamplePercent(String tag, String appName) {
        if (TextUtils.isEmpty(tag)) {
            return 100;
        }
        try {
            // Only an absent tag is loaded here; a dirty tag is reloaded inside the getInt call
            // below.
            if (this.configs.get(tag) == null) {
                loadConfig(tag);
            }
            if (this.configs.get(tag) != null) {
                // -1 marks "no entry for appName or no field", so a stored -1 is treated the same
                // way. For example, an entry holding 30 returns 30; with no match the record's
                // count is returned. Neither value is clamped to 0 to 100.
                int percent = getInt(tag, appName, Base64DecryptUtils.decrypt(new byte[0], 5), -1);
                if (percent == -1) {
                    Record item = this.configs.get(tag);
                    if (item != null) {
                        Logger.debug(Base64DecryptUtils.decrypt(new byte[0], 167), Base64DecryptUtils.decrypt(new byte[0], 106) + item.count);
                        return (long) item.count;
                    }
                }
                Logger.debug(HexDecryptUtils.decrypt(new byte[0], 92), HexDecryptUtils.decrypt(new byte[0], 27) + percent);
                return (long) percent;
            }
        } catch (Exception ex) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[0], 12), HexDecryptUtils.decrypt(new byte[0], 36) + ex.toString());
        }
        // Reached when the record is still absent after loading or when an exception was thrown;
        // 100 is then the result.
        Logger.debug(Base64DecryptUtils.decrypt(new byte[0], 160), HexDecryptUtils.decrypt(new byte[0], 177));
        return 100;
    }
}
