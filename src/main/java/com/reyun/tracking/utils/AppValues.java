package com.reyun.tracking.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import app.config.xml.SplashConfig;
import app.core.storage.DeviceInfo;
import app.lifecycle.hook.SdkBridge;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The app's accessor for its channel, ids, keys and URLs: values pushed in by ConfigManager,
 * read from the app's own config and the device, plus the small builders the reports use.
 */
public final class AppValues {

    private static int mode;
    private static String channel = "";
    private static String appKey = "";
    private static String reportUrl = "";
    private static String serverHost = "";
    private static String fallbackUrl = "";
    private static String userTag = "";
    private static String eventUrl = "";
    private static String channelId = "";
    private static String deviceTag = "";
    private static String sourceUrl = "";
    private static String sdkName = "";
    private static String sdkValue = "";

    // ---- set by ConfigManager from the INI file ----

    public static void setMode(int value) {
        mode = value;
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static void setAppKey(String value) {
        appKey = value;
    }

    public static void setReportUrl(String value) {
        reportUrl = value;
    }

    public static void setServerHost(String value) {
        serverHost = value;
    }

    public static void setFallbackUrl(String value) {
        fallbackUrl = value;
    }

    public static void setUserTag(String value) {
        userTag = value;
    }

    public static void setEventUrl(String value) {
        eventUrl = value;
    }

    public static void setChannelId(String value) {
        channelId = value;
    }

    public static void setDeviceTag(String value) {
        deviceTag = value;
    }

    public static void setSourceUrl(String value) {
        sourceUrl = value;
    }

    /** Config mode (1 = debug). */
    public static int getMode() {
        return mode;
    }

    /** Channel, else the app's default channel. */
    public static String getChannel() {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        return orEmpty(SplashConfig.getInstance().getDefaultChannel());
    }

    /** App key, else the one in the app's splash config. */
    public static String getAppKey() {
        if (!TextUtils.isEmpty(appKey)) {
            return appKey;
        }
        return orEmpty(SplashConfig.getInstance().getAppKey());
    }

    /** Sub-channel sent next to the channel in reports. */
    public static String getChannelId() {
        return channelId;
    }

    public static String getUserTag() {
        return userTag;
    }

    public static String getDeviceTag() {
        return deviceTag;
    }

    // ---- set by ReyunAdapter and shown in its log ----

    public static void setSdkNameAndValue(String name, String value) {
        sdkName = name;
        sdkValue = value;
    }

    public static String getSdkName() {
        return sdkName;
    }

    public static String getSdkValue() {
        return sdkValue;
    }

    // Nothing to prepare: every value is read when asked for.
    public static void prepare() {
    }

    // ---- app and device ----

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** The app's package name. */
    public static String getPackageName() {
        Context context = context();
        return context == null ? "" : context.getPackageName();
    }

    /** The app's version name. */
    public static String getVersionName() {
        Context context = context();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return orEmpty(info.versionName);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId() {
        Context context = context();
        if (context == null) {
            return "";
        }
        return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /** IMEI, through the app's own reader (empty without the permission or above Android 9). */
    public static String getImei() {
        Context context = context();
        return context == null ? "" : orEmpty(DeviceInfo.getDeviceId(context));
    }

    /** Network operator name. */
    public static String getOperatorName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : orEmpty(tm.getNetworkOperatorName());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOperatorName() {
        return getOperatorName(context());
    }

    /** The build number shown in the system settings. */
    public static String getBuildDisplay() {
        return orEmpty(android.os.Build.DISPLAY);
    }

    /** Screen orientation (2 = landscape). */
    public static int getOrientation() {
        Context context = context();
        return context == null ? 0 : context.getResources().getConfiguration().orientation;
    }

    // ---- handed over only by a server or an outside SDK: nothing in the app sets them ----

    public static String onfghVoDREGj() {
        return "";
    }

    public static String egUzwP() {
        return "";
    }

    public static String ryiCvttnPRUCMzAxqQNg() {
        return "";
    }

    public static String InrlRTJr() {
        return "";
    }

    public static String QVYYWyHiyUQmR() {
        return "";
    }

    public static String uKYNHv() {
        return "";
    }

    public static String hOgRHrCmiwyKUzK() {
        return "";
    }

    public static String xCClmBFyzhgI() {
        return "";
    }

    public static String CpKnNnNASkJJCJ() {
        return "";
    }

    /** Signing secret. */
    public static String getSignSecret() {
        return "";
    }

    public static int kzdXLI() {
        return 0;
    }

    public static int pBMvcvVDBvOOHhNI() {
        return 0;
    }

    public static int rcLqnRShIqohoQPbYrj() {
        return 0;
    }

    public static int rxRxVw() {
        return 0;
    }

    // ---- builders ----

    /** URL from a host and a path; a server host from the config takes the host's place. */
    public static String buildUrl(String host, String path) {
        String base = TextUtils.isEmpty(serverHost) ? orEmpty(host) : serverHost;
        String rest = orEmpty(path);
        if (base.endsWith("/") && rest.startsWith("/")) {
            rest = rest.substring(1);
        }
        return base + rest;
    }

    /** The map's value for a key as text, empty when absent. */
    public static String mapValueAsText(Map<?, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** A time formatted with a date pattern; the plain number if the pattern is not one. */
    public static String formatDate(long time, String pattern) {
        try {
            return new SimpleDateFormat(pattern).format(new Date(time));
        } catch (Exception e) {
            return String.valueOf(time);
        }
    }

    // ---- codec for PrefsHelper: bytes <-> Base64 text ----

    public static byte[] decodeBase64(String text) {
        if (TextUtils.isEmpty(text)) {
            return new byte[0];
        }
        try {
            return Base64.decode(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    public static String encodeBase64(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static Context context() {
        return SdkBridge.getSharedInstance().getContext();
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
