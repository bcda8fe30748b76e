package com.xiaomi.onetrack.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;

public class BatchInsertTask implements Runnable {
   public final ArrayList items;
   public final ConfigStore manager;

   public BatchInsertTask(ConfigStore manager, ArrayList items) {
      this.manager = manager;
      this.items = items;
   }

   @Override
   public void run() {
      if(Logger.debugEnabled) {
         Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 117), Base64DecryptUtils.decrypt(new byte[]{}, 37) + this.items);
      }

      ConfigStore.writeItemsFor(this.manager, this.items);
   }
}
