// Stand-in for the ad SDK's ad-kind checks: plain, no ad is of a special kind and no kind is enabled.
package com.qq.e.comm.plugin.adkind;

import android.content.Context;

import com.qq.e.comm.plugin.model.AdInfo;

public class AdKindChecker {
    public static boolean isPrimaryKind(AdInfo adInfo) { return false; }
    public static boolean isSecondaryKind(AdInfo adInfo) { return false; }
    public static boolean check(String kind, Context context, String placementId) { return false; }
}
