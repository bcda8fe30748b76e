/*
 * Reads an integer setting for an ad type from the global config manager. The config section is
 * chosen by ad type group: banner, native/express or interstitial.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.core.GlobalContext;

/**
 * 按广告类型读取配置
 */
public class AdConfigUtils {
    public static int getAdConfigValue(AdType adType, String TAG_KEY) {
        String SUB_TAG;
        switch (adType) {
            case UNIFIED_BANNER:
            case Banner2:
                SUB_TAG = HexDecryptUtils.decrypt(new byte[]{}, 131);
                break;
            case NATIVEEXPRESSAD:
            case NATIVEUNIFIEDAD:
            case EXPRESS2:
                SUB_TAG = HexDecryptUtils.decrypt(new byte[]{}, 136);
                break;
            case UNIFIED_INTERSTITIAL:
            case INTERSTITIAL3:
                SUB_TAG = Base64DecryptUtils.decrypt(new byte[]{}, 230);
                break;
            default:
                // Ad types outside the three groups skip the config lookup and get 50 directly.
                return 50;
        }
        // 50 is also passed to getInt as its fallback, so a listed ad type with no stored value
        // also yields 50.
        int defaultValue = 50;
        // 获得此样式广告对应的配置
        defaultValue =
                GlobalContext.getInstance()
                        .getConfigManager()
                        .getInt(SUB_TAG, TAG_KEY, defaultValue);
        return defaultValue;
    }
}
