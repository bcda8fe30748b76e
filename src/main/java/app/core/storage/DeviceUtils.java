/*
 * Static Android helpers that look up resource ids by name, set the window's system UI visibility,
 * classify screen size and connection type, divide doubles with decimal rounding, and read
 * manifest meta-data. The methods share no state and take their Context on each call. Several of
 * them return 0 or an empty string instead of throwing when the context is null or a lookup fails.
 * getSystemResId passes names built at run time by Base64DecryptUtils into getResourceId.
 */
package app.core.storage;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.math.BigDecimal;

public final class DeviceUtils {
    /**
     * Resolves through the Resources of this app's own package, so the id always belongs to this
     * package. getIdentifier returns 0 when nothing matches. The same 0 comes back for a null
     * context or a missing package, so callers must treat 0 as "not found".
     */
    public static int getResourceId(Context context, String name, String type) {
        if (context == null) {
            return 0;
        } else {
            PackageManager pkgManager = context.getPackageManager();

            try {
                Resources res = pkgManager.getResourcesForApplication(context.getPackageName());
                return res.getIdentifier(name, type, context.getPackageName());
            } catch (NameNotFoundException e) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    public static int getSystemResId(Context context) {
        // Both the resource name and the type are strings produced at run time. A result of 0
        // means a null context or no matching resource.
        return context != null ? getResourceId(context, Base64DecryptUtils.decrypt(new byte[]{}, 194), Base64DecryptUtils.decrypt(new byte[]{}, 176)) : 0;
    }

    public static void setFullScreen(Activity activity) {
        // Below KitKat the call is skipped, and the window keeps its current system UI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }

    }

    public static boolean isTablet(Context context) {
        // Keeps the low four bits of screenLayout, since 15 is binary 1111, and treats any value
        // of 3 or more as a tablet.
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    /**
     * Double.toString gives BigDecimal the short decimal form of each double, so 0.1 is read as
     * exactly 0.1 and not as its binary expansion. The division then rounds half up to scale
     * places. For example, divide2(1, 3, 2) gives 0.33 and divide2(2, 3, 2) gives 0.67. A d2 of 0
     * throws ArithmeticException, and NaN or infinite input throws NumberFormatException.
     */
    public static double divide2(double d1, double d2, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String getNetworkType(Context context) {
        // Stays empty when the context is null or when no network is connected or connecting.
        String netType = "";
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 145));
            // getActiveNetworkInfo can return null when no network is active, hence the null check
            // below.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                // The type name is lowercased first, so the match ignores case. A match gives one
                // fixed label, and any other type is labelled by its subtype.
                boolean type = networkInfo.getTypeName().toLowerCase().equals(HexDecryptUtils.decrypt(new byte[]{}, 216));
                if (type) {
                    netType = Base64DecryptUtils.decrypt(new byte[]{}, 44);
                } else {
                    String defaultType = HexDecryptUtils.decrypt(new byte[]{}, 57);
                    String subTypeName;
                    // Subtypes are matched by number. Any subtype not listed, including 0, falls
                    // through to defaultType.
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_UMTS /*3*/:
                            subTypeName = HexDecryptUtils.decrypt(new byte[]{}, 78);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0 /*5*/:
                            subTypeName = HexDecryptUtils.decrypt(new byte[]{}, 185);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A /*6*/:
                            subTypeName = HexDecryptUtils.decrypt(new byte[]{}, 105);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA /*8*/:
                            subTypeName = HexDecryptUtils.decrypt(new byte[]{}, 136);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA /*9*/:
                            subTypeName = HexDecryptUtils.decrypt(new byte[]{}, 45);
                            break;
                        case 10:
                            subTypeName = HexDecryptUtils.decrypt(new byte[]{}, 90);
                            break;
                        case 12:
                            subTypeName = Base64DecryptUtils.decrypt(new byte[]{}, 232);
                            break;
                        case 13:
                            subTypeName = Base64DecryptUtils.decrypt(new byte[]{}, 57);
                            break;
                        case 14:
                            subTypeName = HexDecryptUtils.decrypt(new byte[]{}, 200);
                            break;
                        case 15:
                            subTypeName = Base64DecryptUtils.decrypt(new byte[]{}, 42);
                            break;
                        default:
                            subTypeName = defaultType;
                            break;
                        // This case comes after default and is the last one, so it needs no break;
                        // where a case sits in the switch does not change which case matches.
                        case TelephonyManager.NETWORK_TYPE_1xRTT /*7*/:
                            subTypeName = Base64DecryptUtils.decrypt(new byte[]{}, 145);
                    }

                    netType = subTypeName;
                }
            }
        }

        return netType;
    }

    public static String getMetaData(Context context, String key) {
        // Stays empty on any failure, including a null context or a manifest with no meta-data
        // Bundle, because every exception is caught below.
        String md = "";

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            if (ai.metaData.get(key) != null) {
                // Joining with the empty string turns any stored value into its String form; for
                // example, an integer meta-data value of 5 returns "5".
                md = md + ai.metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return md;
    }
}
