// Stand-in for the ad SDK's APK download manager: nothing is downloading (status 0).
package com.qq.e.comm.plugin.apkmanager;

public class ApkManager {
    private static final ApkManager INSTANCE = new ApkManager();

    public static ApkManager getInstance() { return INSTANCE; }

    public int getStatus(String adKey) { return 0; }
}
