// Stand-in for the ad SDK's ad slot (position id and ad type).
package com.qq.e.comm.plugin.ad;

public class AdSlot {
    public String posId;
    public AdType adType;

    public String getPosId() { return posId; }
    public AdType getAdType() { return adType; }
}
