/*
 * Runnable that walks an array of items inside a JSON event. For each named item whose remote
 * value beats the local priority from ConfigManager2, it posts a what=0 message carrying the name
 * to RemoteConfigFetcher's handler after a random delay. RemoteConfigFetcher's request flags keep
 * a name from being queued twice; each flag is set right after its message is sent.
 */
package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DelayedSendTask implements Runnable {
   public final JSONObject event;

   public DelayedSendTask(JSONObject event) {
      this.event = event;
   }

   @Override
   public void run() {
      Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 29), Base64DecryptUtils.decrypt(new byte[]{}, 68));
      JSONArray items = this.event.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 103));
      if(items != null) {
         for(int index = 0; index < items.length(); ++index) {
            JSONObject item = items.optJSONObject(index);
            String name;
            // A null array slot yields an empty name and is skipped below.
            if(item == null) {
               name = "";
            } else {
               name = item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 19));
            }

            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 204), HexDecryptUtils.decrypt(new byte[]{}, 224) + name);
            if(!TextUtils.isEmpty(name)) {
               int remoteValue;
               if(item == null) {
                  remoteValue = 0;
               } else {
                  remoteValue = item.optInt(HexDecryptUtils.decrypt(new byte[]{}, 189));
               }

               int localPriority = ConfigManager2.getInstance().getPriority(name);
               boolean shouldFetch = RemoteConfigFetcher.shouldFetch(name);
               boolean alreadyRequested;
               // A flag that is present but false counts as not requested, so that name can be
               // queued again.
               if(RemoteConfigFetcher.getRequestFlags().containsKey(name) && ((Boolean)RemoteConfigFetcher.getRequestFlags().get(name)).booleanValue()) {
                  alreadyRequested = true;
               } else {
                  alreadyRequested = false;
               }

               StringBuilder logMessage = (new StringBuilder()).append(Base64DecryptUtils.decrypt(new byte[]{}, 114)).append(localPriority).append(HexDecryptUtils.decrypt(new byte[]{}, 254));
               logMessage.append(remoteValue);
               logMessage.append(Base64DecryptUtils.decrypt(new byte[]{}, 218)).append(shouldFetch).append(Base64DecryptUtils.decrypt(new byte[]{}, 100)).append(alreadyRequested);
               Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 115), logMessage.toString());
               // Example: local 2, remote 3, shouldFetch true and no flag, so the name is queued.
               // A remote value of 2 or 0 is skipped, since it must be positive and strictly
               // greater than the local priority.
               if(remoteValue > 0 && remoteValue > localPriority && shouldFetch && !alreadyRequested) {
                  Message message = Message.obtain();
                  message.what = 0;
                  message.obj = name;
                  // random delay so requests are spread over time
                  long delay = (long)(Math.random() * 1.8E06);
                  Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 141), HexDecryptUtils.decrypt(new byte[]{}, 97) + delay + Base64DecryptUtils.decrypt(new byte[]{}, 179));
                  RemoteConfigFetcher.getHandler().sendMessageDelayed(message, delay);
                  RemoteConfigFetcher.getRequestFlags().put(name, Boolean.valueOf(true));
               }
            }
         }
      }

   }
}
