// Stand-in for the ad SDK's native express ad check: not supported.
package com.qq.e.comm.plugin.gdtnativead;

public class NativeExpressAdUtil {
    public static boolean isSupported(String placementId) { return false; }
}
