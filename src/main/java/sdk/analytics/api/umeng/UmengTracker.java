/*
 * Builds parameter maps for analytics events and sends them through MobclickAgent. initUmeng
 * configures UMGameAgent and UMConfigure once and records the session start time.
 * trackEventWithParams, trackLaunch and trackTimedEvent each build a map with buildEventParams and
 * pass it to logEvent, which merges it over buildCommonParams before sending. Events are dropped
 * when SdkBridge has no context.
 */
package sdk.analytics.api.umeng;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.AppValues;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import app.core.storage.DeviceUtils;
import app.core.storage.Logger;
import app.lifecycle.hook.EventReporter;
import app.lifecycle.hook.SdkBridge;

import java.util.HashMap;
import java.util.Map;

public class UmengTracker {
    /**
     * Computed once, when the class is initialized.
     */
    public static final String umengKey = Base64DecryptUtils.decrypt(new byte[]{}, 12);
    /**
     * Set before setup runs, so later initUmeng calls return without doing anything.
     */
    private static boolean initialized = false;
    /**
     * Baseline for the elapsed-millisecond parameter; it stays 0 until initUmeng runs.
     */
    private static long sessionStartTime;
    /**
     * Replaced with the AppValues value when trackLaunch receives the matching event name.
     */
    private static String encryptedKey = "";

    /**
     * putAll runs after the generated entries, so a caller key equal to a generated key replaces
     * it; a null map sends only the generated entries.
     */
    public static void trackEventWithParams(String str, Map<String, Object> map) {
        HashMap hashMap = buildEventParams(str, 0);
        if (map != null) {
            hashMap.putAll(map);
        }
        logEvent(str, hashMap);
    }

    /**
     * A non-null map is layered over the common parameters; a null map goes to onEvent with no
     * parameters at all, so no common entries are attached.
     */
    public static void logEvent(String str, Map<String, Object> map) {
        Log.i(HexDecryptUtils.decrypt(new byte[]{}, 106), Base64DecryptUtils.decrypt(new byte[]{}, 247) + str + Base64DecryptUtils.decrypt(new byte[]{}, 224) + map);
        Context context = SdkBridge.getSharedInstance().getContext();
        if (context != null) {
            if (map != null) {
                MobclickAgent.onEventObject(context, str, buildCommonParams(map));
                return;
            }
            MobclickAgent.onEvent(context, str);
        }
    }

    public static void trackLaunch(String str) {
        // Calling equals on the constant means a null event name just fails the match instead of
        // throwing.
        if (Base64DecryptUtils.decrypt(new byte[]{}, 103).equals(str)) {
            encryptedKey = AppValues.hOgRHrCmiwyKUzK();
        }
        logEvent(str, buildEventParams(str, 0));
    }

    /**
     * i is a count of seconds; 0 means derive it from EventReporter's start time.
     */
    private static HashMap<String, Object> buildEventParams(String str, int i) {
        HashMap hashMap = buildBaseParams(null);
        int currentTimeMillis;
        // The difference is cast to int, so anything past Integer.MAX_VALUE milliseconds (about
        // 24.8 days) wraps; a negative result is clamped to 0.
        currentTimeMillis = (int) (System.currentTimeMillis() - sessionStartTime);
        if (currentTimeMillis < 0) {
            currentTimeMillis = 0;
        }
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 179), currentTimeMillis);
        if (i == 0) {
            // Example: a start time 25000 ms ago gives 25000 / 1000 = 25 seconds.
            i = ((int) (System.currentTimeMillis() - EventReporter.getStartTime())) / 1000;
        }
        // Seconds above 40 are capped: 95 records 40 as an Integer and as the string "40", plus a
        // third entry; 25 records 25 both ways under the other branch's keys.
        if (i > 40) {
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 120), Integer.valueOf(40));
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 106), "" + 40);
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 116), Base64DecryptUtils.decrypt(new byte[]{}, 0));
        } else {
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 135), Integer.valueOf(i));
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 190), "" + i);
        }
        return hashMap;
    }

    public static void initUmeng(Context context) {
        if (!initialized) {
            initialized = true;
            sessionStartTime = System.currentTimeMillis();
            // Reads two manifest meta-data values and the channel, then passes them to
            // UMConfigure.init, with 1 as the device type argument.
            UMGameAgent.init(context);
            String metaData = DeviceUtils.getMetaData(context, Base64DecryptUtils.decrypt(new byte[]{}, 253));
            String metaData2 = DeviceUtils.getMetaData(context, HexDecryptUtils.decrypt(new byte[]{}, 24));
            String channel = AppValues.getChannel();
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 140), Base64DecryptUtils.decrypt(new byte[]{}, 103) + channel);
            UMConfigure.init(context, metaData, channel, 1, metaData2);
            UMConfigure.setLogEnabled(true);
            UMConfigure.setProcessEvent(true);
            // In this page mode pages are reported by explicit calls rather than collected
            // automatically.
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        }
    }

    /**
     * Tags are added only when non-empty; extra entries are copied last, so an event key overrides
     * a common key with the same name.
     */
    public static HashMap<String, Object> buildCommonParams(Map<String, Object> extraParams) {
        HashMap hashMap = new HashMap();
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 40), AppValues.getPackageName());
        if (!TextUtils.isEmpty(AppValues.getUserTag())) {
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 212), AppValues.getUserTag());
        }
        if (!TextUtils.isEmpty(AppValues.getDeviceTag())) {
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 165), AppValues.getDeviceTag());
        }
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 143), AppValues.getAppKey());
        if (extraParams != null) {
            for (String str : extraParams.keySet()) {
                hashMap.put(str, extraParams.get(str));
            }
        }
        return hashMap;
    }

    /**
     * A nonzero i is used as the seconds value directly, so values above 40 are still capped.
     */
    public static void trackTimedEvent(String str, int i) {
        Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 137), Base64DecryptUtils.decrypt(new byte[]{}, 173) + str);
        logEvent(str, buildEventParams(str, i));
    }

    /**
     * Same shape as buildCommonParams but takes string extras; buildEventParams passes null, so
     * only the app-level entries appear.
     */
    public static HashMap<String, Object> buildBaseParams(Map<String, String> extraParams) {
        HashMap hashMap = new HashMap();
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 200), AppValues.getPackageName());
        if (!TextUtils.isEmpty(AppValues.getUserTag())) {
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 214), AppValues.getUserTag());
        }
        if (!TextUtils.isEmpty(AppValues.getDeviceTag())) {
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 68), AppValues.getDeviceTag());
        }
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 183), AppValues.getAppKey());
        if (extraParams != null) {
            for (String str : extraParams.keySet()) {
                hashMap.put(str, extraParams.get(str));
            }
        }
        return hashMap;
    }
}
