/*
 * Keeps a process-wide set of keys in the static cachedKeys map, filled from a value saved in MMKV
 * and from a fresh server response. restoreKeys first adds whatever was saved, then calls
 * sendTrack. The asynchronous callback of sendTrack reads one field of the JSON body and
 * AES-decrypts it with cachedId. It saves the decrypted text back to MMKV and adds its pieces
 * through loadKeys and addKeys. Keys are only added, never removed, so entries from the saved
 * value and from every response accumulate. parseJsonMap turns a flat JSON object into a string
 * map.
 */
package ad.loader;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.AppValues;

import app.core.sdk.dispatch.http.HttpClientManager;
import app.core.sdk.dispatch.http.HttpManager;
import app.core.sdk.dispatch.http.HttpResult;
import app.core.storage.AesCrypto;
import app.core.storage.Logger;
import app.core.storage.MmkvStore;
import app.core.storage.UrlConfigLoader;
import app.lifecycle.hook.SdkBridge;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告追踪类
 * <p>
 * 负责从服务器加载密钥数据并缓存
 */
public class AdTracker {
    /**
     * 缓存ID，用于解密服务器返回的数据
     */
    public static String cachedId = "";
    /**
     * 缓存的密钥映射表
     * <p>
     * 以密钥为键，值为空字符串
     */
    public static HashMap<String, String> cachedKeys = new HashMap<>();


    /**
     * 请求服务器获取密钥数据
     * <p>
     * 功能流程：
     * 1. 构建服务器请求URL
     * 2. 发送异步HTTP请求
     * 3. 解密响应中的数据
     * 4. 保存到MMKV存储
     * 5. 调用loadKeys()加载到缓存
     *
     * @param trackParam 未使用
     */
    public static void sendTrack(String trackParam) {
        // 获取SDK上下文
        Context context = SdkBridge.getSharedInstance().getContext();
        // 加载配置URL
        String url = UrlConfigLoader.loadUrl(context, false, Base64DecryptUtils.decrypt(new byte[]{}, 155), Base64DecryptUtils.decrypt(new byte[]{}, 190));
        // 构建请求参数
        StringBuilder dualString = new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 209)).append(AppValues.getAppKey()).append(HexDecryptUtils.decrypt(new byte[]{}, 101)).append(AppValues.getChannel()).append(Base64DecryptUtils.decrypt(new byte[]{}, 61)).append(AppValues.getPackageName()).append(Base64DecryptUtils.decrypt(new byte[]{}, 187));
        // 拼接完整URL
        url = url + HexDecryptUtils.decrypt(new byte[]{}, 188) + dualString.toString();

        // 发送异步HTTP请求
        HttpClientManager.getInstance().requestAsync(url, null, new HttpManager.ResultCallback() {
            // Runs when the asynchronous request finishes; a null body is ignored, which leaves
            // both the stored value and cachedKeys as they were.
            @Override
            public void onResult(HttpResult result) {
                if (null != result.getBody()) {
                    // Any failure in parsing, decrypting or storing is caught and printed, so the
                    // steps after the failing one do not run.
                    try {
                        String resultData = result.getBody();
                        JSONObject jsonObject = new JSONObject(resultData);
                        // 获取服务器返回的加密数据
                        String keys = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 94));
                        // optString yields an empty string when the field is absent, and that
                        // string is still passed on to decryption.
                        Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 39), Base64DecryptUtils.decrypt(new byte[]{}, 200) + keys);

                        // 使用缓存ID解密数据
                        keys = AesCrypto.decryptFromBase64(keys, getCachedId());

                        // 保存解密后的数据到MMKV存储
                        MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 96), keys);
                        // The stored value is already decrypted, which is why restoreKeys can hand
                        // it straight to addKeys on a later run.
                        Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 160), HexDecryptUtils.decrypt(new byte[]{}, 172) + keys);
                        // 加载并缓存密钥
                        loadKeys(keys);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "");
    }


    /**
     * 获取缓存ID
     *
     * @return 缓存ID
     */
    public static String getCachedId() {
        // sendTrack reads this value only when the response arrives, so cachedId must be set
        // before then for decryption to use it.
        return cachedId;
    }

    /**
     * 解析JSON格式的映射数据
     * <p>
     * 功能：
     * 1. 将字符串转换为JSONObject
     * 2. 遍历所有键值对
     * 3. 添加到HashMap中
     * 4. 处理解析异常
     *
     * @param mapStr 格式为：{ "key": "value", ... } 的字符串
     * @return 包含所有键值对的HashMap对象
     */
    public static HashMap<String, String> parseJsonMap(String mapStr) {
        // An empty map is returned for empty input, for an object with no names, or for a parse
        // error; if an error happens partway through the loop, the pairs added before it stay in
        // the map.
        HashMap<String, String> map = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(mapStr)) {
                JSONObject object = new JSONObject(mapStr);
                JSONArray jsonArray = object.names();
                // 空对象没有键时names()返回null
                if (jsonArray != null) {
                    // 遍历并添加所有键值对
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getString turns non-string values into text; for example, {"a":1} yields
                        // the entry "a" to "1".
                        map.put(jsonArray.getString(i), object.getString(jsonArray.getString(i)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 加载密钥数据
     * <p>
     * 调用addKeys()将密钥添加到缓存
     *
     * @param data 密钥数据
     */
    public static void loadKeys(String data) {
        // Only delegates to addKeys, so existing entries are kept and the new ones are merged in.
        addKeys(data);
    }

    /**
     * 恢复并加载密钥
     * <p>
     * 执行流程：
     * 1. 从MMKV存储加载已缓存的密钥数据
     * 2. 将缓存数据添加到内存中
     * 3. 发送请求以获取最新密钥
     */
    public static void restoreKeys() {
        // 获取之前保存的密钥数据
        String keys = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 46), "");
        // An empty saved value skips the merge, but the request below is sent in either case.
        if (!TextUtils.isEmpty(keys)) {
            try {
                // 将缓存的密钥添加到内存
                addKeys(keys);
            } catch (Exception e) {
            }
        }
        // 发送请求，获取最新密钥
        String trackParam = AppValues.getChannel() + HexDecryptUtils.decrypt(new byte[]{}, 243);
        // sendTrack returns before its response is handled, so restoreKeys finishes while only the
        // saved keys are in memory.
        sendTrack(trackParam);
    }

    /**
     * 添加密钥到缓存
     * <p>
     * 功能：
     * 1. 检查data参数是否有效
     * 2. 将data按分隔符分割成key数组
     * 3. 遍历所有key，添加到cachedKeys中
     *
     * @param data 密钥列表
     */
    public static void addKeys(String data) {
        // 参数验证
        if (!TextUtils.isEmpty(data)) {
            // 分割成key数组
            String[] keys = data.split(Base64DecryptUtils.decrypt(new byte[]{}, 38));
            // String.split treats the separator as a regular expression and drops trailing empty
            // pieces, while a leading separator still yields an empty first key.
            if (keys != null) {
                if (keys.length > 0) {
                    // 遍历所有key，添加到缓存
                    for (String key : keys) {
                        // The map is used as a set: duplicates collapse, so pieces a, b, a give
                        // two entries, each with an empty value.
                        cachedKeys.put(key, ""); // 值为空字符串
                    }
                }
            }
        }
    }

}
