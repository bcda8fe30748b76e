/*
 * Static helpers that keep no state of their own. They check a device id held in SplashConfig,
 * test for the main thread, pick the first available identifier from AppValues, read a version
 * number from an asset file, convert ChannelExtras into a TrackingConfig and build an uppercase
 * MD5 signature over sorted parameters. Each reads SplashConfig and AppValues at call time.
 */
package app.dialog;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.AppValues;

import app.channel.model.ChannelExtras;
import app.config.xml.SplashConfig;
import app.core.storage.Logger;
import app.core.storage.Md5Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class SdkUtils {

    /**
     * Treats the id from SplashConfig as invalid when it is empty or, after lowercasing, equal to
     * one decoded placeholder, so that match ignores case.
     */
    public static boolean isDeviceIdInvalid() {
        String DEVICE_ID = SplashConfig.getInstance().getExtra(HexDecryptUtils.decrypt(new byte[]{}, 106));
        Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 66), Base64DecryptUtils.decrypt(new byte[]{}, 101) + DEVICE_ID);

        if (TextUtils.isEmpty(DEVICE_ID)) {
            return true;
        } else {
            DEVICE_ID = DEVICE_ID.toLowerCase();
            if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 233), DEVICE_ID)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMainThread() {
        // Compares thread ids, so it is true only on the thread that owns the main Looper.
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    /**
     * Returns the first non-empty value of four AppValues sources in a fixed order, so an earlier
     * source wins over later ones. If all four are empty it returns "", never null.
     */
    public static String getFirstNonEmptyId() {
        String CLIENT_ID = AppValues.onfghVoDREGj();
        if (!TextUtils.isEmpty(CLIENT_ID)) {
            return CLIENT_ID;
        }
        String DEVICE_ID = AppValues.getImei();
        if (!TextUtils.isEmpty(DEVICE_ID)) {
            return DEVICE_ID;
        }
        String APP_VERSION = AppValues.getAndroidId();
        if (!TextUtils.isEmpty(APP_VERSION)) {
            return APP_VERSION;
        }
        String EXTRA_MAP = AppValues.egUzwP();
        if (!TextUtils.isEmpty(EXTRA_MAP)) {
            return EXTRA_MAP;
        }
        return "";
    }

    /**
     * Reads the whole asset into one buffer, decodes it with a decoded charset name, strips one
     * decoded substring and parses the trimmed rest as an int.
     */
    public static int readAssetVersion(Context context) {
        String CONFIG_JSON = HexDecryptUtils.decrypt(new byte[]{}, 247) + File.separator
                + Base64DecryptUtils.decrypt(new byte[]{}, 136);
        InputStream InputStream = null;
        String resStr = null;
        try {
            InputStream = context.getAssets().open(CONFIG_JSON);
            int size = InputStream.available();
            byte[] buffer = new byte[size];
            InputStream.read(buffer);
            resStr = new String(buffer, HexDecryptUtils.decrypt(new byte[]{}, 190));
        } catch (IOException e) {
        } finally {
            if (null != InputStream) {
                try {
                    InputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 156), Base64DecryptUtils.decrypt(new byte[]{}, 155) + resStr);
        // A missing or unreadable asset leaves resStr null, so the method returns 0.
        if (TextUtils.isEmpty(resStr)) {
            return 0;
        }
        // Text that is not a plain integer at this point throws NumberFormatException to the
        // caller.
        Integer assetVersion = Integer.valueOf(
                        resStr.replace(Base64DecryptUtils.decrypt(new byte[]{}, 20),
                                "").trim());
        Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 212), Base64DecryptUtils.decrypt(new byte[]{}, 202) + assetVersion);
        return assetVersion;
    }

    /**
     * Null extras give null. Empty download, impression and deep-link strings give delay 0,
     * priority 0 and retryCount -1; non-numeric ones throw NumberFormatException.
     */
    public static TrackingConfig toTrackingConfig(ChannelExtras extras) {
        if (extras == null) {
            return null;
        }
        TrackingConfig trackingConfig = new TrackingConfig();
        String delay = extras.getDownloadUrl();
        String priority = extras.getImpressionUrl();
        String retryCount = extras.getDeepLink();
        trackingConfig.setUserId(extras.getReportId());
        trackingConfig.setDelay(TextUtils.isEmpty(delay) ? 0 : Integer.valueOf(delay));
        trackingConfig.setPriority(TextUtils.isEmpty(priority) ? 0 : Integer.valueOf(priority));
        trackingConfig.setIpAddress(extras.getClickUrl());
        trackingConfig.setRetryCount(TextUtils.isEmpty(retryCount) ? -1 : Integer.valueOf(retryCount));
        // The message is set before the code because setErrorCode replaces errorMessage for -1 to
        // -3; with code 0 the message set here is kept.
        trackingConfig.setErrorMessage(HexDecryptUtils.decrypt(new byte[]{}, 207));
        trackingConfig.setErrorCode(0);
        return trackingConfig;
    }

    /**
     * 按 key 排序拼接非空参数后生成签名
     *
     * @param params 参与签名的参数
     * @return 大写的签名字符串
     */
    public static String buildSignature(HashMap<String, String> params) {
        // The TreeMap copy below throws NullPointerException if params has a null key.
        StringBuffer content = new StringBuffer();

        // 按照key做首字母升序排列
        TreeMap<String, String> stringStringTreeMap = new TreeMap<>(params);
        Iterator<Map.Entry<String, String>> iterator = stringStringTreeMap.entrySet().iterator();
        Map.Entry<String, String> stringEntry;
        while (iterator.hasNext()) {
            stringEntry = iterator.next();
            // Null or empty values and one decoded key are left out; for {b=2, a=1, c=""} the loop
            // emits a, then b, and drops c.
            if (stringEntry.getValue() == null || stringEntry.getValue().length() <= 0 || HexDecryptUtils.decrypt(new byte[]{}, 96).equals(stringEntry.getKey())) {
                continue;
            }
            content.append(stringEntry.getKey())
                    .append(HexDecryptUtils.decrypt(new byte[]{}, 132))
                    .append(stringEntry.getValue())
                    .append(Base64DecryptUtils.decrypt(new byte[]{}, 133));
        }


        // The decoded label and the sign secret end the string, so a different secret gives a
        // different digest for the same params.
        content.append(HexDecryptUtils.decrypt(new byte[]{}, 169))
                .append(AppValues.getSignSecret());
        // 对拼接后的字符串做摘要
        return Md5Util.digestHex(content.toString()).toUpperCase();
    }
}
