/*
 * Produces identifier values for the JSON built by DeviceInfoJson. buildSdkJson gathers the SDK
 * level, the joined ID list and two constants into one object; queryProviderId joins the
 * IdListCollector list; queryProviderIdOnce asks a ContentProvider for a JSON reply and caches one
 * field of it. The two static fields make that provider query run at most once per process.
 */
package device.json;

import app.ad.util.Logger;
import app.ad.util.SdkEnvironment;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import device.id.reflect.IdListCollector;

import java.util.List;

import org.json.JSONObject;

/**
 * 设备信息采集。
 *
 * <p>负责：
 * <ul>
 *   <li>SDK 标识 JSON 构建</li>
 *   <li>ID 列表拼接</li>
 *   <li>通过 ContentProvider 一次性获取 ID</li>
 * </ul>
 */
public class DeviceInfoCollector {

    public static String cachedValue = null;
    /**
     * Cleared before the first provider query starts, so a failed attempt is never retried.
     */
    public static boolean fetchEnabled = true;

    /**
     * 构建 SDK 标识 JSON。
     */
    public static JSONObject buildSdkJson(Context context) {
        JSONObject jsonObject = new JSONObject();
        // All puts share one try, so an exception in one skips those after it and the partially
        // filled object is still returned.
        try {
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 188), Build.VERSION.SDK_INT);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 158), DeviceInfoCollector.queryProviderId(context));
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 13), 523);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 241));
        } catch (Throwable t) {
            Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 69), HexDecryptUtils.decrypt(new byte[]{}, 152), t);
        }
        if (SdkEnvironment.isDebug()) {
            Logger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 70) + jsonObject.toString());
        }
        return jsonObject;
    }

    /**
     * 把 ID 列表用分隔符拼接为一个字符串，列表为空时返回 null。
     */
    public static String queryProviderId(Context ctx) {
        List<String> idList = IdListCollector.collectIds(ctx);
        String result = null;
        if (idList != null && idList.size() > 0) {
            boolean first = true;
            for (String id : idList) {
                if (first) {
                    result = id;
                    first = false;
                    continue;
                }
                // For a list [a, b, c] the loop yields a, then a+sep+b, then a+sep+b+sep+c, with
                // no separator before the first or after the last element.
                result = result + HexDecryptUtils.decrypt(new byte[]{}, 14) + id;
            }
        }
        return result;
    }

    /**
     * 通过 ContentProvider 获取标识 ID，只尝试一次并缓存结果。
     */
    public static String queryProviderIdOnce(Context ctx) {
        // Queries only while nothing is cached and no attempt has been made; a later call after a
        // failure returns the cached null without touching the provider.
        if (TextUtils.isEmpty(cachedValue) && fetchEnabled) {
            fetchEnabled = false;
            ContentResolver contentResolver = ctx.getContentResolver();
            ContentProviderClient cpc = null;
            try {
                cpc = contentResolver.acquireContentProviderClient(Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 66)));
                // If the provider cannot be acquired, cpc is null and this call throws; that,
                // malformed JSON or a missing JSON key all land in the catch and leave cachedValue
                // unchanged.
                Bundle bundle = cpc.call(HexDecryptUtils.decrypt(new byte[]{}, 46), "", new Bundle());
                String result = bundle.getString(HexDecryptUtils.decrypt(new byte[]{}, 205));
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    cachedValue = jsonObject.getString(Base64DecryptUtils.decrypt(new byte[]{}, 165));
                }
            } catch (Exception e) {
                Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 195), e);
            } finally {
                // The client is released in finally whether or not the call succeeded; close()
                // exists only from API 24 (N), so older versions use release().
                if (cpc != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cpc.close();
                    } else {
                        cpc.release();
                    }
                }
            }
            return cachedValue;
        }
        return cachedValue;
    }
}
