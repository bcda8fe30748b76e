/*
 * SQLiteOpenHelper for a database at version 1. When the file is first created, onCreate runs one
 * SQL statement and logs. onUpgrade is empty, so raising the version passed to super would leave
 * existing tables unchanged.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DatabaseHelper extends SQLiteOpenHelper {
   public static final String TABLE_NAME = null;
   public static final String COLUMN_ID = null;
   public static final String COLUMN_KEY = null;
   public static final String COLUMN_VALUE = null;
   public static final String COLUMN_TYPE = null;
   public static final String COLUMN_TIMESTAMP = null;
   public static final String COLUMN_EXTRA = null;
   public static final String COLUMN_STATUS = null;
   private static final int DATABASE_VERSION = 1;
   private static final String TABLE_SQL = null;

   public DatabaseHelper(Context context) {
      // A null factory makes SQLite use its default cursor factory. The file is opened when a
      // caller such as DeleteTask asks for getWritableDatabase.
      super(context, Base64DecryptUtils.decrypt(new byte[]{}, 183), null, 1);
   }

   @Override
   public void onCreate(SQLiteDatabase database) {
      database.execSQL(HexDecryptUtils.decrypt(new byte[]{}, 235));
      Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 2), Base64DecryptUtils.decrypt(new byte[]{}, 116));
   }

   @Override
   public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
   }
}
