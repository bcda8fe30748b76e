// Stand-in for the ad SDK's hybrid ad model (plain fields behind the called getters).
package com.qq.e.comm.plugin.hybrid;

import com.qq.e.comm.plugin.model.AdInfo;

public class HybridAdInfo extends AdInfo {
    public String key;
    public String subKey;
    public int type;
    public boolean loaded;
    public HybridData data;

    /** The hybrid payload; it may be marked restricted. */
    public static class HybridData {
        public boolean restricted;

        public boolean isRestricted() { return restricted; }
    }

    public String getKey() { return key; }
    public String getSubKey() { return subKey; }
    public int getType() { return type; }
    public boolean isLoaded() { return loaded; }
    public HybridData getData() { return data; }
}
