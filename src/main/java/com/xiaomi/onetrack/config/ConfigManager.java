/*
 * Keeps a remotely served configuration in ConfigPrefs and serves per-level interval values from
 * it. fetchIfNeeded checks needsRefresh and then runs fetchConfig. fetchConfig posts device and
 * app fields to the NetworkConfig URL and passes the reply to saveConfig. saveConfig stores the
 * reply's data object and version, plus a next fetch time one to two days ahead, which
 * needsRefresh reads later. getIntervalMap parses the stored JSON into a static cache on first use
 * and falls back to built-in defaults.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.payload.AppContext;
import com.xiaomi.onetrack.net.HttpClient;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.ConfigPrefs;
import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.NetworkConfig;
import task.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
   public static final String CONFIG_URL = HexDecryptUtils.decrypt(new byte[]{}, 196);
   /**
    * Two days in milliseconds (2 × 86,400,000); needsRefresh compares against the same figure
    * written as a literal.
    */
   private static final long EXPIRE_MS = 172800000L;
   private static final String KEY_CONFIG = HexDecryptUtils.decrypt(new byte[]{}, 227);
   public static final String KEY_NETWORK = Base64DecryptUtils.decrypt(new byte[]{}, 88);
   private static final String KEY_REGION = Base64DecryptUtils.decrypt(new byte[]{}, 26);
   private static final String KEY_EXTRA = HexDecryptUtils.decrypt(new byte[]{}, 232);
   /**
    * Filled by getIntervalMap from the stored config. Nothing in this class clears it, so
    * intervals already cached stay in effect after a newer config is saved.
    */
   private static ConcurrentHashMap<Integer, Integer> intervalMap = new ConcurrentHashMap<>();

   /**
    * Fallback used when no positive level/interval pair could be read. A fresh map is built on
    * each call and is never put into the cache, so later calls parse the config again.
    */
   private static HashMap<Integer, Integer> defaultIntervals() {
      HashMap<Integer, Integer> intervals = new HashMap<>();
      intervals.put(Integer.valueOf(1), Integer.valueOf(1000));
      intervals.put(Integer.valueOf(2), Integer.valueOf(15000));
      intervals.put(Integer.valueOf(3), Integer.valueOf(900000));
      return intervals;
   }

   private static void fetchConfig() {
      if(!DeviceInfoUtil.isRestricted(Base64DecryptUtils.decrypt(new byte[]{}, 14))) {
         Map<String, String> params = new HashMap<>();

         try {
            Context context = AppContext.getContext();
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 138), OaidManager.getInstance().getOaid(context));
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 242), DeviceInfoUtil.getOsVersion());
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 26), DeviceInfoUtil.getRegion());
            String flavor;
            if(DeviceInfoUtil.isInternational()) {
               flavor = Base64DecryptUtils.decrypt(new byte[]{}, 148);
            } else {
               flavor = HexDecryptUtils.decrypt(new byte[]{}, 150);
            }

            params.put(HexDecryptUtils.decrypt(new byte[]{}, 249), flavor);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 29), Base64DecryptUtils.decrypt(new byte[]{}, 192));
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 83), AppContext.getAppVersion());
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 153), DeviceInfoUtil.getRomVersion());
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 147), DeviceUtil.getModel());
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 1), DeviceInfoUtil.getLanguage());
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 71), HexDecryptUtils.decrypt(new byte[]{}, 233));
            String url = NetworkConfig.getInstance().getConfigUrl();
            // An IOException from the post is logged below and nothing is saved, so the stored
            // config and the next fetch time stay as they were.
            String response = HttpClient.postSigned(url, params, true);
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 147), Base64DecryptUtils.decrypt(new byte[]{}, 179) + url + HexDecryptUtils.decrypt(new byte[]{}, 223) + response);
            saveConfig(response);
         } catch (IOException e) {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 214), HexDecryptUtils.decrypt(new byte[]{}, 16) + e.toString());
         }

      }
   }

   /**
    * Fetches only when needsRefresh allows it, which also requires an available network; otherwise
    * it only logs.
    */
   public static void fetchIfNeeded() {
      if(needsRefresh()) {
         fetchConfig();
      } else {
         Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 43), HexDecryptUtils.decrypt(new byte[]{}, 217));
      }

   }

   public static void fetchNow() {
      fetchConfig();
   }

   /**
    * Returns the cache when it holds anything. Otherwise it reads the stored config, caches each
    * entry whose level and interval are both positive, and returns defaultIntervals() if none
    * qualified.
    */
   public static Map<Integer, Integer> getIntervalMap() {
      try {
         if(!intervalMap.isEmpty()) {
            return intervalMap;
         }

         String config = ConfigPrefs.getConfigJson();
         if(!TextUtils.isEmpty(config)) {
            // If the key is missing, optJSONArray returns null and intervals.length() throws a
            // NullPointerException, which the catch turns into the default map. Entries put before
            // any exception stay cached.
            JSONArray intervals = (new JSONObject(config)).optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 131));

            for(int index = 0; index < intervals.length(); ++index) {
               JSONObject entry = intervals.getJSONObject(index);
               int level = entry.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 3));
               int interval = entry.optInt(HexDecryptUtils.decrypt(new byte[]{}, 241));
               if(level > 0 && interval > 0) {
                  intervalMap.put(Integer.valueOf(level), Integer.valueOf(interval));
               }
            }
         }
      } catch (Exception e) {
         Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 50), Base64DecryptUtils.decrypt(new byte[]{}, 240) + e.toString());
      }

      return intervalMap.isEmpty() ? defaultIntervals() : intervalMap;
   }

   /**
    * Example: with the next fetch at now − 1 it returns true. At now + 3 days, the gap of
    * 259,200,000 exceeds 172,800,000, so a time set too far ahead also counts as stale. At now + 1
    * day it returns false.
    */
   private static boolean needsRefresh() {
      if(!NetworkUtils.isAvailable()) {
         Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 161), HexDecryptUtils.decrypt(new byte[]{}, 195));
         return false;
      } else if(TextUtils.isEmpty(ConfigPrefs.getConfigJson())) {
         return true;
      } else {
         long nextFetch = ConfigPrefs.getNextFetchTime();
         return nextFetch < System.currentTimeMillis() || nextFetch - System.currentTimeMillis() > 172800000L;
      }
   }

   private static void saveConfig(String response) {
      if(!TextUtils.isEmpty(response)) {
         try {
            JSONObject root = new JSONObject(response);
            // Only a reply whose status field is 0 changes anything; any other value leaves stored
            // state and the next fetch time untouched.
            if(root.optInt(HexDecryptUtils.decrypt(new byte[]{}, 191)) == 0) {
               String version = root.optString(HexDecryptUtils.decrypt(new byte[]{}, 155));
               JSONObject data = root.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 5));
               // Without a data object, the old config and version are kept, yet the next fetch
               // time below is still pushed forward.
               if(data != null) {
                  JSONObject networkConfig = data.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 88));
                  if(networkConfig != null) {
                     NetworkConfig.getInstance().update(networkConfig);
                  }

                  ConfigPrefs.setConfigJson(data.toString());
                  ConfigPrefs.setConfigVersion(version);
               }

               // next fetch between one and two days from now
               ConfigPrefs.setNextFetchTime(System.currentTimeMillis() + 86400000L + (new Random()).nextInt(86400000));
            }
         } catch (JSONException e) {
            // A reply that fails to parse is only logged; no next fetch time is written, so
            // needsRefresh behaves as before.
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 235), Base64DecryptUtils.decrypt(new byte[]{}, 70) + e.toString());
         }

      }
   }

   /**
    * Hands a new FetchTask to TaskExecutor's shared instance rather than calling fetchConfig here.
    */
   public static void scheduleFetch() {
      TaskExecutor.getInstance().execute(new FetchTask());
   }
}
