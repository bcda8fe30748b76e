/*
 * Gathers device, build and app details into separate JSONObjects for the caller to send or store.
 * Each builder fills one object through a run of puts whose keys come from decrypt calls.
 * EnvConfig.isQuaternaryEnv picks which set of identifiers the device and build objects receive.
 * Any exception stops the remaining puts and is logged. The partly filled object is still
 * returned, never null, except for the null cases in the app info builders.
 */
package app.device;

import app.ad.util.EnvConfig;
import app.ad.util.Logger;
import app.ad.util.SdkEnvironment;
import app.ad.util.UuidUtils;
import app.ad.net.NetUtils;
import device.id.reflect.DeviceInfoUtils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 采集设备信息，组装成 json 对象。
 */
public final class DeviceInfoBuilder {

    /**
     * Locale, network, generated UUID and SDK flag entries are added in every environment. The
     * identifier entries depend on the environment check below.
     */
    public static JSONObject buildDeviceInfo(Context context) {
        JSONObject object = new JSONObject();
        try {

            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 36), DeviceInfoUtils.getLocaleString());
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 224), DeviceInfoUtils.getLanguage2());
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 8), DeviceInfoUtils.getCountryCode());
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 199), DeviceInfoUtils.getProductProperty());

            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 182), NetUtils.getNetworkType2(context));
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 165), NetUtils.getNetStateName(context));
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 41), NetUtils.getSimOperatorPrefix(context));

            object.put(HexDecryptUtils.decrypt(new byte[]{}, 137), UuidUtils.generateUuid());

            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 179), SdkEnvironment.isEnabled());

            // In that environment only an advertising ID and a boolean from EnvConfig are added.
            // Otherwise the device ID, unique ID, Android ID, local IPv4 and three directory paths
            // are added instead.
            if (EnvConfig.isQuaternaryEnv()) {
                object.put(HexDecryptUtils.decrypt(new byte[]{}, 128),
                        AdvertisingIdHelper.d().c());
                object.put(HexDecryptUtils.decrypt(new byte[]{}, 92),
                        EnvConfig.invokeBooleanProvider(context));
            } else {
                object.put(HexDecryptUtils.decrypt(new byte[]{}, 131),
                        DeviceInfoUtils.getEncodedDeviceId(context));
                object.put(HexDecryptUtils.decrypt(new byte[]{}, 14), DeviceInfoUtils.getUniqueId(context));

                object.put(Base64DecryptUtils.decrypt(new byte[]{}, 69), EnvConfig.invokeStringProvider(context));
                object.put(Base64DecryptUtils.decrypt(new byte[]{}, 8), DeviceInfoUtils.getAndroidId(context));
                object.put(Base64DecryptUtils.decrypt(new byte[]{}, 59), NetUtils.getLocalIpv4Base64());

                object.put(Base64DecryptUtils.decrypt(new byte[]{}, 230), EnvConfig.getOtherDir(context));
                object.put(Base64DecryptUtils.decrypt(new byte[]{}, 110), EnvConfig.getExternalDir(context));
                object.put(Base64DecryptUtils.decrypt(new byte[]{}, 58), EnvConfig.getInternalDir(context));
            }

            // This is added after the branch, so both environments include it unless an earlier
            // put threw.
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 206), DeviceInfoUtils.getUserAgent());
        } catch (Exception e) {
            // A failure partway leaves only the keys put before it, so callers cannot assume every
            // key is present.
            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 135), HexDecryptUtils.decrypt(new byte[]{}, 91), e);
        }
        return object;
    }

    /**
     * Screen size, density, model, OS versions and environment name go into a second object,
     * separate from the device object.
     */
    public static JSONObject buildBuildInfo(Context context) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 244), DeviceInfoUtils.getMinScreenSize(context));
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 139), DeviceInfoUtils.getMaxScreenSize(context));
            // The cast truncates the density, for example 2.75 becomes 2.
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 21), (int) DeviceInfoUtils.getScreenDensity(context));
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 106), Build.MODEL);
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 2), Build.DEVICE);
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 56), DeviceInfoUtils.getOsVersion(context));
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 73), DeviceInfoUtils.getOsIncrementalVersion());
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 106), DeviceInfoUtils.getPropertyWithDefault());
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 166), EnvConfig.getEnvName());
            // Locale.US keeps the lowercasing independent of the device locale. For example, under
            // a Turkish locale "I" would become a dotless i.
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 116), Build.MANUFACTURER.toLowerCase(Locale.US));

            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 186), EnvConfig.isQuaternaryEnv());
            // This value is a constant string from a decrypt call, not a reading from the device.
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 183), HexDecryptUtils.decrypt(new byte[]{}, 102));

            // These two entries are only added in the same environment that uses the advertising
            // ID branch above.
            if (EnvConfig.isQuaternaryEnv()) {
                obj.put(HexDecryptUtils.decrypt(new byte[]{}, 50), DeviceInfoUtils.getManufacturerProperty());
                obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 73), DeviceInfoUtils.getRegion());
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 253), HexDecryptUtils.decrypt(new byte[]{}, 243), e);
        }
        return obj;
    }

    /**
     * 收集应用信息
     */
    public static JSONObject buildAppInfo(Context context) {
        // A null context yields null rather than an empty object, so callers must check.
        if (context == null) {
            return null;
        }

        return buildAppInfoFor(context, context.getPackageName());
    }

    /**
     * Can describe any installed package, not only the caller's own. The version code is looked up
     * for the given name.
     */
    public static JSONObject buildAppInfoFor(Context context, String packageName) {
        // Returns null for a null context or a null or empty package name. Otherwise it returns an
        // object even if a put below fails.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 247), DeviceInfoUtils.getSecurityStatus());
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 153), packageName);
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 142), DeviceInfoUtils.getVersionCode(context, packageName));
        } catch (Exception e) {
            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 91), HexDecryptUtils.decrypt(new byte[]{}, 42), e);
        }
        return obj;
    }
}
