package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.xiaomi.ad.common.device.DeviceIdProvider;

/** The device's anonymous id, read once through the device id helper; empty when it can't be had. */
public class OaidManager {
    private static final OaidManager INSTANCE = new OaidManager();
    private volatile String oaid;

    public static OaidManager getInstance() {
        return INSTANCE;
    }

    public String getOaid(Context context) {
        if (oaid == null) {
            String id = new DeviceIdProvider().getDeviceId(context);
            oaid = id == null ? "" : id;
        }
        return oaid;
    }
}
