// Stand-in for the ad SDK's APK state: 1 when the package is installed, else 0 (asks the package manager).
package com.qq.e.comm.plugin.apkmanager.state;

import android.content.Context;

import com.qq.e.comm.plugin.apkmanager.install.ApkInstallChecker;

public class ApkStateManager {
    private static final ApkStateManager INSTANCE = new ApkStateManager();

    public static ApkStateManager getInstance() { return INSTANCE; }

    public int getApkStatus(Context context, String packageName) {
        return ApkInstallChecker.isInstalled(context, packageName) ? 1 : 0;
    }
}
