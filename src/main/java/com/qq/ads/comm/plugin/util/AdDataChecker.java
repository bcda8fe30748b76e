package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.hybrid.HybridAdInfo;

/**
 * Hybrid ad payload check: an ad without a payload is left out.
 */
public class AdDataChecker {
    public static boolean isExcluded(HybridAdInfo.HybridData data) {
        return data == null;
    }
}
