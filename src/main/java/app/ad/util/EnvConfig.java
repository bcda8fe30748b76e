package app.ad.util;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * The ad layer's environment as an ad request reports it: its name and kind, the two id providers and the app's folders.
 */
public final class EnvConfig {
    public static boolean quaternaryEnv;

    public static boolean isQuaternaryEnv() {
        return quaternaryEnv;
    }

    public static String getEnvName() {
        return Build.TYPE;
    }

    // No limit-ad-tracking provider on this host: tracking is not limited.
    public static boolean invokeBooleanProvider(Context context) {
        return false;
    }

    // No device-id provider on this host.
    public static String invokeStringProvider(Context context) {
        return "";
    }

    public static String getOtherDir(Context context) {
        return pathOf(context.getCacheDir());
    }

    public static String getExternalDir(Context context) {
        return pathOf(context.getExternalFilesDir(null));
    }

    public static String getInternalDir(Context context) {
        return pathOf(context.getFilesDir());
    }

    public static String pathOf(File dir) {
        return dir == null ? "" : dir.getAbsolutePath();
    }
}
