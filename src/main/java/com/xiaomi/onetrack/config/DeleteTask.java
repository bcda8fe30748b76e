/*
 * Runnable that deletes rows from a table in the manager's database, matching a where clause with
 * rowKey passed as the selection argument. Any exception, including a failure to open the
 * database, is printed and swallowed.
 */
package com.xiaomi.onetrack.config;

import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DeleteTask implements Runnable {
   public final ConfigManager2 manager;
   public final String rowKey;

   public DeleteTask(ConfigManager2 manager, String rowKey) {
      this.manager = manager;
      this.rowKey = rowKey;
   }

   @Override
   public void run() {
      try {
         SQLiteDatabase database = ConfigManager2.getDbHelper(this.manager).getWritableDatabase();
         String whereClause = HexDecryptUtils.decrypt(new byte[]{}, 85);
         database.delete(Base64DecryptUtils.decrypt(new byte[]{}, 246), whereClause, new String[]{this.rowKey});
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
