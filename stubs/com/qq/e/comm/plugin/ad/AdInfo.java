// Stand-in for the ad SDK's request-side ad info (plain fields behind the called getters).
package com.qq.e.comm.plugin.ad;

public class AdInfo {
    public String posId;
    public boolean featureEnabled;
    public int adType;

    public String getPosId() { return posId; }
    public boolean isFeatureEnabled() { return featureEnabled; }
    public int getAdType() { return adType; }
}
