/*
 * Loads rewarded video ads through the mediation SDK, shows them, and reports each stage back to
 * the AdItem that asked. loadRewardVideo builds an MMAdConfig whose orientation follows the splash
 * screen type, and on success stores the loaded ad in adCache under the item's ad id.
 * showRewardVideo later looks that ad up, attaches an interaction listener and shows it on the
 * current activity. The shared rewarded flag is cleared when a show starts, set by the reward or
 * completion callbacks, and read in handleAdClosed to choose between onRewarded and a show error
 * before the cache entry is dropped.
 */
package ad.template.controller;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import ad.mediation.agent.base.AdActivityHost;
import ad.mediation.agent.base.AdItem;
import ad.report.AdReporter;
import app.config.xml.SplashConfig;
import app.lifecycle.hook.SdkBridge;
import app.core.storage.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 激励视频广告
 */

public class RewardVideoManager {

    /**
     * Prefix placed before every log message written by this class.
     */
    public String logPrefix = Base64DecryptUtils.decrypt(new byte[]{}, 143);
    /**
     * Loaded ads keyed by AdItem ad id; a second successful load for the same id replaces the
     * earlier ad, and destroyAd leaves the key mapped to null.
     */
    public HashMap<Integer, MMRewardVideoAd> adCache = new HashMap<>();

    /**
     * Needs a top activity; without one it reports through onShowError with empty third and fourth
     * fields and starts no load.
     */
    public void loadRewardVideo(final AdItem item) {
        Activity currActivity = SdkBridge.getSharedInstance().getTopActivity();
        if (currActivity == null) {
            String logInfo = logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 103);
            Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 58), logInfo);
            String code = Base64DecryptUtils.decrypt(new byte[]{}, 46);
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 95);
            item.onShowError(code, msg, "", "");
            return;
        }
        // The ad is built with the application context, while the activity itself is handed over
        // later through setRewardVideoActivity.
        MMAdRewardVideo mRewardVideoAd = new MMAdRewardVideo(currActivity.getApplication(), item.getAdUnitId());
        String logInfoBefLoad = logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 28);
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 203), logInfoBefLoad);
        MMAdConfig adConfig = new MMAdConfig();
        // These portrait sizes are defaults only, since both orientation branches below set the
        // image size again.
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.rewardCount = 5;
        adConfig.rewardName = Base64DecryptUtils.decrypt(new byte[]{}, 166);
        adConfig.userId = HexDecryptUtils.decrypt(new byte[]{}, 227);
        // Only screen type 0 counts as landscape: it gives horizontal video with image and view
        // 1920 wide by 1080 high, and any other value gives vertical 1080 by 1920.
        boolean isLand = (SplashConfig.getInstance().getScreenType() == 0);
        if (isLand) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewHeight = 1080;
            adConfig.viewWidth = 1920;

        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;

            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewHeight = 1920;
            adConfig.viewWidth = 1080;
        }

        adConfig.setRewardVideoActivity(currActivity);
        // Loading is asynchronous, so exactly one of these callbacks runs later, after this method
        // has returned.
        mRewardVideoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                String logInfo = logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 130);
                Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 165), logInfo);
                // The ad is cached before onLoaded and onReady so that a show started from either
                // callback can already find it.
                adCache.put(item.getAdId(), ad);
                //load 完成
                item.onLoaded();
                item.onReady();
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                String logInfoFail = logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 206) + error.errorCode + HexDecryptUtils.decrypt(new byte[]{}, 199) + error.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 70) + error.errorMessage;
                Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 78), logInfoFail);
                // The numeric SDK code becomes a plain string, for example errorCode 3 gives "3".
                String mCode = "" + error.errorCode;
                String sCode = HexDecryptUtils.decrypt(new byte[]{}, 8) + error.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 40) + error.errorMessage;

                // Load errors leave the second argument empty and put the SDK code and the
                // combined external code and message in the last two.
                item.onLoadError(Base64DecryptUtils.decrypt(new byte[]{}, 80), "", mCode, sCode);
            }
        });


    }

    /**
     * One flag for the whole manager, so it describes only the most recent show.
     */
    public boolean rewarded = false;

    /**
     * Uses getCurrentActivity rather than the top activity used when loading; a missing activity
     * or a missing cached ad both end in onShowError.
     */
    public void showRewardVideo(final AdItem item, AdActivityHost host) {
        MMRewardVideoAd mmRewardVideoAd = adCache.get(item.getAdId());
        Activity currActivity = SdkBridge.getSharedInstance().getCurrentActivity();
        if (currActivity == null) {
            String logInfo = logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 254);
            Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 79), logInfo);
            String code = Base64DecryptUtils.decrypt(new byte[]{}, 24);
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 20);
            item.onShowError(code, msg, "", "");
            return;
        }
        if (mmRewardVideoAd != null) {
            // Cleared before the listener is attached so a reward from an earlier show cannot
            // carry over into this one.
            rewarded = false;
            mmRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd ad) {
                    String logInfo = logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 190);
                    Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 217), logInfo);
                    item.onShown();
                    // The ad is reported only after the item has been told it is shown.
                    AdReporter.reportAdInfo(item);
                }

                @Override
                public void onAdClicked(MMRewardVideoAd ad) {
                    String logInfo = logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 192);
                    Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 115), logInfo);
                    item.onClicked();
                }

                @Override
                public void onAdClosed(MMRewardVideoAd ad) {
                    String logInfo = logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 122);
                    Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 221), logInfo);
                    // The close path decides between reward and error from the rewarded flag.
                    handleAdClosed(item);
                }

                @Override
                public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                    String logInfo = logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 208) + error.errorCode + HexDecryptUtils.decrypt(new byte[]{}, 231) + error.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 20) + error.errorMessage;
                    Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 110), logInfo);
                    String mCode = "" + error.errorCode;
                    String sCode = HexDecryptUtils.decrypt(new byte[]{}, 45) + error.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 104) + error.errorMessage;
                    // Show errors follow the same argument layout as load errors: a fixed code
                    // first, an empty message, then the SDK codes.
                    item.onShowError(HexDecryptUtils.decrypt(new byte[]{}, 220), "", mCode, sCode);
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd ad) {
                    String logInfo = logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 90);
                    // A skip does not touch rewarded, so a skip after a reward still ends in
                    // onRewarded on close.
                    Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 132), logInfo);
                }

                @Override
                public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                    String logInfo = logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 104);
                    Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 29), logInfo);
                    // Either this callback or onAdVideoComplete is enough to count the view as
                    // rewarded.
                    rewarded = true;
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd ad) {
                    String logInfo = logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 127);
                    Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 178), logInfo);
                    rewarded = true;
                }
            });
            // The ad is shown on the current activity, and the listener above then receives its
            // events.
            mmRewardVideoAd.showAd(currActivity);
        } else {
            String logInfo = logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 251);
            Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 230), logInfo);
            String code = HexDecryptUtils.decrypt(new byte[]{}, 107);
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 74);
            // Reached when no ad is cached for this id, for example before the load finished or
            // after a close removed the entry.
            item.onShowError(code, msg, "", "");
        }
    }

    /**
     * A null item is ignored. Otherwise the order is fixed: onRewarded or a show error first, then
     * onClosed, then removal from the cache; for example rewarded true gives onRewarded then
     * onClosed.
     */
    public void handleAdClosed(AdItem item) {
        if (item != null) {
            if (rewarded) {
                item.onRewarded();
            } else {
                String code = HexDecryptUtils.decrypt(new byte[]{}, 140);
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 115);
                item.onShowError(code, msg, "", "");
            }
            String logInfo = logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 151) + rewarded;
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 214), logInfo);
            item.onClosed();

            // Removal goes through the iterator because removing from the map while iterating its
            // entry set would throw ConcurrentModificationException.
            if (adCache != null && adCache.size() > 0) {
                Iterator iterator = adCache.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    Integer key = (Integer) entry.getKey();
                    if (key == item.getAdId()) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Keeps the key but maps it to null, so a later show reports a missing ad. Any exception,
     * including one from a null item or from destroy, is swallowed.
     */
    public void destroyAd(AdItem item) {
        try {
            int adId = item.getAdId();
            MMRewardVideoAd mmRewardVideoAd = adCache.get(adId);
            if (mmRewardVideoAd != null) {
                adCache.put(adId, null);
                mmRewardVideoAd.destroy();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns true whatever arguments are passed.
     */
    public boolean isAvailable(String... param) {
        return true;
    }
}
