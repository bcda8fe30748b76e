/*
 * Assembles one JSON object from four parts in a fixed order: the SDK object from
 * DeviceInfoCollector, the provider ID, SDK info from SdkInfoLoader and the caller's id. Each part
 * is put in its own try with an empty catch, so a failure in one still leaves the others in place.
 */
package device.json;

import app.ad.util.SdkInfoLoader;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

/**
 * 设备信息 JSON 构建。
 *
 * <p>拼装 SDK 标识、Provider 标识、SDK 信息与传入 ID 组成的 JSON。
 */
public class DeviceInfoJson {

    /**
     * 组装完整的明文 JSON。
     *
     * @param context 应用上下文
     * @param id    标识 ID
     */
    public static JSONObject buildDeviceJson(Context context, String id) {
        JSONObject info = new JSONObject();
        DeviceInfoJson.putSdkInfo(context, info);
        DeviceInfoJson.putIdInfo(context, info);
        DeviceInfoJson.putMiscInfo(context, info);
        DeviceInfoJson.putExtraInfo(info, id);
        return info;
    }

    public static void putSdkInfo(Context context, JSONObject info) {
        try {
            info.put(HexDecryptUtils.decrypt(new byte[]{}, 151), DeviceInfoCollector.buildSdkJson(context));
        } catch (Exception e) {
        }
    }

    public static void putIdInfo(Context context, JSONObject info) {
        try {
            // With org.json, putting a null value removes the key, so when the provider query
            // fails or was already tried without success the key is absent rather than null.
            info.put(Base64DecryptUtils.decrypt(new byte[]{}, 249), DeviceInfoCollector.queryProviderIdOnce(context));
        } catch (Exception e) {
        }
    }

    public static void putMiscInfo(Context context, JSONObject info) {
        try {
            info.put(Base64DecryptUtils.decrypt(new byte[]{}, 178), SdkInfoLoader.loadSdkInfo(context));
        } catch (Exception e) {
        }
    }

    public static void putExtraInfo(JSONObject info, String id) {
        try {
            info.put(HexDecryptUtils.decrypt(new byte[]{}, 197), id);
        } catch (Exception e) {
        }
    }
}
