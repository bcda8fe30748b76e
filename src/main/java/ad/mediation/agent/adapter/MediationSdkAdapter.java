package ad.mediation.agent.adapter;

import android.app.Application;

import ad.listener.AdEventListener;
import ad.listener.AdRequestHandler;
import ad.listener.AdSplashListener;
import ad.listener.AdVideoListener;
import ad.listener.AdViewListener;
import ad.mediation.agent.base.AdActivityHost;
import ad.mediation.agent.base.AdItem;
import ad.mediation.agent.base.BaseAdAdapter;
import ad.mediation.agent.base.ResultHandler;
import ad.template.controller.BannerAdManager;
import ad.template.controller.FeedAdController;
import ad.template.controller.FullScreenAdManager;
import ad.template.controller.RewardVideoManager;
import ad.template.controller.SplashAdManager;

/**
 * The adapter of the mediation SDK: hands each slot type's load, open and close to its manager in
 * {@code ad.template.controller}.
 */
public class MediationSdkAdapter extends BaseAdAdapter {

    public static final String NAME = "mediation";

    public final BannerAdManager bannerManager = new BannerAdManager();
    public final FeedAdController feedController = new FeedAdController();
    public final FullScreenAdManager fullScreenManager = new FullScreenAdManager();
    public final RewardVideoManager rewardManager = new RewardVideoManager();

    public MediationSdkAdapter() {
        baseBannerAgent = new AdVideoListener() {
            @Override
            public void onVideoStart(AdItem ad, AdActivityHost host) {
                bannerManager.loadBannerDelayed(ad, host);
            }

            @Override
            public void onVideoComplete(AdItem ad) {
                // a banner is fetched when it is opened
                bannerManager.onAdRequestDone(ad);
            }

            @Override
            public void onVideoError(AdItem ad) {
                bannerManager.removeAd(ad);
            }
        };
        baseIntersitialAgent = new AdEventListener() {
            @Override
            public void onAdLoaded(AdItem ad) {
                fullScreenManager.loadAd(ad);
            }

            @Override
            public void onAdOpened(AdItem ad) {
                fullScreenManager.showAd(ad, ResultHandler.getInstance().createActivityHost(ad));
            }

            @Override
            public void onAdClosed(AdItem ad) {
                fullScreenManager.destroyAd(ad);
            }

            @Override
            public void onAdClicked(AdItem ad) {
                fullScreenManager.removeAd(ad);
            }

            @Override
            public void onAdShown(AdItem ad) {
                onAdOpened(ad);
            }

            @Override
            public void onAdRewarded(AdItem ad) {
            }

            @Override
            public void onAdFailed(AdItem ad) {
            }
        };
        baseRewardVideoAgent = new AdViewListener() {
            @Override
            public void onClick(AdItem ad) {
                rewardManager.loadRewardVideo(ad);
            }

            @Override
            public void onImpression(AdItem ad) {
                rewardManager.showRewardVideo(ad, ResultHandler.getInstance().createActivityHost(ad));
            }

            @Override
            public void onDismiss(AdItem ad) {
                rewardManager.destroyAd(ad);
            }
        };
        baseSplashAgent = new AdRequestHandler() {
            @Override
            public void loadAd(AdItem adItem) {
                // a splash is fetched when it is shown
                adItem.onLoaded();
            }

            @Override
            public void trackEvent(String event, String groupName, String eventName, String params) {
            }

            @Override
            public void showAd(AdItem adItem, AdActivityHost host) {
                SplashAdManager.getInstance().bindAd(adItem, host);
            }

            @Override
            public void release() {
                SplashAdManager.getInstance().closeAd();
            }
        };
        baseMsgAgent = new AdSplashListener() {
            @Override
            public void onSplashError(AdItem ad) {
                feedController.requestAd(ad);
            }

            @Override
            public void onSplashShow(AdItem ad) {
                feedController.handleAction(ad);
            }

            @Override
            public void onSplashClick(AdItem ad) {
                feedController.removeAd(ad);
            }

            @Override
            public void onSplashSkip(AdItem ad) {
                feedController.release(ad);
            }

            @Override
            public void onSplashClose(AdItem ad) {
                feedController.destroyAd(ad);
            }
        };
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void checkAD(AdItem adItem) {
        adItem.report(NAME, adItem.isLoaded() ? "ready" : "not ready");
    }

    @Override
    public void applicationOnCreate(Application application) {
        bannerManager.init();
        feedController.updateMaxItemCount();
    }
}
