/*
 * A lazily created singleton that keeps analytics session settings in MmkvStore. It reads scalar
 * settings with fixed defaults and keeps two in-memory maps, pendingEvents and userProperties,
 * which are saved as JSON strings and merged back on load. reportEvent maps incoming event names
 * to composed names with typed parameters and hands them to SessionTracker. fetchRemoteConfig
 * fills remoteHost and remoteSign from an async response. loadAssetValue reads a bundled asset
 * through readAsset, gunzip and AES decryption. The load methods must run before the maps reflect
 * stored data, and the save methods write only non-empty maps back.
 */
package analytics.session;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.AppValues;
import com.umeng.commonsdk.UMConfigure;

import app.core.sdk.dispatch.http.HttpClientManager;
import app.core.sdk.dispatch.http.HttpManager;
import app.core.sdk.dispatch.http.HttpResult;
import app.core.storage.AesCrypto;
import app.core.storage.AssetReader;
import app.core.storage.DeviceTimeSync;
import app.core.storage.Logger;
import app.core.storage.Md5Util;
import app.core.storage.MmkvStore;
import app.config.refresh.SessionTracker;
import app.device.info.timer.StartTimer;
import app.lifecycle.hook.EventReporter;
import app.lifecycle.hook.SdkBridge;
import app.strings.decrypt.DecryptedStrings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class SettingsManager {
    /**
     * Created by the first getInstance call and returned unchanged after that.
     */
    public static SettingsManager instance;
    /**
     * Empty until the fetchRemoteConfig callback parses a non-empty response; a failed parse
     * leaves the previous value in place.
     */
    public String remoteHost = "";
    public String remoteSign = "";
    /**
     * Saved as one JSON string by saveEvents, merged back by loadEvents, and also filled key by
     * key by saveRemoteConfig.
     */
    public HashMap<String, Object> pendingEvents = new HashMap<>();
    /**
     * Replaced as a whole by updateUserProperties, saved by saveUserProperties and merged back by
     * loadUserProperties.
     */
    public HashMap<String, Object> userProperties = new HashMap<>();

    public static SettingsManager getInstance() {
        if (null == instance) {
            instance = new SettingsManager();
        }
        return instance;
    }

    /**
     * Inflates gzip data in 1024-byte reads into a growing buffer. result is set only after the
     * whole stream is read, so any failure returns null, and callers such as loadAssetValue must
     * cope with that.
     */
    public static byte[] gunzip(byte[] compressed) {
        ByteArrayInputStream bais = null;
        GZIPInputStream gis = null;
        ByteArrayOutputStream baos = null;
        byte[] result = null;
        try {
            bais = new ByteArrayInputStream(compressed);
            gis = new GZIPInputStream(bais);
            byte[] buffer = new byte[1024];
            int bytesRead;
            baos = new ByteArrayOutputStream();
            // read returns -1 only at the end of the stream; truncated or non-gzip input throws
            // instead, which skips the assignment to result.
            while ((bytesRead = gis.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, bytesRead);
            }
            result = baos.toByteArray();
            baos.flush();
        } catch (Throwable e) {
            // If logging the failure itself throws, the opened streams are closed here and the
            // logging error is then propagated instead of returning.
            try {
                e.printStackTrace();
                Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 69), HexDecryptUtils.decrypt(new byte[]{}, 67) + e);
            } catch (Throwable logError) {
                try {
                    if (baos != null) {
                        baos.close();
                    }
                    if (null != gis) {
                        gis.close();
                    }
                    if (null != bais) {
                        bais.close();
                    }
                } catch (Throwable closeError) {
                    closeError.printStackTrace();
                    Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 174), HexDecryptUtils.decrypt(new byte[]{}, 15) + closeError);
                }
                throw logError;
            }
            // On the usual failure path a stream may not have been created yet, so each one is
            // null-checked before it is closed; result is still null at this point.
            try {
                if (baos != null) {
                    baos.close();
                }
                if (null != gis) {
                    gis.close();
                }
                if (null != bais) {
                    bais.close();
                }
            } catch (Throwable closeError) {
                closeError.printStackTrace();
                Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 108), Base64DecryptUtils.decrypt(new byte[]{}, 21) + closeError);
            }
            return result;
        }
        // Only reached after a full read, so all three streams exist and are closed without null
        // checks; a close error is only logged because the output was already copied.
        try {
            baos.close();
            gis.close();
            bais.close();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 135), HexDecryptUtils.decrypt(new byte[]{}, 40) + e);
        }
        return result;
    }

    /**
     * Prefers the cached ID in storage and asks UMConfigure only when the cache is empty. A
     * non-empty SDK value is cached for later calls, an empty one returns "" without caching, and
     * an exception returns whatever was held at that moment.
     */
    public String getUmengZid(Context bannerBubble) {
        String umengZID = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 154), "");

        try {
            if (TextUtils.isEmpty(umengZID)) {
                umengZID = UMConfigure.getUmengZID(bannerBubble);

                if (TextUtils.isEmpty(umengZID)) {
                    return "";
                }

                MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 128), umengZID);
            }
        } catch (Throwable tx) {
            tx.printStackTrace();
        }
        return umengZID;
    }

    public void saveInt(String txt, int value) {
        MmkvStore.putInt(txt, value);
    }

    /**
     * A stored non-empty value wins; otherwise the value is rebuilt through AppValues.buildUrl on
     * every call, because it is never written back.
     */
    public String getFallbackId() {
        String fallbackId = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 59), "");
        if (!TextUtils.isEmpty(fallbackId)) {
            return fallbackId;
        }
        fallbackId = AppValues.buildUrl(HexDecryptUtils.decrypt(new byte[]{}, 152), Base64DecryptUtils.decrypt(new byte[]{}, 142));

        return fallbackId;
    }

    /**
     * A stored non-empty value takes precedence over the value held in DecryptedStrings.
     */
    public String getStoredKey() {
        String storedKey = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 140), "");
        if (!TextUtils.isEmpty(storedKey)) {
            return storedKey;
        }
        return DecryptedStrings.decryptedValue;
    }

    public void fetchRemoteConfig() {
        HexDecryptUtils.decrypt(new byte[]{}, 19);
        // The request runs asynchronously, so remoteHost and remoteSign are still at their old
        // values when this method returns.
        HttpClientManager.getInstance().requestAsync(Base64DecryptUtils.decrypt(new byte[]{}, 70), null, new HttpManager.ResultCallback() {
                    @Override
                    public void onResult(HttpResult result) {
                        if (!TextUtils.isEmpty(result.getBody())) {
                            try {
                                // The host is read from a nested object and the sign from the top
                                // level. getJSONObject throws when the nested object is missing,
                                // so in that case neither field changes; a missing leaf key sets
                                // the field to "" through optString.
                                final JSONObject object = new JSONObject(result.getBody());
                                final JSONObject data = object.getJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 168));
                                remoteHost = data.optString(Base64DecryptUtils.decrypt(new byte[]{}, 42));
                                remoteSign = object.optString(Base64DecryptUtils.decrypt(new byte[]{}, 18));
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 224), HexDecryptUtils.decrypt(new byte[]{}, 2) + e.getMessage());
                            }
                        } else {
                            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 177), HexDecryptUtils.decrypt(new byte[]{}, 137));
                        }
                    }
                },
                HexDecryptUtils.decrypt(new byte[]{}, 205));
    }

    /**
     * The asset name is the MD5 hex of the package name. Its bytes are gunzipped, turned into a
     * string with the platform charset, and decrypted with the given key. A missing asset returns
     * "". If gunzip returns null, new String throws, which is caught, so "" is returned too.
     */
    public String loadAssetValue(String key) {
        String assetCachePath = Md5Util.md5Hex(AppValues.getPackageName());
        String assetValueString = "";
        try {
            byte[] assetBytes = readAsset(assetCachePath, SdkBridge.getSharedInstance().getContext());
            if (null != assetBytes) {
                assetBytes = gunzip(assetBytes);
                final String assetJson = new String(assetBytes);
                assetValueString = AesCrypto.decryptFromBase64(assetJson, key);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 41), HexDecryptUtils.decrypt(new byte[]{}, 218) + e);
        }
        return assetValueString;
    }

    public String getWeb() {
        return MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 48), "");
    }


    /**
     * Synchronized, so two callers of this method cannot interleave the read and the write. A
     * missing key starts from 0. For example, a stored 3 with zid 2 saves and returns 5; a
     * negative zid decreases the count.
     */
    public synchronized int incrementInt(String getEvent, int zid) {
        int teenIdCounts = MmkvStore.getInt(getEvent, 0);
        int needZid = teenIdCounts + zid;
        MmkvStore.putInt(getEvent, needZid);
        return needZid;
    }

    public void markLaunchTime() {
        // Records wall-clock milliseconds directly into the shared StartTimer instance.
        StartTimer.getInstance().startTime = System.currentTimeMillis();
    }

    public void saveEvents() {
        // An empty map is not written, so clearing the map and then saving leaves the previously
        // stored JSON untouched.
        if (null != pendingEvents && pendingEvents.size() > 0) {
            JSONObject pendingEventsJsonObj = new JSONObject(pendingEvents);
            MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 60), pendingEventsJsonObj.toString());
        }
    }

    /**
     * Compresses the platform-charset bytes of the string and returns null on an IOException.
     */
    public byte[] gzip(String primStr) {
        GZIPOutputStream gzip = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream(primStr.getBytes().length);
        byte[] rzip = null;
        try {
            gzip = new GZIPOutputStream(bos);
            gzip.write(primStr.getBytes());
            // The gzip stream must be closed before toByteArray, because close writes the
            // remaining compressed data and the gzip trailer.
            gzip.close();
            rzip = bos.toByteArray();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rzip;
    }

    /**
     * Merges the stored JSON into the existing map: stored keys overwrite entries with the same
     * name and other entries stay. Malformed JSON fails in the constructor before any put, so
     * nothing is merged.
     */
    public void loadEvents() {
        String eventNodeStr = "";
        try {
            eventNodeStr = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 101), "");
            if (!TextUtils.isEmpty(eventNodeStr)) {
                Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 7) + eventNodeStr);
                JSONObject pendingEventsJsonObj = new JSONObject(eventNodeStr);
                Iterator<String> iterator = pendingEventsJsonObj.keys();
                while (iterator.hasNext()) {
                    String getEvent = iterator.next();
                    Object value = pendingEventsJsonObj.get(getEvent);
                    pendingEvents.put(getEvent, value);
                }
            }
        } catch (Throwable mark) {
            mark.printStackTrace();
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 5), Base64DecryptUtils.decrypt(new byte[]{}, 224) + mark);
        }
    }

    public int getRequestInterval() {
        // Defaults to 60 when the setting has never been stored.
        return MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 228), 60);
    }

    public int getBatchInterval() {
        // Defaults to 30 when unset.
        return MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 205), 30);
    }

    public void saveUserProperties() {
        // Like saveEvents, an empty map leaves the stored copy as it was.
        if (null != userProperties && userProperties.size() > 0) {
            JSONObject userProperiesJsonObj = new JSONObject(userProperties);
            MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 13), userProperiesJsonObj.toString());
        }
    }

    /**
     * Maps eventName through six fixed comparisons to an SDK name, with "" when none match. It
     * then copies the parameters, skipping one excluded key and converting values to Integer where
     * a key contains the marker text. Mapped names are reported under composed names; unmapped
     * ones are reported as given.
     */
    public void reportEvent(final String eventName, HashMap<String, String> reasonable) {
        HashMap<String, Object> params = new HashMap<>();
        String sdkEventName = "";
        if (eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 106))) {
            sdkEventName = HexDecryptUtils.decrypt(new byte[]{}, 219);
        } else if (eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 222))) {
            sdkEventName = Base64DecryptUtils.decrypt(new byte[]{}, 138);
        } else if (eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 120))) {
            sdkEventName = HexDecryptUtils.decrypt(new byte[]{}, 159);
        } else if (eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 68))) {
            sdkEventName = HexDecryptUtils.decrypt(new byte[]{}, 29);
        } else if (eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 139))) {
            sdkEventName = Base64DecryptUtils.decrypt(new byte[]{}, 193);
        } else if (eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 213))) {
            sdkEventName = Base64DecryptUtils.decrypt(new byte[]{}, 59);
        }
        for (String key : reasonable.keySet()) {
            if (HexDecryptUtils.decrypt(new byte[]{}, 183).equals(key)) {
                continue;
            }
            String value = reasonable.get(key);
            // A value under a matching key is stored as an Integer when it parses, so "12" becomes
            // 12, and stays a String otherwise, so "abc" stays "abc"; empty values are not parsed.
            if (key.contains(Base64DecryptUtils.decrypt(new byte[]{}, 189)) && !TextUtils.isEmpty(value)) {
                try {
                    params.put(key, Integer.valueOf(value));
                } catch (Exception e) {
                    params.put(key, value);
                }
            } else {
                params.put(key, value);
            }
        }

        // A mapped event produces two trackEvent calls when it is one of three names, and one call
        // otherwise; an unmapped event always produces exactly one call.
        if (sdkEventName.length() > 0) {
            if (eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 14)) || eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 173)) || eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 117))) {
                // A missing value from reasonable is concatenated as the text "null", because
                // string concatenation of a null reference yields that.
                final String event = HexDecryptUtils.decrypt(new byte[]{}, 239) + reasonable.get(Base64DecryptUtils.decrypt(new byte[]{}, 96)) + HexDecryptUtils.decrypt(new byte[]{}, 223) + sdkEventName;
                SessionTracker.getInstance().trackEvent(event, params);
            }

            String event = reasonable.get(Base64DecryptUtils.decrypt(new byte[]{}, 189));
            // When the SDK name contains the marker text, the middle segment taken from reasonable
            // is replaced by a fixed string.
            if (sdkEventName.contains(HexDecryptUtils.decrypt(new byte[]{}, 8))) {
                event = Base64DecryptUtils.decrypt(new byte[]{}, 163);
            }

            final String eventxx = Base64DecryptUtils.decrypt(new byte[]{}, 237) + reasonable.get(HexDecryptUtils.decrypt(new byte[]{}, 100)) + Base64DecryptUtils.decrypt(new byte[]{}, 226) + event + Base64DecryptUtils.decrypt(new byte[]{}, 174) + sdkEventName;
            SessionTracker.getInstance().trackEvent(eventxx, params);
        } else {
            final String eventxxx = eventName;
            SessionTracker.getInstance().trackEvent(eventxxx, params);
        }
    }

    public boolean isEnabled() {
        // Reads false when the flag has never been stored.
        return MmkvStore.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 154), false);
    }

    /**
     * Returns false when there is no ConnectivityManager or no available active network. An
     * unexpected exception falls through to return true, so errors are treated as connected.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            final ConnectivityManager connMgr = (ConnectivityManager) context.getApplicationContext().getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 135));
            if (null == connMgr) {
                return false;
            }
            final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isAvailable();
        } catch (Throwable tx) {
            tx.printStackTrace();
            Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 202), Base64DecryptUtils.decrypt(new byte[]{}, 167) + tx);
        }

        return true;
    }

    /**
     * Works like loadEvents for userProperties: the stored JSON is merged in, and a malformed
     * string merges nothing.
     */
    public void loadUserProperties() {
        String userPropertyNodeStr = "";
        try {
            userPropertyNodeStr = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 64), "");
            if (!TextUtils.isEmpty(userPropertyNodeStr)) {
                Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 212), HexDecryptUtils.decrypt(new byte[]{}, 225) + userPropertyNodeStr);
                JSONObject userPropertiesJsonObj = new JSONObject(userPropertyNodeStr);
                Iterator<String> iterator = userPropertiesJsonObj.keys();
                while (iterator.hasNext()) {
                    String getEvent = iterator.next();
                    Object value = userPropertiesJsonObj.get(getEvent);
                    userProperties.put(getEvent, value);
                }
            }
        } catch (Throwable mark) {
            mark.printStackTrace();
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 17), Base64DecryptUtils.decrypt(new byte[]{}, 115) + mark);
        }
    }

    /**
     * The first value is the milliseconds since SessionTracker.lastActiveTime, clamped to zero; a
     * gap above about 24.8 days wraps when the long is cast to int. A non-zero seconds is used as
     * given. Zero means the seconds are taken from EventReporter's start time, for example 12,300
     * ms elapsed gives 12.
     */
    public HashMap<String, Object> buildReportParams(String todo, int seconds) {
        HashMap<String, Object> params = new HashMap<>();
        int via = (int) (DeviceTimeSync.getInstance().getCurrentDate().getTime() - SessionTracker.getInstance().lastActiveTime);
        if (via < 0) via = 0;
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 26), via);
        int mark = seconds;
        if (seconds == 0) {
            // seconds is reused here to hold milliseconds, and only mark is converted to whole
            // seconds by integer division.
            seconds = (int) (DeviceTimeSync.getInstance().getCurrentDate().getTime() - EventReporter.getStartTime());
            mark = seconds / 1000;
        }

        // durations above 40 seconds are capped
        if (mark > 40) {
            // With 45,500 ms elapsed, mark is 45, so both duration keys get 40 and a third key is
            // added with a fixed string; uncapped values, including negative ones, go into two
            // other keys unchanged.
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 114), 40);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 76), 40);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 112), HexDecryptUtils.decrypt(new byte[]{}, 121));
        } else {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 217), mark);
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 137), mark);
        }

        return params;
    }

    /**
     * Replaces all user properties with the given map and then persists them. Null or empty input
     * leaves both the map and the storage untouched, so it cannot be used to clear them.
     */
    public void updateUserProperties(Map<String, Object> properties) {
        try {
            if (null != properties && properties.size() > 0) {
                Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 182), Base64DecryptUtils.decrypt(new byte[]{}, 35) + properties);
                if (null != userProperties) {
                    userProperties.clear();
                    userProperties.putAll(properties);
                    saveUserProperties();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 15), HexDecryptUtils.decrypt(new byte[]{}, 52) + e);
        }
    }

    /**
     * Returns null when the asset does not exist or cannot be read. The buffer is sized from
     * available() and filled with a single read call.
     */
    public byte[] readAsset(String appid, Context context) {
        boolean exist = AssetReader.exists(appid, context);

        byte[] buffer = null;

        if (exist) {
            AssetManager am = context.getAssets();
            InputStream iStream;
            try {
                iStream = am.open(appid);
                int lenght = iStream.available();
                buffer = new byte[lenght];
                iStream.read(buffer);
                iStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer;
    }

    /**
     * Parses appid as a JSON object and merges each entry into pendingEvents, logging each key,
     * before saving. An empty string skips parsing but still calls saveEvents. Malformed JSON
     * throws before the merge, so saveEvents is skipped and the exception is logged.
     */
    public void saveRemoteConfig(String appid) {
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 127), HexDecryptUtils.decrypt(new byte[]{}, 28) + appid);

        try {
            if (!TextUtils.isEmpty(appid)) {
                JSONObject json = new JSONObject(appid);
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String getEvent = iterator.next();
                    Object mark = json.get(getEvent);
                    pendingEvents.put(getEvent, mark);
                    Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 117), HexDecryptUtils.decrypt(new byte[]{}, 142) + getEvent + Base64DecryptUtils.decrypt(new byte[]{}, 224) + mark);
                }
            }
            saveEvents();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 184) + e);
        }
    }

    public int getSendStrategy() {
        // Defaults to 1 when unset.
        return MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 98), 1);
    }
}
