// Stand-in for the ad SDK's ad-type enum: one constant per format the plugin utilities name, each with a plain code.
package com.qq.e.comm.plugin.ad;

public enum AdType {
    UNIFIED_BANNER(1),
    Banner2(2),
    NATIVEEXPRESSAD(3),
    NATIVEUNIFIEDAD(4),
    EXPRESS2(5),
    UNIFIED_INTERSTITIAL(6),
    INTERSTITIAL3(7),
    UNIFIED_INTERSTITIAL_FULLSCREEN(8),
    INTERSTITIAL3_FULL(9),
    REWARDVIDEOAD(10),
    REWARDVIDEOAD2(11),
    SPLASH(12);

    public final int code;

    AdType(int code) {
        this.code = code;
    }

    public int getValue() {
        return code;
    }
}
