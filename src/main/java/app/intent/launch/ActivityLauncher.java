/*
 * Starts an activity from a deep link, a package name, or both. launch builds a single Intent,
 * launchIntent tries a copy pinned to one package by IntentResolver and then the original, and
 * startActivitySafely turns any failure to start into false.
 */
package app.intent.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.net.URISyntaxException;

import app.ad.util.Logger;
import device.id.reflect.DeviceInfoUtils;

/**
 * A helper class to start a deep link.
 */
public class ActivityLauncher implements Launcher {

    @Override
    /**
     * priority: starting by deeplink and package > starting by package > start
     * nothing.
     */
    public boolean launch(Context context, String deepLink, String packageName) {
        Intent i = null;
        if (!TextUtils.isEmpty(deepLink)) {
            try {
                // A deep link that fails to parse is logged and leaves i null, so the package's
                // launch intent is used if one exists.
                i = Intent.parseUri(deepLink, 0);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector and stripping the URI grant flags keeps a
                // parsed link from naming an explicit target or granting URI permissions;
                // BROWSABLE limits it to activities that accept browsable links.
                i.setComponent(null);
                i.setSelector(null);
                i.setFlags(i.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            } catch (URISyntaxException e) {
                Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{},
                    175),
                    Base64DecryptUtils.decrypt(new byte[]{}, 121),
                    e);
            }
        }
        // If the package is not installed, a parsed deep link still starts without a package
        // restriction.
        if (!TextUtils.isEmpty(packageName)
            && DeviceInfoUtils.isPackageInstalled(context, packageName)) {
            if (i == null) {
                i = context.getPackageManager().getLaunchIntentForPackage(packageName);
            } else {
                i.setPackage(packageName);
            }
        }
        if (i != null) {
            // NEW_TASK is required because context may not be an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return launchIntent(context, i);
        } else {
            return false;
        }
    }

    /**
     * Starts the intent. When it names no package, a copy resolved to a
     * single package is tried first, then the original intent.
     */
    public boolean launchIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            Logger.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 56),
                    Base64DecryptUtils.decrypt(new byte[]{}, 153));
            return false;
        }

        boolean success = false;
        // Only an intent without a package is pinned; if that copy fails to start, the unmodified
        // intent is tried, so resolution never blocks a launch.
        if (TextUtils.isEmpty(intent.getPackage())) {
            Intent intentDuplicate = new Intent(intent);
            IntentResolver.setResolvedPackage(intentDuplicate, context);
            success = startActivitySafely(intentDuplicate, context);
        }
        if (!success) {
            success = startActivitySafely(intent, context);
        }
        return success;
    }

    public final boolean startActivitySafely(Intent intent, Context context) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
