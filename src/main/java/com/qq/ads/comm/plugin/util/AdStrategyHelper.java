/*
 * Turns server config values for an ad into reporting and caching decisions. A config integer
 * above 10000 is indirect: the real code is then read under that number from CacheManager (by the
 * ad's cache key) or from SharedPreferences, and several methods repeat this two-step lookup.
 * getReportTypes combines isFromCache, hasExtraData and getAdTypeCode into a stack of report
 * types, and along the way it sends reports and records the resolved code. The static sLastCode
 * carries the last resolved code across calls so that consecutive ads can be compared.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.adkind.AdKindChecker;
import com.qq.e.comm.plugin.core.GlobalContext;
import com.qq.e.comm.plugin.json.JsonParser;
import com.qq.e.comm.plugin.model.AdInfo;

import java.util.Deque;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdStrategyHelper {
    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 230);
    /**
     * Integer.MIN_VALUE means no code has been resolved yet, so the comparison report is skipped
     * on the first resolution.
     */
    public static int sLastCode = Integer.MIN_VALUE;

    /**
     * Picks a config key by ad kind and reads it per position id, with default 1. Ads of neither
     * kind give 0, which never passes the 10000 threshold.
     */
    public static int getAdTypeCode(AdInfo adInfo) {
        int code = 0;
        String key = null;
        if (AdKindChecker.isPrimaryKind(adInfo))
            key = HexDecryptUtils.decrypt(new byte[]{}, 188);
        else if (AdKindChecker.isSecondaryKind(adInfo))
            key = Base64DecryptUtils.decrypt(new byte[]{}, 0);
        if (key != null)
            code = GlobalContext.getInstance().getConfig().getInt(key, adInfo.getPosId(), 1);
        return code;
    }

    /**
     * saveAdCount writes and isFlagSet reads under this key, so both depend on the same format.
     */
    public static String buildPrefKey(String adPosId, String dataType) {
        Object[] args = new Object[]{adPosId, dataType};
        return String.format(HexDecryptUtils.decrypt(new byte[]{}, 174), args);
    }

    /**
     * Copies this position's config value into SharedPreferences under buildPrefKey. Above 10000
     * the cached value is stored instead, defaulting to 0. Empty ids are logged and nothing is
     * written.
     */
    public static void saveAdCount(String adPosId, String prefKey, AdInfo adInfo) {
        if (TextUtils.isEmpty(prefKey) || TextUtils.isEmpty(adPosId)) {
            Logger.log(TAG, HexDecryptUtils.decrypt(new byte[]{}, 16) + prefKey + Base64DecryptUtils.decrypt(new byte[]{}, 105) + adPosId);
            return;
        }
        int code = GlobalContext.getInstance().getConfig().getInt(adPosId, prefKey, 0);
        if (code > 10000)
            code = com.qq.e.comm.plugin.cache.CacheManager.getInstance().getInt(adInfo.getCacheKey(), String.valueOf(code), 0);
        GlobalContext.getInstance().getContext().getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 10), 0).edit().putInt(buildPrefKey(adPosId, prefKey), code).apply();
    }

    public static Deque<Integer> getReportTypes(AdInfo adInfo) {
        boolean fromCache = isFromCache(adInfo);
        boolean hasExtra = hasExtraData(adInfo);
        int code = getAdTypeCode(adInfo);
        if (code > 10000) {
            int cachedCode = com.qq.e.comm.plugin.cache.CacheManager.getInstance().getInt(adInfo.getCacheKey(), String.valueOf(code), 0);
            if (cachedCode > 0) {
                // Bit flags: 1 is the base, 2 marks extra data (3 = 1|2) and 4 marks from cache.
                // For example, extra data plus from cache gives 3|4 = 7.
                int type = hasExtra ? 3 : 1;
                if (fromCache)
                    type |= 4;
                Logger.logFormat(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 138), new Object[]{cachedCode, type});
                com.qq.e.comm.plugin.report.ReportSender.report(9411106, com.qq.e.comm.plugin.report.ReportInfo.from(adInfo), cachedCode, type, null);
                // Sends 0 if the resolved code matches the previous ad's code and 1 if it changed.
                if (sLastCode != Integer.MIN_VALUE)
                    com.qq.e.comm.plugin.report.ReportSender.report(9411104, com.qq.e.comm.plugin.report.ReportInfo.from(adInfo), (sLastCode == cachedCode) ? 0 : 1);
                sLastCode = cachedCode;
            }
        }
        // push adds at the head, so a report type, if any, ends up in front of the base type 10.
        // For example, an ad that is only from cache yields [3, 10].
        Deque<Integer> list = new LinkedList<>();
        list.push(10);
        Integer reportType = null;
        if (fromCache && hasExtra) {
            if (code > 10000) {
                int cachedCode = com.qq.e.comm.plugin.cache.CacheManager.getInstance().getInt(adInfo.getCacheKey(), String.valueOf(code), 0);
                if (cachedCode > 0) {
                    adInfo.setCacheCode(cachedCode);
                    // Packs both numbers into one int: code 10002 with cached code 3 gives
                    // 1000203.
                    com.qq.e.comm.plugin.core.service.ServiceLocator.get(adInfo.getServiceId(), com.qq.e.comm.plugin.core.service.AdService.class).recordCode(code * 100 + cachedCode);
                }
                // The cached value replaces code even when it is 0; then no case matches and only
                // 10 is returned. When code is at most 10000, the config value itself is switched
                // on, so only 2 or 3 adds a type.
                code = cachedCode;
            }
            switch (code) {
                case 2:
                    reportType = 2;
                    break;
                case 3:
                    reportType = 3;
                    break;
            }
        } else if (isFromCache(adInfo)) {
            reportType = 3;
        } else if (hasExtraData(adInfo)) {
            reportType = 2;
        }
        if (reportType != null)
            list.push(reportType);
        return list;
    }

    /**
     * Reads the same config entry as saveAdCount and, for values above 10000, the stored copy from
     * SharedPreferences. Returns true only when the final value is exactly 1.
     */
    public static boolean isFlagSet(String adPosId, String dataType) {
        if (TextUtils.isEmpty(adPosId) || TextUtils.isEmpty(dataType)) {
            Logger.log(TAG, HexDecryptUtils.decrypt(new byte[]{}, 174) + adPosId + Base64DecryptUtils.decrypt(new byte[]{}, 226) + dataType);
            return false;
        }
        int code = GlobalContext.getInstance().getConfig().getInt(adPosId, dataType, 0);
        if (code > 10000)
            code = GlobalContext.getInstance().getContext().getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 57), 0).getInt(buildPrefKey(adPosId, dataType), 0);
        return code == 1;
    }

    public static boolean isAboveThreshold(AdInfo adInfo) {
        return getAdTypeCode(adInfo) > 10000;
    }

    /**
     * Delegates entirely to AdFilters.passesAllFilters.
     */
    public static boolean isFromCache(AdInfo adInfo) {
        return AdFilters.passesAllFilters(adInfo);
    }

    public static boolean hasExtraData(AdInfo adInfo) {
        boolean hasExtraData;
        boolean notEmpty = !TextUtils.isEmpty(adInfo.getExtra());
        if (notEmpty) {
            // With a non-empty extra string the answer comes only from the nested JSON check.
            hasExtraData = hasNonEmptyJson(adInfo);
        } else {
            String key = AdKindChecker.isPrimaryKind(adInfo) ? Base64DecryptUtils.decrypt(new byte[]{}, 122) : HexDecryptUtils.decrypt(new byte[]{}, 194);
            boolean flag = (GlobalContext.getInstance().getConfig().getInt(key, adInfo.getPosId(), 1) == 1);
            hasExtraData = notEmpty && flag && !DeviceUtil2.isBlockedByConfig();
        }
        return hasExtraData;
    }

    /**
     * Parses extra through JsonParser, then two nested JSON strings, and returns true only when
     * the innermost object has at least one key. A missing inner field reads as an empty string,
     * which new JSONObject rejects, so the catch leads to false.
     */
    public static boolean hasNonEmptyJson(AdInfo adInfo) {
        String str = adInfo.getExtra();
        if (!TextUtils.isEmpty(str))
            try {
                JSONObject configJson = JsonParser.getInstance().parse(new JSONObject(str));
                String configStr = configJson.optString(Base64DecryptUtils.decrypt(new byte[]{}, 186));
                if (!TextUtils.isEmpty(configStr)) {
                    JSONObject iObject = new JSONObject(configStr);
                    String template = iObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 133));
                    JSONObject template1 = new JSONObject(template);
                    return (template1.length() > 0);
                }
            } catch (JSONException e) {
                // malformed JSON counts as no data
            }
        return false;
    }
}
