package com.reyun.tracking.utils;

import android.os.Build;

/**
 * What the age gate reads of the device: its maker's name, matched against the notice config's allowed values.
 */
public class DeviceProbe {

    public static String getDeviceInfo() {
        return Build.MANUFACTURER;
    }
}
