/*
 * Checks and requests runtime permissions: single and multiple grant checks, a lookup of the
 * permissions the manifest requests, and a request whose result is not returned here.
 */
package app.core.storage;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static boolean isAboveM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * From M onward the check goes through ContextCompat; below M it asks PackageManager for this
     * package. Both branches return true only for PERMISSION_GRANTED.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = ContextCompat.checkSelfPermission(context, permission);
            return !(result != PackageManager.PERMISSION_GRANTED);
        } else {
            return context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED ? false : true;
        }
    }

    public static boolean isPermissionDeclared(Context context, String permission) {
        try {
            PackageInfo packageInfo = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            //permissions array of all requested permissions specified in the manifest.
            String[] permissions = packageInfo.requestedPermissions;
            if (permissions == null) {
                return false;
            }
            for (String per : permissions) {
                // contains is a substring match, so a short name such as "CAMERA" matches any
                // declared permission whose name includes it.
                if (per.contains(permission)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * Stops at the first permission that is not granted. An empty argument list returns true.
     */
    public static boolean hasAllPermissions(Context context, String... permissions) {
        for (String per : permissions) {
            if (!hasPermission(context, per)) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String... permissions) {
        // A null or empty array sends no request.
        if (permissions != null && permissions.length > 0) {
            try {
                // The request code is always 1, so onRequestPermissionsResult cannot tell these
                // requests apart. Any exception is swallowed, and a failed request gives no
                // signal.
                ActivityCompat.requestPermissions(activity, permissions, 0x01);
            } catch (Exception ex) {
            }
        }
    }

}
