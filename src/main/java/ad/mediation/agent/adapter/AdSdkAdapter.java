package ad.mediation.agent.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.SplashAd;

import ad.banner.controller.BannerAdManager;
import ad.feed.view.FeedAdController;
import ad.interstitial.loader.InterstitialAdLoader;
import ad.listener.AdEventListener;
import ad.listener.AdRequestHandler;
import ad.listener.AdSplashListener;
import ad.listener.AdVideoListener;
import ad.listener.AdViewListener;
import ad.mediation.agent.base.AdActivityHost;
import ad.mediation.agent.base.AdItem;
import ad.mediation.agent.base.BaseAdAdapter;
import ad.mediation.agent.base.ResultHandler;
import ad.reward.cache.RewardVideoAdLoader;
import ads.splash.loader.SplashAdController;

/**
 * The adapter of the ad SDK's own formats: hands each slot type's load, open and close to its loader (one loader
 * per item), and reports the loader's answers on the item.
 */
public class AdSdkAdapter extends BaseAdAdapter {

    public static final String NAME = "adsdk";

    public final SparseArray<Object> loaders = new SparseArray<>();

    /** Reports a load's answer on the item. */
    static class LoadReport implements RewardVideoAd.RewardVideoLoadListener, InterstitialAd.InterstitialAdLoadListener,
            BannerAd.BannerLoadListener, FeedAd.FeedLoadListener {
        final AdItem item;

        LoadReport(AdItem item) {
            this.item = item;
        }

        public void onAdLoadFailed(int code, String message) {
            item.onLoadFailed(NAME, "", String.valueOf(code), message);
        }

        public void onAdLoadSuccess() {
            item.onLoaded();
        }

        public void onBannerAdLoadSuccess() {
            item.onLoaded();
        }

        public void onAdResourceCached() {
            item.onLoaded();
        }

        public void onAdRequestSuccess() {
        }
    }

    /** Reports a shown ad's events on the item. */
    static class ShowReport implements RewardVideoAd.RewardVideoInteractionListener,
            InterstitialAd.InterstitialAdInteractionListener, BannerAd.BannerInteractionListener, SplashAd.SplashAdListener {
        final AdItem item;

        ShowReport(AdItem item) {
            this.item = item;
        }

        public void onAdLoaded() {
            item.onLoaded();
        }

        public void onAdLoadFailed(int code, String message) {
            item.onLoadFailed(NAME, "", String.valueOf(code), message);
        }

        public void onAdShow() {
            item.onShown();
        }

        public void onAdClick() {
            item.onClicked();
        }

        public void onReward() {
            item.onRewarded();
        }

        public void onAdDismissed() {
            item.onClosed();
        }

        public void onAdClosed() {
            item.onClosed();
        }

        public void onAdDismiss() {
            item.onClosed();
        }

        public void onRenderSuccess() {
        }

        public void onRenderFail(int code, String message) {
            item.onShowFailed(NAME, "", String.valueOf(code), message);
        }

        public void onAdRenderFailed() {
            item.onShowFailed(NAME, "", "", "");
        }
    }

    public AdSdkAdapter() {
        baseRewardVideoAgent = new AdViewListener() {
            @Override
            public void onClick(AdItem ad) {
                RewardVideoAdLoader loader = new RewardVideoAdLoader();
                loaders.put(ad.getId(), loader);
                loader.loadAd(ad.getSlotId(), new LoadReport(ad));
            }

            @Override
            public void onImpression(AdItem ad) {
                Object loader = loaders.get(ad.getId());
                Activity activity = ResultHandler.getInstance().getCurrentActivity();
                if (loader instanceof RewardVideoAdLoader && activity != null) {
                    ((RewardVideoAdLoader) loader).showAd(activity, new ShowReport(ad));
                } else {
                    ad.onShowFailed(NAME, "", "", "not loaded");
                }
            }

            @Override
            public void onDismiss(AdItem ad) {
                loaders.remove(ad.getId());
            }
        };
        baseIntersitialAgent = new AdEventListener() {
            @Override
            public void onAdLoaded(AdItem ad) {
                InterstitialAdLoader loader = new InterstitialAdLoader();
                loaders.put(ad.getId(), loader);
                loader.loadAd(ad.getSlotId(), new LoadReport(ad));
            }

            @Override
            public void onAdOpened(AdItem ad) {
                Object loader = loaders.get(ad.getId());
                Activity activity = ResultHandler.getInstance().getCurrentActivity();
                if (loader instanceof InterstitialAdLoader && activity != null) {
                    ((InterstitialAdLoader) loader).showAd(activity, new ShowReport(ad));
                } else {
                    ad.onShowFailed(NAME, "", "", "not loaded");
                }
            }

            @Override
            public void onAdClosed(AdItem ad) {
                Object loader = loaders.get(ad.getId());
                if (loader instanceof InterstitialAdLoader) {
                    ((InterstitialAdLoader) loader).destroy();
                }
                loaders.remove(ad.getId());
            }

            @Override
            public void onAdClicked(AdItem ad) {
            }

            @Override
            public void onAdShown(AdItem ad) {
            }

            @Override
            public void onAdRewarded(AdItem ad) {
            }

            @Override
            public void onAdFailed(AdItem ad) {
            }
        };
        baseBannerAgent = new AdVideoListener() {
            @Override
            public void onVideoComplete(AdItem ad) {
                BannerAdManager loader = new BannerAdManager();
                loaders.put(ad.getId(), loader);
                loader.loadAd(ad.getSlotId(), new LoadReport(ad));
            }

            @Override
            public void onVideoStart(AdItem ad, AdActivityHost host) {
                Object loader = loaders.get(ad.getId());
                if (loader instanceof BannerAdManager && host.getActivity() != null) {
                    FrameLayout container = new FrameLayout(host.getActivity());
                    host.onViewClick(container, ad.getPlacement());
                    ((BannerAdManager) loader).show(host.getActivity(), container, 1f, new ShowReport(ad));
                } else {
                    ad.onShowFailed(NAME, "", "", "not loaded");
                }
            }

            @Override
            public void onVideoError(AdItem ad) {
                Object loader = loaders.get(ad.getId());
                if (loader instanceof BannerAdManager) {
                    ((BannerAdManager) loader).destroy();
                }
                loaders.remove(ad.getId());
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
                if (host.getActivity() == null) {
                    adItem.onShowFailed(NAME, "", "", "no activity");
                    return;
                }
                FrameLayout container = new FrameLayout(host.getActivity());
                host.onViewClick(container, adItem.getPlacement());
                SplashAdController controller = new SplashAdController();
                loaders.put(adItem.getId(), controller);
                controller.loadSplashAd(container, adItem.getSlotId(), new ShowReport(adItem));
            }

            @Override
            public void release() {
                for (int i = loaders.size() - 1; i >= 0; i--) {
                    if (loaders.valueAt(i) instanceof SplashAdController) {
                        ((SplashAdController) loaders.valueAt(i)).destroy();
                        loaders.removeAt(i);
                    }
                }
            }
        };
        baseMsgAgent = new AdSplashListener() {
            @Override
            public void onSplashError(AdItem ad) {
                FeedAdController loader = new FeedAdController();
                loaders.put(ad.getId(), loader);
                loader.loadAd(ad.getSlotId(), new LoadReport(ad));
            }

            @Override
            public void onSplashShow(AdItem ad) {
            }

            @Override
            public void onSplashClick(AdItem ad) {
            }

            @Override
            public void onSplashSkip(AdItem ad) {
            }

            @Override
            public void onSplashClose(AdItem ad) {
                Object loader = loaders.get(ad.getId());
                if (loader instanceof FeedAdController) {
                    ((FeedAdController) loader).release();
                }
                loaders.remove(ad.getId());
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
}
