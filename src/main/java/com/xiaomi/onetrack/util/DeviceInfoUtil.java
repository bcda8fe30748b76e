package com.xiaomi.onetrack.util;

import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.onetrack.OneTrack;

import java.util.Locale;
import java.util.TimeZone;

/** Versions, region and language of the device, and the check that keeps a network feature off. */
public class DeviceInfoUtil {

    // a network feature stays off while tracking is disabled or network access is not allowed
    public static boolean isRestricted(String feature) {
        boolean restricted = OneTrack.isDisable() || !OneTrack.isAccessNetworkEnable();
        if (restricted) {
            Logger.debug(feature, "restricted");
        }
        return restricted;
    }

    // the API level; getAndroidVersion is the release name
    public static String getOsVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBuildVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getRomVersion() {
        return Build.DISPLAY;
    }

    public static String getMiuiVersion() {
        return DeviceUtil.getSystemVersion(com.xiaomi.onetrack.payload.AppContext.getContext());
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static boolean hasRegion() {
        return !TextUtils.isEmpty(getRegion());
    }

    // any region but the home one counts as international
    public static boolean isInternationalRegion() {
        return !Locale.CHINA.getCountry().equals(getRegion());
    }

    public static boolean isInternational() {
        return hasRegion() && isInternationalRegion();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
