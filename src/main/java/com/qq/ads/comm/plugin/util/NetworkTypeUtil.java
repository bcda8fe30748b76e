/*
 * Turns a config key into a network type code, and derives a display name and simple checks from
 * that code. resolveNetworkType reads the code and follows one level of indirection through the
 * cache manager. It stores the result in a shared static field that every call overwrites, while
 * the other helpers use its return value.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.cache.CacheManager;
import com.qq.e.comm.plugin.core.GlobalContext;

import java.util.HashMap;
import java.util.Map;

public class NetworkTypeUtil {
    public static Integer cachedType;
    public static Map<Integer, String> typeNames;

    public static int resolveNetworkType(String str) {
        cachedType = Integer.valueOf(GlobalContext.getInstance().getConfig().getInt(str, 0));
        // Example: a config value of 4 returns 4; a value of 12000 reads cache key "12000"
        // instead, which defaults to 0.
        if (cachedType.intValue() < 10000) {
            return cachedType.intValue();
        }
        // Values of 10000 and above are keys of another cached entry.
        cachedType = Integer.valueOf(CacheManager.getInstance().getInt(String.valueOf(cachedType), 0));
        return cachedType.intValue();
    }

    public static boolean isZero(double d) {
        return d == 0.0d;
    }

    public static String getNetworkTypeName(String str) {
        // The name table is built lazily without locking; codes other than 2, 3 and 4 map to null.
        if (typeNames == null) {
            typeNames = new HashMap();
            typeNames.put(2, HexDecryptUtils.decrypt(new byte[]{-109, -46}, 210));
            typeNames.put(3, Base64DecryptUtils.decrypt(new byte[]{}, 203));
            typeNames.put(4, Base64DecryptUtils.decrypt(new byte[]{}, 151));
        }
        return typeNames.get(Integer.valueOf(resolveNetworkType(str)));
    }

    public static boolean isFraction(double d) {
        return d > 0.0d && d < 1.0d;
    }

    public static boolean isOtherNetwork(String str) {
        int resolveNetworkType = resolveNetworkType(str);
        // An unset key resolves to 0, so it counts the same as type 2 here.
        return (resolveNetworkType == 0 || resolveNetworkType == 2) ? false : true;
    }

    public static boolean isType4Network(String str) {
        return resolveNetworkType(str) == 4;
    }
}
