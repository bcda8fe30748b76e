// Stand-in for the ad SDK's splash support check: not supported.
package com.qq.e.comm.plugin.splash;

import com.qq.e.comm.plugin.ad.AdInfo;

public class SplashChecker {
    public static boolean isSupported(AdInfo adInfo) { return false; }
}
