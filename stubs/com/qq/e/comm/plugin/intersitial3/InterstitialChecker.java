// Stand-in for the ad SDK's interstitial support check: not supported.
package com.qq.e.comm.plugin.intersitial3;

public class InterstitialChecker {
    public static boolean isSupported(String position) { return false; }
}
