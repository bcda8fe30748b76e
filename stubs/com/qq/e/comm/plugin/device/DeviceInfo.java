// Stand-in for the ad SDK's device info fields: the IMEI is not readable by an app, so it is empty.
package com.qq.e.comm.plugin.device;

import android.content.Context;

public enum DeviceInfo {
    IMEI;

    public String getValue(Context context) {
        return "";
    }
}
