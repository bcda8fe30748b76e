/*
 * Gathers device, app and display facts for the SDK: package versions and install state, OS build
 * fields, locale and country, screen size and density, the WebView user agent, and two device
 * identifiers. Identifier lookups go through layered caches: a volatile static field first, then a
 * lazily created PrefsStore, then a live system source whose value is written back to the store.
 * Several values come from ReflectInvoker string calls, with java.util.Locale as the fallback in
 * some of them. Screen extremes and the user agent are held in static fields after the first
 * usable read, so later calls return that first value.
 */
package device.id.reflect;

import app.ad.util.Logger;
import app.ad.util.Md5Util;
import app.ad.util.PrefsStore;
import app.ad.util.SdkEnvironment;
import app.ad.util.StringUtils2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.FileProvider;

import java.io.File;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

/**
 * The lint suppressions cover the permission-gated reads below (telephony device id, Wi-Fi MAC)
 * and the WifiManager lookup; every member of the class is static.
 */
@SuppressLint({"MissingPermission", "HardwareIds", "WifiManagerPotentialLeak"})
public final class DeviceInfoUtils {

    // Backing field for getStore; volatile so the double-checked lazy initialisation publishes a
    // fully built instance to other threads.
    public static volatile PrefsStore store;

    // Cached raw device id; while it is null or empty, getDeviceId goes back to the store and then
    // telephony on every call.
    public static volatile String deviceId;

    // Cached MD5 of the MAC address, filled by getUniqueId from the store or a fresh MAC read; it
    // stays empty when neither source gives a value, so later calls retry.
    public static volatile String uniqueId;

    // Starts as an empty string, so getUserAgent's isNotEmpty check treats it as unset; an
    // exception during lookup leaves the previous value in place.
    public static String userAgent = "";

    // Zero means not yet measured; getMaxScreenSize measures once and then returns this value.
    public static volatile int maxScreenSize;

    // Zero means not yet measured; getMinScreenSize measures once and then returns this value.
    public static volatile int minScreenSize;

    // The outer null test skips the monitor once the store exists; the inner test under the class
    // lock stops two threads that both passed the first check from building two stores.
    public static PrefsStore getStore() {
        if (store == null) {
            synchronized (DeviceInfoUtils.class) {
                if (store == null) {
                    store = new PrefsStore(HexDecryptUtils.decrypt(new byte[]{}, 95));
                }
            }
        }
        return store;
    }

    /**
     * 判断本应用进程是否处于后台（importance == 400）
     */
    public static boolean isMainProcess(Application application) {
        // Returns false when the activity service cannot be obtained.
        ActivityManager am = (ActivityManager) application.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 241));
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        if (processInfoList != null && processInfoList.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo appInfo : processInfoList) {
                if (appInfo == null) {
                    continue;
                }
                String processName = appInfo.processName;
                // Only the process whose name equals the package name counts, and only at
                // importance 400 (ActivityManager's background level); any other importance, such
                // as foreground, falls through to false.
                if (!TextUtils.isEmpty(processName) && TextUtils.equals(processName, application.getPackageName())
                        && appInfo.importance == 400) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取app版本号
     *
     * @param appId 包名
     * @return 版本号
     */
    public static int getVersionCode(Context context, String appId) {
        // Result codes: -1 when the package is absent or the lookup failed (getPackageInfo2
        // swallows the exception), -2 when it is installed but disabled, otherwise the real
        // versionCode.
        PackageInfo packageInfo = getPackageInfo2(context, appId, 0);
        if (packageInfo == null) {
            return -1;
        }
        if (!packageInfo.applicationInfo.enabled) {
            return -2;
        }
        return packageInfo.versionCode;
    }

    /**
     * 获取app版本名
     *
     * @param appId 包名
     * @return 版本名
     */
    public static String getVersionName(Context context, String appId) {
        // Null both when the package is not found and when its versionName is itself null.
        PackageInfo packageInfo = getPackageInfo2(context, appId, 0);
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return null;
    }

    /**
     * 获取app版本号
     *
     * @return 版本号
     */
    public static int getAppVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    /**
     * 获取app版本名
     *
     * @return 版本名
     */
    public static String getAppVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    /**
     * 获取系统内部版本号
     *
     * @return String
     */
    public static String getOsIncrementalVersion() {
        // When the build field is null or empty, a fixed string from Base64DecryptUtils is
        // returned in its place.
        return TextUtils.isEmpty(Build.VERSION.INCREMENTAL) ? Base64DecryptUtils.decrypt(new byte[]{}, 171) : Build.VERSION.INCREMENTAL;
    }

    /**
     * 获取操作系统版本号
     *
     * @return String
     */
    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    /**
     * 从网络接口读取MAC地址
     *
     * @return String
     */
    public static String getMacAddressFromInterfaces() {
        try {
            // getNetworkInterfaces can return null when the device has no interfaces; the null
            // check skips the loop and returns null.
            Enumeration<NetworkInterface> nif = NetworkInterface.getNetworkInterfaces();
            if (nif == null) {
                return null;
            }
            // Only the interface whose name equals this string is read; every other interface is
            // skipped.
            String name = HexDecryptUtils.decrypt(new byte[]{}, 40);
            while (nif.hasMoreElements()) {
                NetworkInterface iface = nif.nextElement();

                if (iface != null && TextUtils.equals(name, iface.getName())) {
                    byte[] mac = iface.getHardwareAddress();

                    // An interface with no hardware address, or an empty one, is passed over and
                    // the search continues with later interfaces.
                    if (mac != null && mac.length > 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (byte b : mac) {
                            String format = Base64DecryptUtils.decrypt(new byte[]{}, 250);
                            stringBuilder.append(String.format(format, b));
                        }
                        // After all bytes are appended, the last character of the joined text is
                        // removed once; an empty builder is left as is.
                        int length = stringBuilder.length();
                        if (length > 0) {
                            stringBuilder.deleteCharAt(length - 1);
                        }

                        return stringBuilder.toString();
                    }
                }
            }
        } catch (Exception ignored) {

        }
        // Any exception while enumerating or reading ends here with null, the same as the
        // not-found case.
        return null;
    }

    /**
     * 获取MAC地址：API 23以下从Wi-Fi读取，否则从网络接口读取
     */
    public static String getMacAddress2(Context context) {
        String mac = null;
        try {
            // Below API 23 the MAC comes from the current Wi-Fi connection info; from API 23 the
            // platform returns a constant placeholder there, so the interface scan is used
            // instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                WifiManager wifi = (WifiManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 231));
                // A null WifiManager or WifiInfo raises an exception that the catch below turns
                // into a null result.
                WifiInfo info = wifi.getConnectionInfo();
                mac = info.getMacAddress();
            } else {
                mac = getMacAddressFromInterfaces();
            }
        } catch (Exception e) {
        }
        return mac;
    }

    /**
     * px转dp
     */
    public static int pxToDp(Context context, float widthPx) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest whole dp, e.g.
        // 300 px at density 2.75 gives 109.09 + 0.5 = 109.59, cast to 109.
        return (int) (widthPx / density + 0.5f);
    }

    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding as pxToDp, e.g. 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, cast to
        // 26 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取androidId的MD5值
     *
     * @param context 上下文
     * @return androidId的MD5，失败返回空串
     */
    public static String getAndroidId(Context context) {
        try {
            // The raw id is never returned, only its MD5; any exception, including one from
            // Md5Util, gives an empty string rather than null.
            String androidId = Settings.Secure.getString(context.getContentResolver(), HexDecryptUtils.decrypt(new byte[]{}, 173));
            return Md5Util.md5(androidId);
        } catch (Exception e) {
            return "";
        }
    }

    public static int getScreenWidth(Context context) {
        // Reads the resources' current metrics, which follow the current orientation, unlike the
        // getRealMetrics path in getMinScreenSize.
        return context.getResources().getDisplayMetrics().widthPixels;

    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenDensity(Context context) {
        // -1 is returned only when reading the metrics throws, so it can be told apart from a real
        // density, which is positive.
        float density = -1;
        try {
            density = context.getResources().getDisplayMetrics().density;

        } catch (Exception e) {
            Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 23), HexDecryptUtils.decrypt(new byte[]{}, 175), e);
        }
        return density;
    }

    /**
     * 根据包名打开对应的app
     *
     * @param appId 包名
     * @return 打开app是否成功
     */
    public static boolean launchApp(Context context, String appId) {
        try {
            // getLaunchIntentForPackage returns null when the package is absent or has no launcher
            // entry, which yields false without an exception; a failing startActivity is logged
            // and also yields false.
            Intent it = context.getPackageManager().getLaunchIntentForPackage(appId);

            if (it != null) {
                context.startActivity(it);
                return true;
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 132), e);
        }
        return false;
    }

    /**
     * 获取包的信息
     *
     * @param appId 包名
     * @param flags 信息标志
     * @return 失败返回null
     */
    public static PackageInfo getPackageInfo2(Context context, String appId, int flags) {
        try {
            // NameNotFoundException and every other failure become null, which the callers in this
            // class treat as not installed or unknown.
            return context.getPackageManager().getPackageInfo(appId, flags);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 某个app是否安装
     *
     * @param appId 包名
     * @return 是否安装
     */
    public static boolean isPackageInstalled(Context context, String appId) {
        PackageInfo packageInfo = getPackageInfo2(context, appId, 0);
        // A PackageInfo without applicationInfo also counts as not installed.
        return packageInfo != null && packageInfo.applicationInfo != null;
    }

    public static boolean isMainThread() {
        // Compares Looper identity; a thread with no Looper gets null from myLooper and so false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static String getCountryCode() {
        // Sources are tried in order: this ReflectInvoker value if non-empty, then the reflective
        // chain below on API 24 and up, then Locale.getDefault().
        String countryCode = ReflectInvoker.invokeStringMethodWith(Base64DecryptUtils.decrypt(new byte[]{}, 255), "");
        try {
            if (!TextUtils.isEmpty(countryCode)) {
                return countryCode;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Looks up a class by name, calls a static no-argument method on it, asks the
                // result for a size, and only when that size is a positive Integer calls an
                // int-indexed method with 0 and a no-argument method on that element.
                String localesClzName = HexDecryptUtils.decrypt(new byte[]{}, 180);
                Class localesClz = Class.forName(localesClzName);
                String getDefaultMethodName = Base64DecryptUtils.decrypt(new byte[]{}, 168);
                Method getDefaultMethod = localesClz.getMethod(getDefaultMethodName);
                Object localeListObj = getDefaultMethod.invoke(null);
                Method getSizeMethod = localeListObj.getClass().getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 38));
                Object obj = getSizeMethod.invoke(localeListObj);
                // Checking for a positive size means index 0 is never requested from an empty
                // result.
                if (obj instanceof Integer && (Integer) obj > 0) {
                    Class clz = localeListObj.getClass();
                    String methodName = HexDecryptUtils.decrypt(new byte[]{}, 166);
                    Method method = clz.getMethod(methodName, int.class);
                    Object localeObj = method.invoke(localeListObj, 0);

                    Class localeClz = localeObj.getClass();
                    String countryName = Base64DecryptUtils.decrypt(new byte[]{}, 213);
                    Method countryMethod = localeClz.getMethod(countryName);
                    Object country = countryMethod.invoke(localeObj);
                    // Only a String result is kept; anything else leaves countryCode as the
                    // earlier ReflectInvoker value.
                    if (country instanceof String) {
                        countryCode = (String) country;
                    }
                }
            }

        } catch (Exception e) {
            // Any reflection failure returns the current value at once, skipping the
            // Locale.getDefault() fallback below.
            return countryCode;
        }
        try {
            // Reached when reflection did not run or found no String; the JVM default locale's
            // country is then used, e.g. "US" for en_US.
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = Locale.getDefault().getCountry();
            }
        } catch (Exception e) {
        }

        return countryCode;
    }

    public static String getManufacturerProperty() {
        return ReflectInvoker.invokeStringMethodWith(Base64DecryptUtils.decrypt(new byte[]{}, 9), "");
    }

    public static String getProductProperty() {
        return ReflectInvoker.invokeStringMethodWith(Base64DecryptUtils.decrypt(new byte[]{}, 252), "");
    }

    public static String getLanguage2() {
        String languageLocale = ReflectInvoker.invokeStringMethodWith(Base64DecryptUtils.decrypt(new byte[]{}, 215), "");
        // An empty reflective result falls back to the JVM default locale's language code, e.g.
        // "en".
        if (TextUtils.isEmpty(languageLocale)) {
            languageLocale = Locale.getDefault().getLanguage();
        }

        return languageLocale;
    }

    public static String getRegion() {
        // Unlike getLanguage2 there is no Locale fallback; the ReflectInvoker result is returned
        // as it is.
        String region = ReflectInvoker.invokeStringMethodWith(Base64DecryptUtils.decrypt(new byte[]{}, 131), "");
        return region;
    }

    public static String getPropertyWithDefault() {
        // Unlike the neighbouring getters, the second argument here is a fixed non-empty string
        // rather than "".
        return ReflectInvoker.invokeStringMethodWith(Base64DecryptUtils.decrypt(new byte[]{}, 148), Base64DecryptUtils.decrypt(new byte[]{}, 48));
    }

    /**
     * 两个属性都不存在时返回一个固定值，否则返回另一个
     */
    public static String getSecurityStatus() {
        // Both debug lines are written on every call, before the check.
        Logger.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 107), new Object[]{});
        Logger.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 45), new Object[]{});
        // The first value is returned only when both lookups give null; a non-null result from
        // either, even an empty one, selects the second value. The && means the second lookup runs
        // only when the first gave null.
        if (ReflectInvoker.invokeStringMethod(Base64DecryptUtils.decrypt(new byte[]{}, 203)) == null
                && ReflectInvoker.invokeStringMethod(HexDecryptUtils.decrypt(new byte[]{}, 102)) == null) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 97);
        }
        return HexDecryptUtils.decrypt(new byte[]{}, 205);
    }

    public static String getUserAgent() {
        // A cached non-empty agent skips all WebView work.
        if (StringUtils2.isNotEmpty(userAgent)) {
            return userAgent;
        }

        // Prepares a Looper when the calling thread has none, so the WebView calls below run on a
        // thread that has one.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        try {
            // API 17 and later read the default agent without building a WebView; older releases
            // create a WebView and read its settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // The SDK-wide context from SdkEnvironment is used, not a caller-supplied one.
                userAgent = WebSettings.getDefaultUserAgent(SdkEnvironment.getContext());
            } else {
                userAgent = new WebView(SdkEnvironment.getContext()).getSettings().getUserAgentString();
            }

        } catch (Exception e) {
        }
        return userAgent;
    }

    /**
     * 安装客户端
     */
    public static void installApk(Context context, String path) {
        try {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 154), Base64DecryptUtils.decrypt(new byte[]{}, 51));

            Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 26));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    String authority = context.getPackageName() + HexDecryptUtils.decrypt(new byte[]{}, 70);
                    Uri uri = FileProvider.getUriForFile(context, authority, new File(path));
                    intent.setDataAndType(uri, HexDecryptUtils.decrypt(new byte[]{}, 130));
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{79, 70, 89, 121, 81, 67, 57, 71, 73, 110, 99, 68, 97, 103, 90, 49, 10}, 121), Base64DecryptUtils.decrypt(new byte[]{}, 6), e);
                    // If the content URI cannot be built, for example for a path outside the
                    // provider's configured roots, the error is logged and nothing is launched.
                    return;
                }
            } else {
                // Before API 24 a plain file URI is handed over; NEW_TASK lets a non-Activity
                // context start the installer.
                intent.setDataAndType(Uri.fromFile(new File(path)), Base64DecryptUtils.decrypt(new byte[]{}, 249));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // Any launch failure, such as no activity handling the intent, is logged at debug
            // level and swallowed.
            context.startActivity(intent);

        } catch (Exception e) {
            Logger.logDebugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 231), Base64DecryptUtils.decrypt(new byte[]{}, 128), e);
        }
    }

    public static String getDeviceId(Context context) {
        // Lookup order is memory, then the PrefsStore, then TelephonyManager; only a non-empty
        // telephony result is written back to the store.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        PrefsStore store = getStore();

        deviceId = store.getString(Base64DecryptUtils.decrypt(new byte[]{}, 73), null);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        try {
            // A null context or a failed permission check returns null without querying telephony.
            if (context == null || !hasRequiredPermission(context)) {
                return null;
            }

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 255));
            if (telephonyManager != null) {
                // TelephonyManager.getDeviceId throws SecurityException for ordinary apps from API
                // 29, where hasRequiredPermission already answers false; that exception and any
                // other is caught below.
                deviceId = telephonyManager.getDeviceId();
            }
            if (!TextUtils.isEmpty(deviceId)) {
                store.putString(Base64DecryptUtils.decrypt(new byte[]{}, 198), deviceId);
            }

        } catch (Exception ignored) {
        }

        return deviceId;
    }

    /**
     * 判断设备是否处于深色模式状态
     *
     * @param context
     * @return
     */
    public static boolean isDarkMode(Context context) {
        if (null == context) return false;
        // Masks uiMode down to its night bits, so UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED
        // both give false.
        int flag = context.getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return flag == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * 检查读取设备标识所需的权限，API 28以上直接返回false
     *
     * @param context
     * @return
     */
    public static boolean hasRequiredPermission(Context context) {
        // API 29 and later always get false. On API 28, a reflective string equal to a fixed value
        // selects one permission name to check; otherwise API 28 and below check the other
        // permission.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) return false;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            String str = ReflectInvoker.invokeStringMethod(Base64DecryptUtils.decrypt(new byte[]{}, 29));
            if (Base64DecryptUtils.decrypt(new byte[]{}, 14).equals(str)) {
                // The check is made for this process's own pid and uid.
                int pid = android.os.Process.myPid();
                int uid = android.os.Process.myUid();
                int permission = context.checkPermission(Base64DecryptUtils.decrypt(new byte[]{}, 182), pid, uid);
                return permission == PackageManager.PERMISSION_GRANTED;
            }
        }
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        int permission = context.checkPermission(Base64DecryptUtils.decrypt(new byte[]{}, 233), pid, uid);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    public static String getLocaleString() {
        // Locale.getDefault() is tested for null before toString, which gives forms such as
        // "en_US".
        if (Locale.getDefault() == null) {
            return "";
        }
        return Locale.getDefault().toString();
    }

    public static String getPackageName(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception e) {
            return null;
        }
    }

    public static Context getApplicationContext(Context context) {
        // Returns the given context when it, or its application context, is null, so a null
        // argument gives null back.
        return (context == null || context.getApplicationContext() == null) ? context : context.getApplicationContext();
    }

    /**
     * 返回最小端屏幕尺寸
     */
    public static int getMinScreenSize(Context context) {
        // Zero marks unmeasured; there is no lock, so two threads may both measure and each write
        // the value it read.
        if (minScreenSize == 0) {
            int screenSize = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 188));
                Display display = windowManager.getDefaultDisplay();
                // getRealMetrics covers the full display including system bars and does not depend
                // on rotation; e.g. a 1080 x 2400 panel gives 1080 in either orientation.
                display.getRealMetrics(displayMetrics);
                screenSize = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);

            } else {
                // Before API 19, the resource metrics are used instead, which follow the current
                // configuration.
                screenSize = Math.min(
                        context.getResources().getDisplayMetrics().widthPixels,
                        context.getResources().getDisplayMetrics().heightPixels);
            }
            minScreenSize = screenSize;
        }
        return minScreenSize;
    }

    /**
     * 返回最大端屏幕尺寸
     */
    public static int getMaxScreenSize(Context context) {
        if (maxScreenSize == 0) {
            int screenSize = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 141));
                Display display = windowManager.getDefaultDisplay();
                display.getRealMetrics(displayMetrics);
                // Same measurement as getMinScreenSize but keeps the larger side, e.g. 2400 for a
                // 1080 x 2400 panel.
                screenSize = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);

            } else {
                screenSize = Math.max(
                        context.getResources().getDisplayMetrics().widthPixels,
                        context.getResources().getDisplayMetrics().heightPixels);
            }
            maxScreenSize = screenSize;
        }
        return maxScreenSize;
    }

    public static String getEncodedDeviceId(Context context) {
        // Only a non-empty id is hashed; otherwise null is returned, so callers never get the hash
        // of an empty string.
        String deviceId = getDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            return Md5Util.md5(deviceId);
        }
        return null;
    }

    public static String getUniqueId(Context context) {
        // Resolution order is memory, then the stored value, then the MD5 of the MAC address; only
        // a freshly computed hash is written to the store.
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = getStore().getString(HexDecryptUtils.decrypt(new byte[]{}, 40), null);
            if (TextUtils.isEmpty(uniqueId)) {
                String macAddr = getMacAddress2(context);
                if (!TextUtils.isEmpty(macAddr)) {
                    uniqueId = Md5Util.md5(macAddr);
                    getStore().putString(HexDecryptUtils.decrypt(new byte[]{}, 172), uniqueId);
                }
            }
        }
        // Logged on every call, cache hits included; string concatenation prints "null" when no id
        // was found.
        Logger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 65), HexDecryptUtils.decrypt(new byte[]{}, 5) + uniqueId);
        return uniqueId;
    }
}
