// Stand-in for the ad SDK's display ad data (logo URL and position id).
package com.qq.e.comm.plugin.data;

public class AdInfo {
    public String adLogoUrl;
    public String posId;

    public String getAdLogoUrl() { return adLogoUrl; }
    public String getPosId() { return posId; }
}
