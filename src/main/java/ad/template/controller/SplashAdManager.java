/*
 * Loads and shows a Xiaomi mediation splash ad for one slot through a lazily created singleton
 * that keeps the bound ad item, slot id and container in fields between calls. bindAd or
 * bindDefaultAd stores the item and calls loadSplashAd, which picks an activity, builds the SDK
 * config and a container, then loads with a listener. Each callback forwards to the bound item
 * when one is set, or otherwise reports an event keyed by slotId. Skip, dismiss and error all end
 * in closeAd, which releases the item and detaches the container.
 */
package ad.template.controller;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import ad.mediation.agent.base.AdActivityHost;
import ad.mediation.agent.base.AdItem;
import ad.mediation.agent.base.ResultHandler;
import ad.report.AdReporter;
import app.config.xml.SplashConfig;
import app.core.storage.Logger;
import app.lifecycle.hook.SdkBridge;
import toast.AdViewHelper;

/**
 * 开屏广告位的广告控制器（单例），负责加载并展示小米开屏广告。
 */
public class SplashAdManager {
    /**
     * Set by getInstance on its first call; it is public, so other code can also replace it
     * directly.
     */
    public static SplashAdManager instance;
    public String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 181);
    // 当前绑定的广告
    public ad.mediation.agent.base.AdItem adBridge;
    /**
     * Overwritten on every loadSplashAd call and used as the key for the static AdItem.reportEvent
     * calls.
     */
    public String slotId;
    public FrameLayout container;

    /**
     * Creates the instance on the first call with no locking and returns that same object
     * afterwards.
     */
    public static SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    /**
     * Assigned only on the path without a host, from SplashConfig.
     */
    public View adView;
    /**
     * 绑定广告并在给定的宿主中加载开屏广告
     */
    public void bindAd(ad.mediation.agent.base.AdItem adBridge, AdActivityHost bundle) {
        this.adBridge = adBridge;

        loadSplashAd(adBridge.getSlotId(), bundle);
    }

    /**
     * 空实现
     */
    public void onAdBound(ad.mediation.agent.base.AdItem adBridge) {
    }

    /**
     * 显示默认广告
     */
    public void bindDefaultAd(ad.mediation.agent.base.AdItem adBridge) {
        // A null host makes loadSplashAd use the top activity and attach its container to the
        // layout from ResultHandler.
        this.adBridge = adBridge;
        loadSplashAd(adBridge.getSlotId(), null);
    }

    public final void closeAd() {
        // With no item bound, nothing is destroyed and only a CLOSE event is reported.
        if (null == adBridge) {
            AdItem.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 229),
                    AdItem.EventType.CLOSE, slotId);
        } else {
            // 从管理器中移除该广告并销毁
            ResultHandler.getInstance().closeAd(adBridge.getAdKey());

            adBridge.destroy();
        }
        // On the early-failure path this runs before loadSplashAd creates a new container, so it
        // receives the previous load's container, or null on a first call.
        AdViewHelper.removeFromParent(container);
    }

    public final void loadSplashAd(String mSplashId, AdActivityHost bundle) {
        // The slot is stored before the activity check so that any failure report carries this
        // slot.
        slotId = mSplashId;
        Activity topActivity;
        if (bundle != null) {
            topActivity = bundle.getActivity();
        } else {
            topActivity = SdkBridge.getSharedInstance().getTopActivity();
        }

        // Without an activity no SDK ad can be built, so the failure is reported and cleanup runs
        // at once.
        if (topActivity == null) {
            if (null != adBridge) {
                adBridge.onAdFailed(Base64DecryptUtils.decrypt(new byte[]{}, 106),
                        HexDecryptUtils.decrypt(new byte[]{}, 253),
                        "",
                        "");
            } else {
                AdItem.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 85),
                        AdItem.EventType.ERROR,
                        slotId);
            }
            closeAd();
            return;
        }
        Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 9), logTag + Base64DecryptUtils.decrypt(new byte[]{}, 247)
                + slotId);


        // 创建开屏广告实例
        MMAdSplash mmAdSplash = new MMAdSplash(topActivity, slotId);
        MMAdConfig adConfig = new MMAdConfig();
        // A 1080 by 1920 portrait image, with a timeout of 6000 ms, which is 6 seconds.
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.supportDeeplink = true;
        adConfig.splashAdTimeOut = 6000; // 开屏广告超时时间 (ms)
        adConfig.setSplashActivity(topActivity);

        // A fresh container on each load replaces the field that closeAd later removes.
        container = new FrameLayout(topActivity);
        try {
            // A host receives the container through onViewClick; otherwise a view is built for the
            // current activity, which may differ from topActivity, and the container is added
            // full-size to the slot layout.
            if (bundle != null) {
                bundle.onViewClick(container, Base64DecryptUtils.decrypt(new byte[]{}, 94));
            } else {
                adView = SplashConfig.getInstance().createView(SdkBridge.getSharedInstance().getCurrentActivity(), false);
                // If createView returns null, the container stays empty.
                if (adView != null) {
                    container.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }

                ResultHandler.getInstance().getLayoutForSlot(HexDecryptUtils.decrypt(new byte[]{}, 234))
                        .addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            adConfig.setSplashContainer(container);
            adConfig.sloganColor = Color.WHITE;
        } catch (Throwable e) {
            e.printStackTrace();
        }


        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 223), logTag +
                HexDecryptUtils.decrypt(new byte[]{}, 146));
        // The callbacks read the adBridge and slotId fields when they fire, not when load is
        // called, so a later bind changes who gets notified.
        mmAdSplash.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {

            @Override
            public void onAdShow() {
                Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 42), logTag + Base64DecryptUtils.decrypt(new byte[]{}, 163));
                AdReporter.reportAdInfo(adBridge);
                if (null != adBridge) {
                    // Show and exposure are always reported together, at the moment the ad shows.
                    adBridge.onAdShow();
                    adBridge.onAdExposure();
                } else {
                    AdItem.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 25),
                            AdItem.EventType.SHOW,
                            slotId);
                    AdItem.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 69),
                            AdItem.EventType.EXPOSURE,
                            slotId);
                }
            }

            @Override
            public void onAdClicked() {
                Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 62), logTag + Base64DecryptUtils.decrypt(new byte[]{}, 191));
                if (null != adBridge) {
                    adBridge.onAdClicked();
                } else {
                    AdItem.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 60),
                            AdItem.EventType.CLICK,
                            slotId);
                }
            }

            @Override
            public void onAdSkip() {
                Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 169), logTag + HexDecryptUtils.decrypt(new byte[]{}, 55));
                // Skip is handled the same way as dismiss: the item is notified of the close and
                // then released.
                if (null != adBridge) {
                    adBridge.onAdClosed();
                }
                closeAd();
            }

            @Override
            public void onAdDismissed() {
                Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 169), logTag + HexDecryptUtils.decrypt(new byte[]{}, 197));
                if (null != adBridge) {
                    adBridge.onAdClosed();
                }
                closeAd();
            }

            @Override
            public void onError(MMAdError error) {
                Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 114), logTag + Base64DecryptUtils.decrypt(new byte[]{}, 172) +
                        error.errorCode +
                        Base64DecryptUtils.decrypt(new byte[]{}, 138) +
                        error.externalErrorCode +
                        HexDecryptUtils.decrypt(new byte[]{}, 19) +
                        error.errorMessage);
                // The SDK error code fills the third argument and the external code plus message
                // fill the fourth, unlike the missing-activity failure, which leaves both empty.
                if (null != adBridge) {
                    adBridge.onAdFailed(HexDecryptUtils.decrypt(new byte[]{}, 161),
                            "",
                            String.valueOf(error.errorCode),
                            HexDecryptUtils.decrypt(new byte[]{}, 77) + error.externalErrorCode
                                    + HexDecryptUtils.decrypt(new byte[]{}, 217) + error.errorMessage);
                } else {
                    AdItem.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 201),
                            AdItem.EventType.ERROR,
                            slotId);
                }
                // After an error the ad is released and the container is detached, just as on a
                // close.
                closeAd();
            }
        });
    }

}
