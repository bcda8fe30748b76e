package app.loader;

import com.reyun.tracking.utils.AppValues;

import app.core.storage.Md5Util;

/**
 * A hashed id of this device, from its Android id.
 */
public class DeviceIdProvider {

    private static final DeviceIdProvider instance = new DeviceIdProvider();

    public static DeviceIdProvider getInstance() {
        return instance;
    }

    public String getDeviceIdHash() {
        return Md5Util.md5Hex(AppValues.getAndroidId());
    }
}
