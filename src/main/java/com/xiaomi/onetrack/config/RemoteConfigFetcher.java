/*
 * Fetches remote configuration items over the network and stores them through ConfigManager2.
 * Callers pass item ids to requestConfig, requestConfigs or the async entry points. sendRequest
 * builds a map of device data plus a JSON list of each id with its current value, posts it, and
 * hands the reply to parseResponse. A successful reply marks the requested ids as fetched for 30
 * minutes. handleConfigList then turns each returned item into a Record through applyConfig and,
 * when nothing comes back or the counts differ, saves requested ids missing from the reply as
 * empty records. A static flag lets only one request run at a time, and a handler on the main
 * looper moves incoming data strings onto the task executor.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.net.HttpClient;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.payload.AppContext;
import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.NetworkConfig;
import task.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigFetcher {

    /**
     * Set by compareAndSet in sendRequest and cleared in its finally block. A call that finds it
     * already set returns without sending, so overlapping requests are dropped, not queued.
     */
    private static AtomicBoolean sRequesting = new AtomicBoolean(false);
    /**
     * Maps each id to a deadline, the time of a successful reply plus EXPIRE_INTERVAL_MS.
     * markFetched writes it and isFetchExpired reads it.
     */
    private static ConcurrentHashMap<String, Long> sFetchTimes = new ConcurrentHashMap<>();

    /**
     * Values of the per-item type field read in applyConfig. NORMAL and FORCE are stored the same
     * way, REMOVE goes through storeConfig, and any other value is ignored.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_FORCE = 1;
    private static final int TYPE_REMOVE = 2;
    /**
     * Upper bound and fallback for the sample rate. getSampleRate returns it for missing or
     * out-of-range values, and storeDefaultConfigs gives it to every reset record.
     */
    private static final int MAX_SAMPLE_RATE = 100;
    // 最大有效期2天
    private static final long MAX_AGE_MS = 48 * 60 * 60 * 1000L;
    // 一次拉取的有效性为30分钟
    private static final long EXPIRE_INTERVAL_MS = 30 * 60 * 1000L;
    /**
     * Priority applyConfig uses when the item object is null.
     */
    private static final int DEFAULT_PRIORITY = 0;
    /**
     * Built on the main looper, so handleMessage runs on the main thread; it only dispatches and
     * leaves the work to the executor.
     */
    private static ConfigHandler sHandler = new ConfigHandler(Looper.getMainLooper());
    /**
     * Shared map handed out through getRequestFlags; this class itself never reads or writes it.
     */
    private static ConcurrentHashMap<String, Boolean> sRequestFlags = new ConcurrentHashMap<>();

    private static final String LOG_TAG = Base64DecryptUtils.decrypt(new byte[]{}, 80);

    public static ConcurrentHashMap getRequestFlags() {
        return sRequestFlags;
    }

    public static ConfigHandler getHandler() {
        return sHandler;
    }

    public static class ConfigHandler extends Handler {
        private ConfigHandler(Looper looper) {
            super(looper);
        }

        /**
         * Only message code 0 is acted on. A non-null obj is cast to String and passed to a
         * ConfigLoadTask on the executor, and a null obj is only logged. A non-String obj throws
         * ClassCastException, which the catch logs.
         */
        @Override
        public void handleMessage(Message msg) {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 70), HexDecryptUtils.decrypt(new byte[]{}, 32) + msg.what);
            if (msg.what == 0) {
                if (msg.obj != null) {
                    try {
                        String data = (String) msg.obj;
                        Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 193) + data);
                        TaskExecutor.getInstance().execute(new ConfigLoadTask(this, data));
                    } catch (Exception e) {
                        Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 193), HexDecryptUtils.decrypt(new byte[]{}, 164) + e.getMessage()
                        );
                    }
                } else {
                    Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 8),
                            Base64DecryptUtils.decrypt(new byte[]{}, 137)
                    );
                }
            }
        }
    }

    public static final String CONFIG_KEY_ID = Base64DecryptUtils.decrypt(new byte[]{}, 191);
    public static final String CONFIG_KEY_TYPE = HexDecryptUtils.decrypt(new byte[]{}, 135);
    public static final String CONFIG_KEY_VERSION = HexDecryptUtils.decrypt(new byte[]{}, 175);
    public static final String CONFIG_KEY_NAME = HexDecryptUtils.decrypt(new byte[]{}, 178);
    public static final String CONFIG_KEY_VALUE = Base64DecryptUtils.decrypt(new byte[]{}, 12);
    public static final String CONFIG_KEY_EXTRA = HexDecryptUtils.decrypt(new byte[]{}, 251);

    public static final String CONFIG_KEY_SIGN = HexDecryptUtils.decrypt(new byte[]{}, 58);
    private static final String CONFIG_KEY_LIST = HexDecryptUtils.decrypt(new byte[]{}, 69);
    private static final String CONFIG_KEY_STATUS = Base64DecryptUtils.decrypt(new byte[]{}, 34);
    private static final String CONFIG_KEY_TIME = Base64DecryptUtils.decrypt(new byte[]{}, 157);
    public static final String CONFIG_KEY_URL = Base64DecryptUtils.decrypt(new byte[]{}, 234);
    private static final String CONFIG_KEY_CODE = Base64DecryptUtils.decrypt(new byte[]{}, 67);
    private static final String CONFIG_KEY_DATA = Base64DecryptUtils.decrypt(new byte[]{}, 227);
    private static final String CONFIG_KEY_SAMPLE = Base64DecryptUtils.decrypt(new byte[]{}, 219);
    private static final String CONFIG_KEY_APP = Base64DecryptUtils.decrypt(new byte[]{}, 89);

    /**
     * Answers from the 30-minute fetch window only. It does not check network state or the stored
     * record's expiry, as requestConfig does through isStale.
     */
    public static boolean shouldFetch(String id) {
        return isFetchExpired(id);
    }

    /**
     * Returns true when online and the stored record is missing, its timestamp (an expiry set in
     * handleConfigList) has passed, or that expiry lies more than MAX_AGE_MS ahead, which catches
     * a clock moved backwards. Offline it returns false, so requestConfig sends nothing.
     * handleConfigList sets expiries of at most now plus 48 hours minus 1 ms, so a fresh one never
     * trips the upper bound.
     */
    private static boolean isStale(String id) {
        boolean isNetworkConnected = NetworkUtils.isNetworkConnected();
        if (isNetworkConnected) {
            Record item = ConfigManager2.getInstance().getItem(id);
            if (item == null) {
                return true;
            }
            long mAge = item.timestamp;
            return mAge < System.currentTimeMillis()
                    || (mAge - System.currentTimeMillis()) > MAX_AGE_MS;
        } else {
            Logger.debug(
                    HexDecryptUtils.decrypt(new byte[]{}, 49),
                    Base64DecryptUtils.decrypt(new byte[]{}, 72));
            return false;
        }
    }

    /**
     * Example: a reply at time t gives a deadline of t + 1,800,000. At t + 600,000 the difference
     * is 1,200,000, inside 0..EXPIRE_INTERVAL_MS, so the result is false. At t + 1,900,000 the
     * difference is negative, so the result is true. A difference above the interval means the
     * clock moved back, and that also counts as expired.
     */
    private static boolean isFetchExpired(String id) {
        Long time = sFetchTimes.get(id);
        return time == null
                || (time - System.currentTimeMillis()) < 0
                || (time - System.currentTimeMillis()) > EXPIRE_INTERVAL_MS;
    }

    /**
     * 拉取配置
     */
    public static void requestConfigs(List ids) {
        // Sends the whole list without the staleness check that requestConfig applies. The request
        // and parsing run on the calling thread.
        sendRequest(ids);
    }

    /**
     * 拉取配置项
     */
    public static void requestConfig(String id) {
        // Sends a one-item list only when isStale says the stored copy is missing or expired and
        // the network is up.
        if (isStale(id)) {
            ArrayList<String> idList = new ArrayList<>();
            idList.add(id);
            sendRequest(idList);
        } else {
            Logger.debug(
                    HexDecryptUtils.decrypt(new byte[]{}, 63),
                    Base64DecryptUtils.decrypt(new byte[]{}, 77));
        }
    }

    /**
     * Builds a JSON array with one object per key, holding the key and the value ConfigManager2
     * currently stores for it. An empty list yields an empty array. An exception stops the loop,
     * and the array built so far is returned.
     */
    private static String buildConfigJson(List<String> configKeys) {
        JSONArray configArray = new JSONArray();
        try {
            for (int i = 0; i < configKeys.size(); i++) {
                JSONObject configObj = new JSONObject();
                String key = configKeys.get(i);
                configObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 162), key);
                configObj.put(HexDecryptUtils.decrypt(new byte[]{}, 182), ConfigManager2.getInstance().getValue(key));
                configArray.put(configObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configArray.toString();
    }

    /**
     * Hands the id to a ConfigRequestTask on the shared executor instead of working on the
     * caller's thread.
     */
    public static void requestConfigAsync(String configKey) {
        TaskExecutor.getInstance().execute(new ConfigRequestTask(configKey));
    }

    /**
     * 发送网络请求
     */
    private static void sendRequest(List<String> configKeys) {
        Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 230), Base64DecryptUtils.decrypt(new byte[]{}, 120) + configKeys.toString()
        );
        // Returns before touching the in-flight flag, so a restricted device never leaves the flag
        // set.
        if (DeviceInfoUtil.isRestricted(Base64DecryptUtils.decrypt(new byte[]{}, 203))) {
            return;
        }
        // Only the caller that flips the flag from false to true sends. Any concurrent caller
        // falls through and returns with nothing fetched.
        if (sRequesting.compareAndSet(false, true)) {
            Map<String, String> headers = new HashMap<>();
            try {
                Context context = AppContext.getContext();
                headers.put(HexDecryptUtils.decrypt(new byte[]{}, 168), OaidManager.getInstance().getOaid(context));
                headers.put(Base64DecryptUtils.decrypt(new byte[]{}, 25), DeviceInfoUtil.getOsVersion());
                headers.put(Base64DecryptUtils.decrypt(new byte[]{}, 155), DeviceInfoUtil.getRegion());
                // This entry takes one of two constant values, chosen by whether the device is
                // international.
                headers.put(HexDecryptUtils.decrypt(new byte[]{}, 144), (DeviceInfoUtil.isInternational() ? HexDecryptUtils.decrypt(
                        new byte[]{}, 122) : Base64DecryptUtils.decrypt(
                        new byte[]{}, 128)));
                headers.put(Base64DecryptUtils.decrypt(new byte[]{}, 153), Base64DecryptUtils.decrypt(
                        new byte[]{}, 58));
                headers.put(HexDecryptUtils.decrypt(new byte[]{}, 249), AppContext.getAppId());
                headers.put(Base64DecryptUtils.decrypt(new byte[]{}, 40), DeviceInfoUtil.getRomVersion());
                headers.put(Base64DecryptUtils.decrypt(new byte[]{}, 238), DeviceUtil.getModel());
                headers.put(HexDecryptUtils.decrypt(new byte[]{}, 226),
                        DeviceInfoUtil.getAndroidVersion());
                // The id list from buildConfigJson goes into the same map as the device data.
                headers.put(HexDecryptUtils.decrypt(new byte[]{},
                        219), buildConfigJson(configKeys)
                );
                headers.put(HexDecryptUtils.decrypt(new byte[]{}, 109), AppContext.getAppVersion());
                headers.put(Base64DecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(
                        new byte[]{}, 161)
                );
                headers.put(HexDecryptUtils.decrypt(new byte[]{}, 32),
                        Base64DecryptUtils.decrypt(
                                new byte[]{}, 120));
                String reqUrl = NetworkConfig.getInstance().getConfigUrl();
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 92),
                        Base64DecryptUtils.decrypt(
                                new byte[]{}, 143) + reqUrl);
                // The reply is parsed within this call, so the flag stays set until parseResponse
                // returns.
                String ret = HttpClient.postSigned(reqUrl, headers, true);
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 149),
                        HexDecryptUtils.decrypt(new byte[]{}, 45) + ret);
                parseResponse(ret, configKeys);
            } catch (Exception e) {
                // Any failure from building, posting or parsing is only logged, and the finally
                // block still clears the flag.
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 41),
                        HexDecryptUtils.decrypt(new byte[]{}, 96)
                                + e.getMessage());
            } finally {
                sRequesting.set(false);
            }
        }
    }

    /**
     * A null or empty reply is ignored. A missing status field reads as 0 through optInt and
     * counts as success. On success the ids are marked fetched before the list is handled, so a
     * later failure still leaves them inside the 30-minute window. A missing data object makes the
     * next lookup throw NullPointerException, which the catch logs at debug level.
     */
    public static void parseResponse(String responseStr, List<String> ids) {
        if (TextUtils.isEmpty(responseStr)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(responseStr);
            if (json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 43)) == 0) {
                markFetched(ids);
                JSONObject data = json.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 20));
                JSONArray jsonArray = data.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 76));
                handleConfigList(jsonArray, ids);
            }
        } catch (Exception e) {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 153), Base64DecryptUtils.decrypt(
                    new byte[]{}, 239) + e.toString());
        }
    }

    /**
     * 记录本次请求时间
     */
    private static void markFetched(List<String> ids) {
        if (ids == null || ids.size() == 0) {
            return;
        }
        for (int i = 0; i < ids.size(); i++) {
            String id = ids.get(i);
            sFetchTimes.put(id, (System.currentTimeMillis() + EXPIRE_INTERVAL_MS));
        }
    }

    private static void handleConfigList(JSONArray jsonArray, List<String> ids) throws JSONException {
        Logger.debug(
                HexDecryptUtils.decrypt(
                        new byte[]{}, 99),
                Base64DecryptUtils.decrypt(new byte[]{}, 2));
        // Every record saved from one reply shares an expiry of now plus one day plus a random 0
        // to 86,399,999 ms. For example, a random value of 3,600,000 gives now + 90,000,000 ms (25
        // hours). Spreading expiries this way keeps items from going stale together. 86,400,000
        // fits in an int, so the sum does not overflow.
        long expireTime = System.currentTimeMillis() + (24 * 60 * 60 * 1000) + new Random().nextInt(24 * 60 * 60 * 1000);
        // If the list is missing or empty, every requested id is reset to an empty record.
        if (null == jsonArray || jsonArray.length() <= 0) {
            storeDefaultConfigs(ids, expireTime);
        } else {
            List<String> requestList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject configObj = jsonArray.optJSONObject(i);
                // Entries that are not objects or have no id are skipped and left out of
                // requestList, so refreshDiffConfigs treats them as missing.
                String id = configObj == null ? "" : configObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 9));
                Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 146),
                        HexDecryptUtils.decrypt(
                                new byte[]{},
                                188) + id);
                if (!TextUtils.isEmpty(id)) {
                    requestList.add(id);
                    applyConfig(id, configObj, expireTime);
                }
            }
            // Passes the caller's id list, which refreshDiffConfigs may shorten in place.
            refreshDiffConfigs(ids, expireTime, requestList);
        }
    }

    /**
     * 检查优先级并进行配置更新
     */
    private static void applyConfig(String id, JSONObject response, long expireTime)
            throws JSONException {
        // A missing priority field reads as 0.
        int priority = response == null ? DEFAULT_PRIORITY : response.optInt(HexDecryptUtils.decrypt(
                new byte[]{}, 138));
        // 获取内部配置的优先级
        int innerPriority = ConfigManager2.getInstance().getPriority(id);
        Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 96),
                Base64DecryptUtils.decrypt(new byte[]{}, 78) + innerPriority
                        + HexDecryptUtils.decrypt(new byte[]{}, 45) + priority);

        // 优先级不高于内置的，忽略
        if (innerPriority > 0 && priority <= innerPriority) {
            storeKeyOnly(response, expireTime);
            return;
        }
        // A missing type field reads as 0 and is handled as TYPE_NORMAL.
        int type = response != null ? response.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 112))
                : -1;
        Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 155), HexDecryptUtils.decrypt(new byte[]{}, 8) + type);
        switch (type) {
            case TYPE_NORMAL:
            case TYPE_FORCE:
                // 存储，识别更新
                storeConfigWithPriority(response, expireTime, priority);
                break;
            case TYPE_REMOVE:
                storeConfig(response, expireTime);
                break;
            default:
                //更新类型对应不上，忽略不处理
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 22),
                        Base64DecryptUtils.decrypt(new byte[]{}, 88));
                break;
        }
    }


    /**
     * 存储配置
     */
    private static void storeConfig(JSONObject response, long expireTime) {
        ArrayList<Record> configRecord = new ArrayList<>();
        // A Record is built only when the reply has the required field; otherwise nothing is saved
        // and the attempt is only logged.
        if (response != null && response.has(Base64DecryptUtils.decrypt(new byte[]{}, 18))) {
            Record record = new Record();
            record.content = response.optString(HexDecryptUtils.decrypt(new byte[]{}, 192));
            record.tag = response.optString(Base64DecryptUtils.decrypt(new byte[]{}, 136));
            record.count = getSampleRate(response);
            record.timestamp = expireTime;
            // The tag read above serves as the lookup id for the cached record. If merging fails,
            // mergeConfig returns null and the record is saved with null extras.
            record.extras = mergeConfig(record.tag, response);
            configRecord.add(record);
        } else {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 254),
                    Base64DecryptUtils.decrypt(
                            new byte[]{},
                            228));
        }
        if (!configRecord.isEmpty()) {
            ConfigManager2.getInstance()
                    .saveAsync(configRecord);
        } else {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 255), Base64DecryptUtils.decrypt(
                    new byte[]{}, 247));
        }
    }

    /**
     * 更新时间但是无需更新其余部分
     */
    private static void storeKeyOnly(JSONObject response, long expireTime) {
        // The record carries only tag and expiry, so applyConfig can push back staleness without
        // taking the lower-priority content or sample rate.
        ArrayList<Record> configRecord2 = new ArrayList<>();
        if (response != null) {
            Record record = new Record();
            record.tag = response.optString(HexDecryptUtils.decrypt(
                    new byte[]{}, 120));
            record.timestamp = expireTime;
            configRecord2.add(record);
        }

        if (!configRecord2.isEmpty()) {
            ConfigManager2.getInstance()
                    .saveAsync(configRecord2);
        } else {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 239),
                    Base64DecryptUtils.decrypt(
                            new byte[]{},
                            110));
        }
    }


    /**
     * 存储配置
     */
    private static void storeConfigWithPriority(JSONObject response, long expireTime, int priority)
            throws JSONException {
        ArrayList<Record> record = new ArrayList<>();
        if (response != null) {
            Record configRecord = new Record();
            configRecord.content = response.optString(Base64DecryptUtils.decrypt(new byte[]{}, 112));
            configRecord.tag = response.optString(Base64DecryptUtils.decrypt(
                    new byte[]{}, 239));
            configRecord.count = getSampleRate(response);
            configRecord.timestamp = expireTime;
            // 响应中缺少该项时，沿用本地缓存中的数组
            if (!response.has(HexDecryptUtils.decrypt(new byte[]{}, 181))) {
                Record item = ConfigManager2.getInstance()
                        .getItem(configRecord.tag);
                if (item != null &&
                        item.extras != null &&
                        item.extras.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 60))
                                != null) {
                    JSONArray cachedArray = item.extras.optJSONArray(HexDecryptUtils.decrypt(
                            new byte[]{}, 35));
                    response.put(Base64DecryptUtils.decrypt(
                            new byte[]{}, 96), cachedArray);
                }
            }
            // The reply object itself, possibly with the copied array added, becomes extras, so
            // the record and the parsed reply share one JSONObject.
            configRecord.extras = response;
            record.add(configRecord);
        }
        if (!record.isEmpty()) {
            ConfigManager2.getInstance()
                    .saveAsync(record);
        } else {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 132), Base64DecryptUtils.decrypt(
                    new byte[]{}, 203));
        }
    }

    private static int getSampleRate(JSONObject response) {
        int sampleRate = MAX_SAMPLE_RATE;
        try {
            sampleRate = response.optInt(HexDecryptUtils.decrypt(new byte[]{}, 40),
                    MAX_SAMPLE_RATE);
            // Values outside 0..100 fall back to 100. For example, 150 or -1 become 100 and 30
            // stays 30. A null response throws in optInt, and the catch returns the default of
            // 100.
            return (sampleRate < 0 || sampleRate > 100) ? MAX_SAMPLE_RATE : sampleRate;
        } catch (Exception e) {
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 118),
                    HexDecryptUtils.decrypt(new byte[]{}, 41) + e.getMessage());
            return sampleRate;
        }
    }

    /**
     * 合并配置
     */
    private static JSONObject mergeConfig(String id, JSONObject newJson) {
        // Looks up the cached record by id, merges its item array with the new one through
        // mergeArrays, and writes the result back into newJson, which is returned. If newJson is
        // null or anything else throws, it returns null.
        try {
            Record configRecord = ConfigManager2.getInstance()
                    .getItem(id);

            JSONArray oldItems;
            if (configRecord != null && configRecord.extras != null) {
                oldItems = configRecord.extras.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{},
                        36));
            } else {
                oldItems = null;
            }

            JSONArray newItems = newJson.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 36));
            newJson.put(Base64DecryptUtils.decrypt(
                    new byte[]{}, 105), mergeArrays(oldItems, newItems));
            return newJson;
        } catch (Exception e) {
            Logger.error(Base64DecryptUtils.decrypt(
                    new byte[]{}, 192), Base64DecryptUtils.decrypt(
                    new byte[]{}, 114) + e.toString());
            return null;
        }
    }

    /**
     * 合并数组
     */
    private static JSONArray mergeArrays(JSONArray oldItems, JSONArray newItems) {
        // res starts as the cached array itself, so removals and appends change that array object.
        // For each new item, the first old item with the same key is removed. The new item is then
        // appended unless it has the first marker field and either lacks the second field or its
        // third field equals the fixed value. Example: old [a, b] with an appendable b2 keyed like
        // b gives [a, b2], while a non-appendable b2 gives [a], deleting b.
        JSONArray res = oldItems;
        try {
            for (int i = 0; newItems != null && i < newItems.length(); i++) {
                // A null entry here makes optString throw. The catch logs it, and the array merged
                // up to that point is returned.
                JSONObject newItem = newItems.optJSONObject(i);
                String newItemKey = newItem.optString(Base64DecryptUtils.decrypt(
                        new byte[]{}, 47));
                for (int j = 0; res != null && j < res.length(); j++) {
                    JSONObject oldItem = res.optJSONObject(j);
                    String oldItemKey = oldItem.optString(HexDecryptUtils.decrypt(new byte[]{}, 98));
                    if (TextUtils.equals(newItemKey, oldItemKey)) {
                        // 新的项重新覆盖旧项
                        res.remove(j);
                        break;
                    }
                }
                if (!newItem.has(Base64DecryptUtils.decrypt(
                        new byte[]{}, 121))
                        || newItem.has(Base64DecryptUtils.decrypt(
                        new byte[]{}, 49))
                        && !TextUtils.equals(newItem.optString(Base64DecryptUtils.decrypt(
                        new byte[]{}, 198)), HexDecryptUtils.decrypt(
                        new byte[]{}, 12))) {
                    // 新项追加在后面
                    if (res == null) {
                        res = new JSONArray();
                    }
                    res.put(newItem);
                }
            }
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(
                    new byte[]{}, 213),
                    HexDecryptUtils.decrypt(new byte[]{}, 37) + e.toString());
        }
        return res;
    }

    /**
     * 未在响应中返回的配置项置空
     */
    private static void refreshDiffConfigs(List<String> oldList, long expireTime, List<String> serverList) {
        try {
            // Ids are compared by count only; when both lists have the same size, nothing is
            // reset. Example: requested [a, b, c] with a reply of [a] turns oldList into [b, c] in
            // place, and those two are stored as empty records.
            if (oldList.size() != serverList.size()) {
                //取差集
                oldList.removeAll(serverList);
                //置空配置项
                storeDefaultConfigs(oldList, expireTime);
            }
        } catch (Exception e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 78),
                    Base64DecryptUtils.decrypt(new byte[]{}, 174) +
                            e.toString());
        }
    }

    /**
     * 置空配置项
     */
    private static void storeDefaultConfigs(List<String> oldList, long expireTime) {
        // Each record holds only tag, a sample rate of 100 and the shared expiry, with no content,
        // so the item is emptied. An empty list still calls saveAsync, with an empty list. A null
        // list throws and is only logged.
        try {
            // 置空，且采样率为100
            ArrayList<Record> record2 = new ArrayList<>();
            for (int i = 0; i < oldList.size(); i++) {
                Record configRecord1 = new Record();
                configRecord1.tag = oldList.get(i);
                configRecord1.count = MAX_SAMPLE_RATE;
                configRecord1.timestamp = expireTime;
                record2.add(configRecord1);
            }
            ConfigManager2.getInstance().saveAsync(record2);
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 236),
                    HexDecryptUtils.decrypt(new byte[]{}, 243) + e.toString());
        }
    }

    /**
     * 处理响应
     */
    public static void processConfigAsync(JSONObject response) {
        // Hands the reply to a DelayedSendTask on the shared executor instead of processing it on
        // the caller's thread.
        TaskExecutor.getInstance().execute(new DelayedSendTask(response));
    }
}
