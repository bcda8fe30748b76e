// Stand-in for the ad SDK's ad parameters (only the ad type code is read).
package com.qq.e.comm.plugin.ad;

public class AdParams {
    public int adType;

    public int getAdType() { return adType; }
}
