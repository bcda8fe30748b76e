/*
 * Static helpers that check ad JSON and AdInfo objects from ad responses. parseAdArray unpacks a
 * response into one placement's ad array plus a pair of result codes. filterAds then drops ads
 * whose target app's install state conflicts with a status field in the ad and reports each drop,
 * and resolveApkAction computes the same install verdict for a single ad as a number. The timing
 * helpers move an ad's load time onto the SystemClock.elapsedRealtime() base, so getTimeoutMillis
 * and isExpired compare values on one clock. The only shared state is the cached declared flag
 * filled by hasRequestedPermission, which checkTargetSdkPermission relies on.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.plugin.core.GlobalContext;
import com.qq.e.comm.plugin.apkmanager.install.ApkInstallChecker;
import com.qq.e.comm.plugin.apkmanager.state.ApkStateManager;
import com.qq.e.comm.plugin.ad.ReportBuffer;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.ad.AdSlot;
import com.qq.e.comm.plugin.model.AdInfo;
import com.qq.e.comm.plugin.track.ErrorReporter;
import com.qq.e.comm.plugin.report.ClientInfo;
import com.qq.e.comm.plugin.report.ReportInfo;
import com.qq.e.comm.plugin.report.ReportParams;
import com.qq.e.comm.plugin.report.ReportSender;
import com.qq.e.comm.plugin.cache.CacheManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdUtils {
    /**
     * Null means the manifest has not been checked yet; hasRequestedPermission sets it once under
     * the class lock, and volatile lets the unlocked first read see that write from another
     * thread.
     */
    public static volatile Boolean declared;

    public static int getDefaultValue() {
        return 1;
    }

    /**
     * Returns 2 when the app is installed and the ad asks for that to be filtered,
     * 1 when it is not installed and the ad asks for that, otherwise 0.
     */
    public static int resolveApkAction(Context context, JSONObject adJson) {
        // The three flags decide whether an install check applies at all; a type-1000 ad only
        // qualifies when its nested object holds a non-empty package name.
        boolean downloadAd = AdInfoParser.isDownloadAd(adJson);
        boolean type25 = isType25(adJson);
        boolean type1000 = isType1000(adJson);
        // optJSONObject returns null when the key is absent or not an object, leaving
        // extPackageName null so hasExtPackage is false.
        JSONObject extJson = adJson.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 206));
        String packageName = null;
        String extPackageName = null;
        if (extJson != null) {
            extPackageName = extJson.optString(Base64DecryptUtils.decrypt(new byte[]{}, 247));
        }

        boolean hasExtPackage = type1000 && !TextUtils.isEmpty(extPackageName);

        int action = 0;
        // Sources are tried in order: a download ad uses AdInfoParser.getUrlFromJson, then type 25
        // uses a fixed decoded name, then the nested package name, so a download ad that is also
        // type 1000 never uses the nested value.
        if (downloadAd || type25 || hasExtPackage) {
            if (downloadAd) {
                packageName = AdInfoParser.getUrlFromJson(adJson);
            } else if (type25) {
                packageName = Base64DecryptUtils.decrypt(new byte[]{}, 148);
            } else if (hasExtPackage) {
                packageName = extPackageName;
            }

            boolean installed = ApkInstallChecker.isInstalled(context, packageName);
            // optInt yields 0 for a missing field, so only statuses 1 and 2 change the result; for
            // example installed with status 2 stays 0, and not installed with status 1 stays 0.
            int status = adJson.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 216));
            if (installed && status == 1) {
                action = 2;
            } else if (!installed && status == 2) {
                action = 1;
            }
        }

        return action;
    }

    /** Converts the ad's load time to the SystemClock.elapsedRealtime() time base. */
    public static long toRealtimeStamp(AdInfo adInfo) {
        long loadTime;
        // A load time later than the current wall clock skips both branches and falls back to now.
        if (adInfo != null) {
            loadTime = adInfo.getLoadTime();
            if (adInfo.hasLoadTime() && loadTime <= System.currentTimeMillis()) {
                // values of five years or more are wall-clock timestamps
                if (loadTime >= 157680000000L) {
                    // Shifts the wall-clock stamp onto the realtime base by its age: a load 10,000
                    // ms before currentTimeMillis becomes elapsedRealtime() minus 10,000.
                    return loadTime - System.currentTimeMillis() + SystemClock.elapsedRealtime();
                }

                // Smaller values are taken as stamps already on the elapsedRealtime base, but only
                // if they are not later than the current realtime.
                if (loadTime <= SystemClock.elapsedRealtime()) {
                    return loadTime;
                }
            }
        }

        // A null adInfo, a missing load time or an inconsistent value all yield the current
        // realtime, so the ad counts as just loaded.
        loadTime = SystemClock.elapsedRealtime();
        return loadTime;
    }

    /**
     * Returns the ad array or null, plus an inner pair of an error code and a step code; steps
     * 2001 to 2005 name the check that failed, and success gives 2000 for both. Each failure is
     * also passed to ErrorReporter with reportFlag.
     */
    public static Pair<JSONArray, Pair<Integer, Integer>> parseAdArray(JSONObject response, String posId, ReportInfo reportInfo, boolean reportFlag) {
        int ret = response.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 171));
        Pair<JSONArray, Pair<Integer, Integer>> result;
        if (ret != 0) {
            // The server's ret is reported, but the returned pair carries 5004 regardless.
            ErrorReporter.reportError(reportInfo, ret, reportFlag);
            result = new Pair<>(null, new Pair<>(5004, 2001));
            return result;
        } else {
            JSONObject data = response.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 163));
            if (data == null) {
                ErrorReporter.reportError(reportInfo, 5004, reportFlag);
                result = new Pair<>(null, new Pair<>(5004, 2002));
                return result;
            } else {
                // The per-placement object is looked up by posId inside data; a missing entry is
                // step 2003.
                JSONObject posData = data.optJSONObject(posId);
                if (posData == null) {
                    ErrorReporter.reportError(reportInfo, 5004, reportFlag);
                    result = new Pair<>(null, new Pair<>(5004, 2003));
                    return result;
                } else {
                    int posRet = posData.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 5));
                    if (posRet != 0) {
                        ErrorReporter.reportError(reportInfo, posRet, reportFlag);
                        result = new Pair<>(null, new Pair<>(posRet, 2004));
                        return result;
                    } else {
                        JSONArray ads = posData.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 242));
                        // An absent or empty array is a failure: 5025 is reported while the pair
                        // still carries 5004 with step 2005.
                        if (ads != null && ads.length() > 0) {
                            result = new Pair<>(ads, new Pair<>(2000, 2000));
                            return result;
                        } else {
                            ErrorReporter.reportError(reportInfo, 5025, reportFlag);
                            result = new Pair<>(null, new Pair<>(5004, 2005));
                            return result;
                        }
                    }
                }
            }
        }
    }

    /**
     * Same filtering without recording per-ad results.
     */
    public static List<JSONObject> filterAds(JSONArray ads, AdSlot adSlot, String requestId) {
        return filterAds(ads, adSlot, requestId, (boolean[]) null);
    }

    /**
     * Drops ads whose app install state does not fit the ad and reports them;
     * filtered[i], if given, tells whether ad i was dropped.
     */
    public static List<JSONObject> filterAds(JSONArray ads, AdSlot adSlot, String requestId, boolean[] filtered) {
        // reportList gathers the parameters of every dropped ad; it is sent only when every ad is
        // dropped.
        List<JSONObject> result = new ArrayList<>();
        JSONArray reportList = new JSONArray();
        if (ads != null) {
            // A length mismatch returns an empty list before any ad is looked at and without
            // sending the all-dropped report.
            if (filtered != null && ads.length() != filtered.length) {
                DebugLog.log(HexDecryptUtils.decrypt(new byte[]{}, 30));
                return result;
            }

            DebugLog.logFormat(Base64DecryptUtils.decrypt(new byte[]{}, 79) + ads.length(), new Object[0]);
            ReportBuffer reportBuffer = new ReportBuffer();
            Context context = GlobalContext.getInstance().getContext();
            boolean checkType30 = false;
            // Type-30 ads are only install-checked when this config value is positive; with the
            // default 0 they pass unchecked.
            if (GlobalContext.getInstance().getConfig().getInt(HexDecryptUtils.decrypt(new byte[]{}, 47), 0) > 0) {
                checkType30 = true;
            }

            int index = 0;

            // Each pass handles one ad inside the labelled block; break nextAd skips to the index
            // increment, and the exit branch leaves the loop once all ads are seen.
            while (true) {
                nextAd: {
                    if (index >= ads.length()) {
                        int count = result.size();
                        // splash ads after the first one are reported too
                        if (adSlot.getAdType() == AdType.SPLASH && count > 1) {
                            for (int splashIndex = 1; splashIndex < count; ++splashIndex) {
                                JSONObject splashAd = result.get(splashIndex);
                                String field = splashAd.optString(HexDecryptUtils.decrypt(new byte[]{}, 23));
                                if (TextUtils.isEmpty(field)) {
                                    String adId = splashAd.optString(Base64DecryptUtils.decrypt(new byte[]{}, 136));
                                    reportBuffer.add(adId, 3);
                                }
                            }
                        }

                        reportBuffer.flush();
                        break;
                    }

                    JSONObject adJson = ads.optJSONObject(index);
                    boolean downloadAd = AdInfoParser.isDownloadAd(adJson);
                    boolean type25 = isType25(adJson);
                    boolean type1000 = isType1000(adJson);
                    boolean type30 = isType30(adJson);
                    // && binds tighter than ||, so a type-30 ad only enters the check when
                    // checkType30 is set.
                    if (downloadAd || type25 || type1000 || checkType30 && type30) {
                        String packageName;
                        if (downloadAd) {
                            packageName = AdInfoParser.getUrlFromJson(adJson);
                        } else if (type25) {
                            packageName = Base64DecryptUtils.decrypt(new byte[]{}, 234);
                        } else {
                            // Reached for type-1000 or enabled type-30 ads; without a nested
                            // package name the ad is kept unchecked and marked as not dropped.
                            JSONObject extJson = adJson.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 33));
                            packageName = null;
                            if (extJson != null) {
                                packageName = extJson.optString(HexDecryptUtils.decrypt(new byte[]{}, 239));
                            }

                            if (TextUtils.isEmpty(packageName)) {
                                result.add(adJson);
                                if (filtered != null) {
                                    filtered[index] = false;
                                }
                                break nextAd;
                            }
                        }

                        boolean installed = ApkInstallChecker.isInstalled(context, packageName);
                        int status = adJson.optInt(HexDecryptUtils.decrypt(new byte[]{}, 31));

                        boolean filteredOut;
                        try {
                            // Same rule as resolveApkAction: installed with status 1 is dropped
                            // with code 2, not installed with status 2 is dropped with code 1, and
                            // every other combination is kept.
                            if (installed && status == 1) {
                                reportBuffer.add(adJson.optString(HexDecryptUtils.decrypt(new byte[]{}, 124)), 2);
                                filteredOut = true;
                            } else if (installed || status != 2) {
                                result.add(adJson);
                                filteredOut = false;
                            } else {
                                reportBuffer.add(adJson.optString(Base64DecryptUtils.decrypt(new byte[]{}, 194)), 1);
                                filteredOut = true;
                            }
                        } catch (Exception e) {
                            // On an exception the ad skips the rest of its pass, so
                            // filtered[index] keeps whatever value the caller gave it.
                            DebugLog.logFormat(Base64DecryptUtils.decrypt(new byte[]{}, 198) + e.getMessage(), new Object[0]);
                            break nextAd;
                        }

                        if (filtered != null) {
                            filtered[index] = filteredOut;
                        }

                        // Each dropped ad gets an install-time report, a parameter set appended to
                        // reportList, event 100202 carrying the status and, when the slot has an
                        // ad type, event 100212 carrying its value. Failures are only logged, so
                        // one bad report does not stop the loop.
                        if (filteredOut) {
                            try {
                                InstallTimeReporter.reportInstallOf(context, packageName, adSlot, requestId);
                                ReportParams params = new ReportParams();
                                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 164), packageName);
                                // Wall-clock milliseconds, stored as a string.
                                params.put(HexDecryptUtils.decrypt(new byte[]{}, 163), System.currentTimeMillis() + "");
                                String installState;
                                // One of two decoded values is chosen by the install result.
                                if (installed) {
                                    installState = Base64DecryptUtils.decrypt(new byte[]{}, 159);
                                } else {
                                    installState = HexDecryptUtils.decrypt(new byte[]{}, 159);
                                }

                                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 68), installState);
                                params.put(Base64DecryptUtils.decrypt(new byte[]{122, 97, 88, 88, 115, 116, 79, 51, 51, 114, 111, 61, 10}, 185), requestId);
                                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 103), ClientInfo.create(adSlot));
                                reportList.put(params);
                                ReportInfo reportInfo = new ReportInfo();
                                reportInfo.setPosId(adSlot.getPosId());
                                reportInfo.setAdType(adSlot.getAdType());
                                reportInfo.setAdId(adJson.optString(Base64DecryptUtils.decrypt(new byte[]{}, 178)));
                                reportInfo.setAdJson(adJson);
                                ReportSender.report(100202, reportInfo, Integer.valueOf(status), params);
                                if (adSlot.getAdType() != null) {
                                    ReportSender.report(100212, reportInfo, Integer.valueOf(adSlot.getAdType().getValue()), params);
                                }
                            } catch (Exception e) {
                                DebugLog.logFormat(Base64DecryptUtils.decrypt(new byte[]{}, 198) + e.getMessage(), new Object[0]);
                            }
                        }
                    } else {
                        result.add(adJson);
                        if (filtered != null) {
                            filtered[index] = false;
                        }
                    }
                }

                ++index;
            }
        }

        // Fires only when the input had ads and none survived, sending at once via reportNow the
        // collected parameters of all dropped ads.
        if (ads != null && ads.length() > 0 && result.size() == 0) {
            ReportParams params = new ReportParams();
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 156), reportList);
            ReportSender.reportNow(100222, new ReportInfo().setPosId(adSlot.getPosId()), Integer.valueOf(adSlot.getAdType().getValue()), params);
        }

        DebugLog.logFormat(HexDecryptUtils.decrypt(new byte[]{}, 101) + result.size(), new Object[0]);
        return result;
    }

    /**
     * Both the device API level and the app's target SDK must be at least R; then a missing
     * manifest entry is logged and event 1130005 is reported. A null context does nothing.
     */
    public static void checkTargetSdkPermission(Context context) {
        if (context != null) {
            int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && targetSdkVersion >= Build.VERSION_CODES.R && !hasRequestedPermission(context)) {
                DebugLog.logFormat(Base64DecryptUtils.decrypt(new byte[]{}, 121), new Object[0]);
                ReportSender.reportEvent(1130005, (ReportInfo) null);
            }
        }
    }

    /**
     * Stores a field only when the ad has a non-empty value under the checked key, a context is
     * given and the config flag equals 1; getConfigValue reads it back under its own gate.
     */
    public static void saveAdField(JSONObject adJson, Context context) throws JSONException {
        if (adJson != null && !TextUtils.isEmpty(adJson.optString(Base64DecryptUtils.decrypt(new byte[]{}, 192))) && context != null) {
            if (GlobalContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 247), 0) == 1) {
                String value = adJson.optString(Base64DecryptUtils.decrypt(new byte[]{}, 159));
                SharedPrefsUtil.putString2(Base64DecryptUtils.decrypt(new byte[]{}, 169), value);
            }
        }
    }

    public static boolean isTypeThree(int type) {
        return type == 3;
    }

    /**
     * expireTime is on the elapsedRealtime base, as produced by getTimeoutMillis; zero or negative
     * means the ad never expires.
     */
    public static boolean isExpired(long expireTime) {
        long now = SystemClock.elapsedRealtime();
        boolean expired = false;
        if (now > expireTime && expireTime > 0L) {
            long overdue = now - expireTime;
            // The overdue time is split into hours, minutes and seconds for the log: 3,725,000 ms
            // gives 1, 2 and 5.
            Object[] args = new Object[]{now, expireTime, overdue / 3600000L, overdue / 60000L % 60L, overdue / 1000L % 60L};
            GDTLogger.e(String.format(HexDecryptUtils.decrypt(new byte[]{}, 183), args));
            expired = true;
        }

        return expired;
    }

    /**
     * Only app ads are checked, and only ApkStateManager status 1 counts as installed; adInfo must
     * not be null.
     */
    public static boolean isApkInstalled(Context context, AdInfo adInfo) {
        boolean appAd = adInfo.isAppAd();
        if (appAd) {
            String packageName = adInfo.getAppInfo().getPackageName();
            int status = ApkStateManager.getInstance().getApkStatus(context, packageName);
            if (status == 1) {
                return true;
            }
        }

        return false;
    }

    public static boolean isType25(JSONObject adJson) {
        boolean result;
        if (adJson != null && adJson.optInt(HexDecryptUtils.decrypt(new byte[]{}, 215)) == 25) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Returns the realtime moment the ad expires, as load time plus a minute count times 60,000.
     * The count comes from the ad itself when positive, otherwise from per-placement config keyed
     * by ad type, and defaults to 1560 minutes (26 hours).
     */
    public static long getTimeoutMillis(AdInfo adInfo) {
        long loadTime = toRealtimeStamp(adInfo);
        int expireMinutes = adInfo.getExpireMinutes();
        int minutes = 1560;
        if (expireMinutes > 0) {
            minutes = adInfo.getExpireMinutes();
        } else {
            String configKey;
            switch (adInfo.getAdType()) {
                case SPLASH:
                    configKey = Base64DecryptUtils.decrypt(new byte[]{}, 90);
                    break;
                case REWARDVIDEOAD:
                case REWARDVIDEOAD2:
                    configKey = HexDecryptUtils.decrypt(new byte[]{}, 115);
                    break;
                case UNIFIED_INTERSTITIAL_FULLSCREEN:
                case INTERSTITIAL3_FULL:
                    configKey = Base64DecryptUtils.decrypt(new byte[]{}, 40);
                    break;
                case UNIFIED_INTERSTITIAL:
                case INTERSTITIAL3:
                    configKey = Base64DecryptUtils.decrypt(new byte[]{}, 239);
                    break;
                case UNIFIED_BANNER:
                case Banner2:
                    configKey = HexDecryptUtils.decrypt(new byte[]{}, 131);
                    break;
                case NATIVEUNIFIEDAD:
                case NATIVEEXPRESSAD:
                case EXPRESS2:
                    configKey = HexDecryptUtils.decrypt(new byte[]{}, 65);
                    break;
                default:
                    configKey = "";
                    break;
            }

            // Config values from 1 to 10000 are minutes; larger values are used, as decimal
            // strings, as keys into CacheManager for this placement, with 1560 as the fallback;
            // zero or negative keeps 1560.
            int configured = GlobalContext.getInstance().getConfig().getPlacementInt(adInfo.getPlacementId(), configKey, 1560);
            if (configured > 0 && configured <= 10000) {
                minutes = configured;
            } else if (configured > 10000) {
                minutes = CacheManager.getInstance().getInt(adInfo.getPlacement(), String.valueOf(configured), 1560);
            }
        }

        // minutes * 60 is int arithmetic before widening by 1000L; for example, 30 minutes adds
        // 1,800,000 ms to the load time.
        return minutes * 60 * 1000L + loadTime;
    }

    /**
     * Returns null when the context is null or the config gate is not 1; otherwise the stored
     * string, or "" when nothing was stored.
     */
    public static String getConfigValue(Context context) {
        String value = null;
        if (context != null && GlobalContext.getInstance().getConfig().getInt(HexDecryptUtils.decrypt(new byte[]{}, 125), 0) == 1) {
            value = SharedPrefsUtil.getString2(Base64DecryptUtils.decrypt(new byte[]{}, 241), "");
        }

        return value;
    }

    public static boolean isType46(int type) {
        boolean result;
        if (type == 46) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public static boolean isType1000(JSONObject adJson) {
        boolean result;
        if (adJson != null && adJson.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 90)) == 1000) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /** Checks once whether the app's manifest requests the permission; the result is cached. */
    public static boolean hasRequestedPermission(Context context) {
        // A null context returns false without touching the cache.
        boolean result = false;
        if (context != null) {
            if (declared == null) {
                synchronized (AdUtils.class) {
                    if (declared == null) {
                        // Set to false before the lookup, so a NameNotFoundException or a manifest
                        // without the entry leaves false cached for the rest of the process,
                        // whichever context later calls pass.
                        declared = Boolean.FALSE;
                        String packageName = context.getPackageName();
                        try {
                            String[] requestedPermissions = context.getPackageManager()
                                    .getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
                            if (requestedPermissions != null) {
                                // The scan stops at the first matching requested permission.
                                for (int i = 0; i < requestedPermissions.length; i++) {
                                    String permission = Base64DecryptUtils.decrypt(new byte[]{}, 115);
                                    if (permission.equals(requestedPermissions[i])) {
                                        declared = Boolean.TRUE;
                                        break;
                                    }
                                }
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            // the result stays false
                        }
                    }
                }
            }

            result = declared.booleanValue();
        }

        return result;
    }

    /**
     * Reads the type code, while isType46Ad reads the sub-type code, so the two predicates look at
     * different fields.
     */
    public static boolean isTypeThreeAd(AdInfo adInfo) {
        boolean result;
        if (adInfo == null) {
            result = false;
        } else {
            result = isTypeThree(adInfo.getTypeCode());
        }

        return result;
    }

    public static boolean isType30(JSONObject adJson) {
        boolean result;
        if (adJson != null && adJson.optInt(HexDecryptUtils.decrypt(new byte[]{}, 250)) == 30) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public static boolean isType46Ad(AdInfo adInfo) {
        boolean result;
        if (adInfo == null) {
            result = false;
        } else {
            result = isType46(adInfo.getSubTypeCode());
        }

        return result;
    }

    @Deprecated
    public static boolean isTypeThreeJson(JSONObject adJson) {
        boolean result;
        if (adJson == null) {
            result = false;
        } else {
            result = isTypeThree(adJson.optInt(HexDecryptUtils.decrypt(new byte[]{}, 118)));
        }

        return result;
    }

    /**
     * True when either the sub-type code is 46 or the type code is 3; null gives false.
     */
    public static boolean isSpecialAd(AdInfo adInfo) {
        boolean result;
        if (adInfo != null && (isType46Ad(adInfo) || isTypeThreeAd(adInfo))) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    @Deprecated
    public static boolean isType46Json(JSONObject adJson) {
        boolean result;
        if (adJson == null) {
            result = false;
        } else {
            result = isType46(adJson.optInt(HexDecryptUtils.decrypt(new byte[]{}, 120)));
        }

        return result;
    }

    @Deprecated
    public static boolean isSpecialJson(JSONObject adJson) {
        // JSON counterpart of isSpecialAd; a null object is false in both checks.
        return isType46Json(adJson) || isTypeThreeJson(adJson);
    }
}
