// Stand-in for the ad SDK's URL/config resolver: no server config here, so reads return the caller's default and no URL is built.
package com.qq.e.comm.plugin.core.config;

public class UrlResolver {
    public int getInt(String key, int defValue) {
        return defValue;
    }

    public String getString(String key, String defValue) {
        return defValue;
    }

    public String buildUrl(String key, String suffix) {
        return null;
    }

    public int matchUrl(String key, String posId, int defValue) {
        return defValue;
    }
}
