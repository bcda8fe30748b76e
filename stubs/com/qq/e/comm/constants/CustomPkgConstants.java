// Stand-in for the ad SDK's custom component names: none are customised (null), so the callers' defaults hold.
package com.qq.e.comm.constants;

public class CustomPkgConstants {
    public static String getADActivityName() { return null; }
    public static String getDownLoadServiceName() { return null; }
    public static String getLandscapeADActivityName() { return null; }
    public static String getPortraitADActivityName() { return null; }
    public static String getRewardvideoLandscapeADActivityName() { return null; }
    public static String getRewardvideoPortraitADActivityName() { return null; }
}
