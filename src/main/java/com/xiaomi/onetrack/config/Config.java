/*
 * Gates uploads and holds global switches. canUpload requires both ids from RemoteConfig to be
 * non-empty and the device not to be restricted. An enabled flag is read and written under the
 * class lock, checkFeature reports network connectivity, and getDelay picks an interval from
 * ConfigManager.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.Logger;

/**
 * 配置
 */
public class Config {

    private static String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 19);
    private static volatile boolean enabled = false;
    private static volatile boolean initialized = true;

    public static boolean canUpload() {//是否可以上传
        boolean allowed = false;
        try {
            String[] ids = RemoteConfig.getInstance().getIds();
            // Expects getIds to return at least two entries; a shorter or null array throws, which
            // is caught and leaves allowed false.
            boolean hasIds = !TextUtils.isEmpty(ids[0]) && !TextUtils.isEmpty(ids[1]);
            boolean restricted = DeviceInfoUtil.isRestricted(logTag);
            if (hasIds && !restricted) {
                allowed = true;
            }
        } catch (Exception e) {
            Logger.logError(logTag, HexDecryptUtils.decrypt(new byte[]{}, 71), e);
        }
        return allowed;
    }

    public static synchronized boolean getEnabled() {
        return enabled;
    }

    public static boolean checkFeature() {
        return NetworkUtils.isNetworkConnected();
    }

    public static int getDelay(int i) {
        // When debug logging is on, no delay is applied at all.
        if (Logger.debugEnabled) {
            Logger.log(logTag, HexDecryptUtils.decrypt(new byte[]{}, 225));
            return 0;
        }
        int delay = 60000;
        try {
            // Looks up key i + 1, so i = 0 reads the entry for 1. A missing key gives null, whose
            // unboxing throws and keeps the 60000 ms default.
            delay = (Integer) ConfigManager.getIntervalMap().get(i + 1);
        } catch (Exception unused) {
        }
        Logger.log(logTag, HexDecryptUtils.decrypt(new byte[]{}, 128) + delay);
        return delay;
    }

    public static synchronized void setEnabled(boolean value) {
        enabled = value;
    }
}
