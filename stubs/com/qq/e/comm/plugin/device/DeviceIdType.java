// Stand-in for the ad SDK's device id kinds: the Android id is read from Settings.Secure.
package com.qq.e.comm.plugin.device;

import android.content.Context;
import android.provider.Settings;

public enum DeviceIdType {
    ANDROIDID;

    public String getValue(Context context) {
        return context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
