// Stand-in for the ad SDK's interstitial ad check: not supported.
package com.qq.e.comm.plugin.intersitial2;

public class InterstitialAdUtil {
    public static boolean isSupported(String placementId) { return false; }
}
