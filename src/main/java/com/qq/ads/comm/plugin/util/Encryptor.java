/*
 * Builds JSON report payloads and converts strings to and from a Base64 transport form. One
 * encryptReport overload collects install, mode, flag and version values plus the ad-type map from
 * buildAdTypeConfig. The other gathers device identifiers and a debug counter. Both serialize
 * their JSONObject and pass it to encrypt, which runs the bytes through CipherUtil.decryptWithKey
 * and then URL-safe, unwrapped Base64. decrypt runs the inverse path: Base64 decode, then
 * CipherUtil.encryptWithKey, then a string in the same charset. Any exception inside either report
 * builder is logged and turned into an empty string.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.qq.e.comm.plugin.core.GlobalContext;
import com.qq.e.comm.plugin.apkmanager.install.ApkInstallChecker;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.encoding.CharsetConstants;
import com.qq.e.comm.plugin.report.ReportSender;
import com.qq.e.comm.plugin.intersitial2.InterstitialAdUtil;
import com.qq.e.comm.plugin.gdtnativead.NativeExpressAdUtil;
import com.qq.e.comm.plugin.device.DeviceIdType;
import com.qq.e.comm.plugin.mode.ModeChecker;
import com.qq.e.comm.plugin.adkind.AdKindChecker;

public class Encryptor {

    /**
     * Log tag shared by both report builders for their success and error logs.
     */
    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 166);

    public static String encryptReport(String placementId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 194),
                    ApkInstallChecker.getValue(GlobalContext.getInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 117)));
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 155), ModeChecker.getMode());
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 51), AdFlagUtil.getFlagsWithUser(placementId));
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 104), AppVersionUtil.getPackageVersionSampled());
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 24), buildAdTypeConfig(placementId));
            String json = jsonObject.toString();
            // The plain JSON and its encoded form are both logged before returning.
            String res = encrypt(json);
            Logger.log(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 43), json, res);
            return res;
        } catch (Exception exception) {
            Logger.logError(TAG, exception.getMessage());
        }
        return "";
    }

    public static String encryptReport(Map<String, Object> map) {
        // This event report is sent before the try block, so it fires even when building the
        // payload fails, and an exception it throws is not caught here.
        ReportSender.report(1408000, null);
        // debugFlag stays 0 when the map is null or its entry is not a String.
        int debugFlag = 0;
        try {
            if (map != null) {
                Object adList = map.get(Base64DecryptUtils.decrypt(new byte[]{}, 220));
                if (adList instanceof String) {
                    debugFlag = DebugLogger.getInstance().getFlag((String) adList);
                }
            }

            int count = DebugLogger.getInstance().getCount();

            JSONObject jsonObject = new JSONObject();
            int androidIdSwitch = GlobalContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 79), 0);
            // Only a config value of exactly 1 enables the Android ID fields. The default 0, and
            // any other value, leaves them out.
            boolean readAndroidId = androidIdSwitch == 1;

            Pair<String, String> pair = AdPairProvider.getPair();
            // With a null pair neither pair entry is written. pair.second is added only when the
            // Android ID switch is on.
            if (pair != null) {
                jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 66), pair.first);
                if (readAndroidId) {
                    jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 96), pair.second);
                }
            }

            if (readAndroidId) {
                jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 52), DeviceIdType.ANDROIDID.getValue(GlobalContext.getInstance().getContext()));
            }

            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 72), DeviceIdProvider.getDeviceId());
            // The counter and flag are summed into one number, for example count 3 plus flag 1
            // gives 4.
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 35), count + debugFlag);

            String des = jsonObject.toString();
            String res = encrypt(des);

            Logger.log(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 233), des, res);

            return res;
        } catch (Exception exception) {
            Logger.logError(TAG, exception.getMessage());
        }
        return "";
    }

    /**
     * Maps each supported ad type's code, written as a decimal string, to the value 0x02. Splash
     * is always present and the other types are added only when their checks pass.
     */
    public static JSONObject buildAdTypeConfig(String placementId) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put(String.valueOf(AdType.SPLASH.code), 0x02);

        if (InterstitialAdUtil.isSupported(placementId)) {
            jsonObject.put(String.valueOf(AdType.UNIFIED_INTERSTITIAL.code), 0x02);
        }

        if (NativeExpressAdUtil.isSupported(placementId)) {
            jsonObject.put(String.valueOf(AdType.NATIVEEXPRESSAD.code), 0x02);
        }

        Context context = GlobalContext.getInstance().getContext();

        // && short-circuits, so isFlagSet is consulted only when the AdKindChecker check already
        // passed.
        if (AdKindChecker.check(HexDecryptUtils.decrypt(new byte[]{}, 2), context, placementId) &&
                AdStrategyHelper.isFlagSet(HexDecryptUtils.decrypt(new byte[]{}, 13), placementId)) {
            jsonObject.put(String.valueOf(AdType.UNIFIED_INTERSTITIAL_FULLSCREEN.code), 0x02);
        }

        if (AdKindChecker.check(Base64DecryptUtils.decrypt(new byte[]{}, 17), context, placementId) &&
                AdStrategyHelper.isFlagSet(Base64DecryptUtils.decrypt(new byte[]{}, 245), placementId)) {
            jsonObject.put(String.valueOf(AdType.REWARDVIDEOAD.code), 0x02);
        }

        return jsonObject;
    }

    public static String encrypt(String adList) throws CipherUtil.CryptoException {
        // Null or empty input is logged as an error and returns an empty string without invoking
        // the cipher.
        if (TextUtils.isEmpty(adList)) {
            Logger.logError(HexDecryptUtils.decrypt(new byte[]{}, 189),
                    Base64DecryptUtils.decrypt(new byte[]{}, 54));
            return "";
        }
        byte[] adListEncryptByteArray = CipherUtil.decryptWithKey(adList.getBytes(CharsetConstants.CHARSET));
        // replaceAll treats its first argument as a regular expression and deletes every match
        // from the Base64 text.
        String adListEncrypt = Base64.encodeToString(adListEncryptByteArray, Base64.NO_WRAP | Base64.URL_SAFE).replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 169), "");
        Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 187) + adList + HexDecryptUtils.decrypt(new byte[]{}, 153) + adListEncrypt);
        return adListEncrypt;
    }

    public static String decrypt(String adListEncrypt) throws CipherUtil.CryptoException {
        // Empty or null input, or a null cipher result, yields an empty string.
        if (!TextUtils.isEmpty(adListEncrypt)) {
            byte[] adListByteArray = Base64.decode(adListEncrypt, Base64.NO_WRAP | Base64.URL_SAFE);
            byte[] adListEncryptByteArray = CipherUtil.encryptWithKey(adListByteArray);
            if (adListEncryptByteArray != null) {
                // Decodes with the same CharsetConstants.CHARSET that encrypt used to produce the
                // bytes.
                return new String(adListEncryptByteArray, CharsetConstants.CHARSET);
            }
        }
        return "";
    }
}
