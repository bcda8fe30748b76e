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
public final class az {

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

    public static void RYPCV(int value) {
        mode = value;
    }

    public static void uiBtuWIcrhG(String value) {
        channel = value;
    }

    public static void hbEbmwcql(String value) {
        appKey = value;
    }

    public static void i11III1(String value) {
        reportUrl = value;
    }

    public static void i111iiII(String value) {
        serverHost = value;
    }

    public static void i1iiI1i(String value) {
        fallbackUrl = value;
    }

    public static void iI1IIi1(String value) {
        userTag = value;
    }

    public static void iIIi11I1(String value) {
        eventUrl = value;
    }

    public static void iIiII1(String value) {
        channelId = value;
    }

    public static void ii1I11(String value) {
        deviceTag = value;
    }

    public static void ii11Ii(String value) {
        sourceUrl = value;
    }

    /** Config mode (1 = debug). */
    public static int TAPF() {
        return mode;
    }

    /** Channel, else the app's default channel. */
    public static String iDuspWw() {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        return orEmpty(SplashConfig.getInstance().getDefaultChannel());
    }

    public static String qGCkhsfxOLwso() {
        return iDuspWw();
    }

    /** App key, else the one in the app's splash config. */
    public static String iulicYIfHwhSPwPOFNeW() {
        if (!TextUtils.isEmpty(appKey)) {
            return appKey;
        }
        return orEmpty(SplashConfig.getInstance().getAppKey());
    }

    /** Sub-channel sent next to the channel in reports. */
    public static String xvspMX() {
        return channelId;
    }

    public static String LlOfJPUYusjYP() {
        return userTag;
    }

    public static String KpKSAiJRjvDPslTLYH() {
        return deviceTag;
    }

    // ---- set by ReyunAdapter and shown in its log ----

    public static void LVbzDeQ(String name, String value) {
        sdkName = name;
        sdkValue = value;
    }

    public static String dfMPeQRMukfWcj() {
        return sdkName;
    }

    public static String GxDVRevgRHEuhuGK() {
        return sdkValue;
    }

    // Nothing to prepare: every value is read when asked for.
    public static void oDpkVMcHVFIqVj() {
    }

    // ---- app and device ----

    public static long hFSsE() {
        return System.currentTimeMillis();
    }

    /** The app's package name. */
    public static String OHdS() {
        Context context = context();
        return context == null ? "" : context.getPackageName();
    }

    /** The app's version name. */
    public static String twYzBgqQJvRseiNrLFsK() {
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

    public static String hExkOxIzSBFZnJAsIbrI() {
        Context context = context();
        if (context == null) {
            return "";
        }
        return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /** IMEI, through the app's own reader (empty without the permission or above Android 9). */
    public static String uDcLC() {
        Context context = context();
        return context == null ? "" : orEmpty(DeviceInfo.getDeviceId(context));
    }

    /** Network operator name. */
    public static String VzUgzY(Context context) {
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

    public static String nXsgoG() {
        return VzUgzY(context());
    }

    /** The build number shown in the system settings. */
    public static String SvVzJnfNhuvvfgUgep() {
        return orEmpty(android.os.Build.DISPLAY);
    }

    /** Screen orientation (2 = landscape). */
    public static int XmZnrZHOmQkrurA() {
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
    public static String WWHyrOXhzQhvWIqZeeo() {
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
    public static String EQlHnHmtw(String host, String path) {
        String base = TextUtils.isEmpty(serverHost) ? orEmpty(host) : serverHost;
        String rest = orEmpty(path);
        if (base.endsWith("/") && rest.startsWith("/")) {
            rest = rest.substring(1);
        }
        return base + rest;
    }

    /** The map's value for a key as text, empty when absent. */
    public static String qNRYSfwL(Map<?, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** A time formatted with a date pattern; the plain number if the pattern is not one. */
    public static String ONKpDP(long time, String pattern) {
        try {
            return new SimpleDateFormat(pattern).format(new Date(time));
        } catch (Exception e) {
            return String.valueOf(time);
        }
    }

    // ---- codec for PrefsHelper: bytes <-> Base64 text ----

    public static byte[] i11i(String text) {
        if (TextUtils.isEmpty(text)) {
            return new byte[0];
        }
        try {
            return Base64.decode(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    public static String i1iii1I1(byte[] bytes) {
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
