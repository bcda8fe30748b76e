/*
 * A Callable that reads the first row matching its key from a database reached through
 * ConfigManager2 and turns it into a Record. call delegates to load, which queries, copies the
 * named columns into fields, and closes the cursor on every path. Exceptions from the query or the
 * parsing are logged and yield null. Only Throwables that escape the inner handler are rethrown,
 * after the cursor is closed.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * 按key读取一条数据库记录的task
 */
public class RecordLoader implements Callable {
    public final ConfigManager2 dbHelper;
    public final String key;

    public RecordLoader(ConfigManager2 configManager, String str) {
        this.dbHelper = configManager;
        this.key = str;
    }

    public Record load() throws Exception {
        Cursor cursor = null;
        Record record = null;
        boolean failed = false;
        try {
            try {
                // The key is passed as the only selection argument.
                cursor = ConfigManager2.getDbHelper(this.dbHelper).getWritableDatabase().query(Base64DecryptUtils.decrypt(new byte[]{}, 54), null, HexDecryptUtils.decrypt(new byte[]{}, 205), new String[]{this.key}, null, null, null);
                int columnIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 57));
                int columnIndex2 = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 156));
                int columnIndex3 = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 62));
                int columnIndex4 = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 53));
                // Only the first matching row is read; when nothing matches, record stays null.
                if (cursor.moveToNext()) {
                    Record loaded = new Record();
                    loaded.tag = cursor.getString(columnIndex);
                    String string = cursor.getString(columnIndex2);
                    if (!TextUtils.isEmpty(string)) {
                        // extras stays null when the stored text is empty, and getPercent then
                        // receives null.
                        loaded.extras = new JSONObject(string);
                    }
                    // count is not read from a column but derived from the parsed extras.
                    loaded.count = ConfigManager2.getPercent(loaded.extras);
                    loaded.content = cursor.getString(columnIndex3);
                    loaded.timestamp = cursor.getLong(columnIndex4);
                    record = loaded;
                }
            } catch (Exception e) {
                // Marks that an exception occurred; it is used only to choose the log message if
                // closing the cursor fails.
                failed = true;
                Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 186), e.getMessage());
            }
        } catch (Throwable t) {
            // Handles Errors not caught above: the cursor is closed on a best-effort basis before
            // the Throwable is rethrown.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception unused) {
                    Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 224), HexDecryptUtils.decrypt(new byte[]{}, 36));
                }
            }
            throw t;
        }
        // 关闭失败时，按读取结果记录不同的日志
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception unused) {
                if (failed) {
                    Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 35), HexDecryptUtils.decrypt(new byte[]{}, 223));
                } else if (record != null) {
                    Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 62), Base64DecryptUtils.decrypt(new byte[]{}, 221));
                } else {
                    Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 78), HexDecryptUtils.decrypt(new byte[]{}, 64));
                }
            }
        }
        // Null means either that no row matched or that an exception was caught and logged.
        return record;
    }

    @Override
    public Object call() throws Exception {
        return load();
    }
}
