package com.xiaomi.onetrack.payload;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.xiaomi.onetrack.Configuration;

/** The app the library runs in: its context, package, version and the configured app id. */
public class AppContext {
    private static volatile Context context;
    private static volatile Configuration configuration;

    public static void init(Context ctx, Configuration config) {
        context = ctx.getApplicationContext();
        configuration = config;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static Context getInstance() {
        return context;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    private static PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersion() {
        PackageInfo info = packageInfo();
        return info == null ? "" : String.valueOf(info.getLongVersionCode());
    }

    public static String getAppId() {
        return configuration == null ? "" : configuration.getAppId();
    }

    // app id and version, as the upload request names its sender
    public static String getAppInfo() {
        return getAppId() + "/" + getVersionName();
    }
}
