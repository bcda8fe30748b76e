/*
 * Runnable that passes its stored list to ConfigManager2.saveItems for the given manager, logging
 * the list first when debug logging is on. It does no storage work of its own.
 */
package com.xiaomi.onetrack.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;

public class BatchInsertTask implements Runnable {
   public final ArrayList items;
   public final ConfigManager2 manager;

   public BatchInsertTask(ConfigManager2 manager, ArrayList items) {
      this.manager = manager;
      this.items = items;
   }

   @Override
   public void run() {
      if(Logger.debugEnabled) {
         Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 117), Base64DecryptUtils.decrypt(new byte[]{}, 37) + this.items);
      }

      ConfigManager2.saveItems(this.manager, this.items);
   }
}
