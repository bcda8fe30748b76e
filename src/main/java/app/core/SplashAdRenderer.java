package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.ad.util.Logger;
import device.id.reflect.DeviceInfoUtils;

/**
 * Opens an ad's deeplink in its app when the ad carries validation info and the app is installed.
 */
public class SplashAdRenderer {
    public final Context context;

    public SplashAdRenderer(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isValidDeeplink(String validationInfo, String packageName, String deeplink) {
        if (TextUtils.isEmpty(validationInfo) || TextUtils.isEmpty(deeplink) || TextUtils.isEmpty(packageName)
                || !DeviceInfoUtils.isPackageInstalled(context, packageName)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
            intent.setPackage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.logErrorWithThrowable("SplashAdRenderer", "open " + deeplink, e);
            return false;
        }
    }
}
