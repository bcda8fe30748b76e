// Stand-in for the ad SDK's cached strategy codes: none are cached, so each read gives the caller's default.
package com.qq.e.comm.plugin.cache;

public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() { return INSTANCE; }

    public int getInt(String key, String subKey, int defValue) { return defValue; }

    public int getInt(String key, int defValue) { return defValue; }
}
