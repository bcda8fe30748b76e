/*
 * Computes device checks once, when the class loads, from Build fields and from strings read
 * through ReflectInvoker. Each flag is final, so it reflects the device as it was at first use of
 * the class. hasSpecialMarker repeats its lookup on every call.
 */
package app.ad.util;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import device.id.reflect.ReflectInvoker;

/**
 * 设备兼容性相关
 */
public class DeviceCompat extends Build {

    public static final boolean IS_MATCHED_VERSION;
    public static final boolean IS_TYPE_MATCHED;
    public static final boolean HAS_PROPERTY_SUFFIX;
    public static final boolean HAS_SPECIAL_MARK;

    static {
        // An empty or missing incremental version string makes this false without running the
        // pattern match.
        IS_MATCHED_VERSION = !TextUtils.isEmpty(Build.VERSION.INCREMENTAL) && Build.VERSION.INCREMENTAL.matches(Base64DecryptUtils.decrypt(new byte[]{}, 55));
        // Must be assigned after IS_MATCHED_VERSION, because it is true only when the build type
        // matches and that flag is false.
        IS_TYPE_MATCHED = Base64DecryptUtils.decrypt(new byte[]{}, 113).equals(Build.TYPE) && !IS_MATCHED_VERSION;
        // True if either of two looked-up strings ends with its expected suffix; each lookup
        // passes an empty string as the second argument.
        HAS_PROPERTY_SUFFIX = ReflectInvoker.invokeStringMethodWith(HexDecryptUtils.decrypt(new byte[]{}, 42), "").endsWith(HexDecryptUtils.decrypt(new byte[]{}, 121)) || ReflectInvoker.invokeStringMethodWith(HexDecryptUtils.decrypt(new byte[]{}, 99), "").endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 65));
        String readStr = ReflectInvoker.invokeStringMethod(HexDecryptUtils.decrypt(new byte[]{}, 56));
        HexDecryptUtils.decrypt(new byte[]{}, 153).equals(readStr);
        HAS_SPECIAL_MARK = ReflectInvoker.invokeStringMethodWith(HexDecryptUtils.decrypt(new byte[]{}, 174), "").contains(HexDecryptUtils.decrypt(new byte[]{}, 17));
        hasSpecialMarker();
    }

    /**
     * Unlike the static flags, this runs the lookup again on each call.
     */
    public static boolean hasSpecialMarker() {
        return ReflectInvoker.invokeStringMethod(HexDecryptUtils.decrypt(new byte[]{}, 32)).contains(Base64DecryptUtils.decrypt(new byte[]{}, 63));
    }
}
