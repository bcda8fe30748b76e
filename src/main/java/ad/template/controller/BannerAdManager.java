/*
 * Loads, shows and tracks banner ads from the mediation SDK, keeping each ad's state under its
 * AdItem's id. loadBanner, or loadBannerDelayed after delay milliseconds, builds a bottom-centred
 * FrameLayout and an MMAdBanner for the item and stores both under the item id. On a successful
 * load it passes the first returned ad to showBanner, whose listener forwards render-failure,
 * show, click and dismiss callbacks to the AdItem. init should run before loading, because
 * maxWidth sizes the banner view. removeAd, clearBanners and storeAd detach containers and drop
 * map entries.
 */
package ad.template.controller;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import app.core.storage.MainThread;
import app.core.storage.Logger;
import app.core.storage.IntPair;
import app.core.storage.DeviceInfo;
import app.core.dispatch.DensityUtils;
import toast.AdViewHelper;
import app.lifecycle.hook.SdkBridge;
import ad.report.AdReporter;
import ad.mediation.agent.base.AdActivityHost;
import ad.mediation.agent.base.AdItem;

import java.util.List;

public class BannerAdManager  {

    /**
     * Shorter screen side in pixels, set by init and passed to DensityUtils.clampWidth; it stays 0
     * until init runs.
     */
    public int maxWidth;
    /**
     * banners and containers share keys (AdItem ids), so one id finds both the SDK banner object
     * and the view it renders into.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<>();
    public SparseArray<FrameLayout> containers = new SparseArray<>();
    /**
     * Holds items recorded by storeAd, keyed by item id, until the next onAdShow empties it.
     */
    public SparseArray<AdItem> shownAds = new SparseArray<>();

    /**
     * Milliseconds loadBannerDelayed waits before loading; 0 posts the load without an added wait.
     */
    public int delay = 0;

    /**
     * Removing an id that is absent is harmless, and any exception (for example from a null item)
     * is swallowed, so callers get no failure signal.
     */
    public void removeAd(AdItem item) {
        //移除旧的广告实例
        try {
            int id = item.getId();
            banners.remove(id);
            FrameLayout container = containers.get(id);
            if (container != null) {
                AdViewHelper.removeFromParent(container);
                containers.remove(id);
            }
            shownAds.remove(id);
        } catch (Exception ap) { }
    }

    public void loadBanner(final AdItem item, AdActivityHost host) {

        final Activity activity = host.getActivity();

        // With no Activity no container can be created, so a failure event is sent and nothing is
        // stored for the item.
        if (activity == null) {
            Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 136), Base64DecryptUtils.decrypt(new byte[]{}, 32));
            item.sendEvent(Base64DecryptUtils.decrypt(new byte[]{}, 157), Base64DecryptUtils.decrypt(new byte[]{}, 148), "", "");
            return;
        }
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 216), Base64DecryptUtils.decrypt(new byte[]{}, 168));

        MMAdConfig adConfig = new MMAdConfig();

        //创建广告容器
        final FrameLayout container = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        container.setLayoutParams(params);
        host.onViewClick(container, HexDecryptUtils.decrypt(new byte[]{}, 137));
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;
        // The height keeps a fixed 54:360 ratio to the width, multiplied before the integer
        // division; a width of 1080 gives 1080 * 54 / 360 = 162.
        adConfig.viewWidth = DensityUtils.clampWidth(activity, maxWidth);
        adConfig.viewHeight = adConfig.viewWidth * 54 / 360;
        adConfig.setBannerContainer(container);
        adConfig.setBannerActivity(activity);


        final MMAdBanner banner = new MMAdBanner(activity, item.getPlacementId());
        banner.onCreate();

        banner.load(adConfig, new MMAdBanner.BannerAdListener() {

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {

                // markLoaded runs first, and the ad is shown only if the item is then in
                // STATE_SUCCESS; otherwise a separate event is sent and the loaded ads are not
                // used.
                item.markLoaded();
                if (item.getState() == AdItem.STATE_SUCCESS) {
                    if (ads != null && ads.size() > 0) {
                        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 192), Base64DecryptUtils.decrypt(new byte[]{}, 249));
                        // Only the first ad in the list is shown; any further ads are ignored.
                        showBanner(item, ads.get(0));
                    } else {
                        Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 182), Base64DecryptUtils.decrypt(new byte[]{}, 213));
                        item.sendEvent(Base64DecryptUtils.decrypt(new byte[]{}, 152), HexDecryptUtils.decrypt(new byte[]{}, 128), "", "");
                    }
                } else {
                    item.sendEvent(HexDecryptUtils.decrypt(new byte[]{}, 207), HexDecryptUtils.decrypt(new byte[]{}, 254), "", "");
                }
            }

            @Override
            public void onBannerAdLoadError(MMAdError error) {

                // The log text joins the SDK error code, the external error code and the message;
                // the same three values go into the failure event.
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 215) + error.errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 74) + error.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 155) + error.errorMessage;

                Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 77), msg);
                item.sendEvent(HexDecryptUtils.decrypt(new byte[]{}, 113), "", error.errorCode + "", HexDecryptUtils.decrypt(new byte[]{}, 190) + error.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 163) + error.errorMessage);
            }
        });

        // A later load for the same id replaces both entries, so only the newest banner and
        // container stay reachable through these arrays.
        banners.put(item.getId(), banner);
        containers.put(item.getId(), container);
    }

    public void clearBanners() {
        // iterate backwards so removals do not shift the remaining keys
        for (int i = banners.size() - 1; i >= 0; i--) {
            // Only ids present in banners are visited, so a container whose banner entry is
            // already gone stays in containers, and shownAds is left untouched.
            int id = banners.keyAt(i);

            banners.remove(id);
            FrameLayout container = containers.get(id);
            if (container != null) {
                AdViewHelper.removeFromParent(container);
                containers.remove(id);
            }
        }
    }

    /**
     * The arguments are ignored and the result is always true. The smaller side is taken so the
     * width holds in either orientation: 1080x2340 and 2340x1080 both give 1080.
     */
    public boolean init(String... args) {
        IntPair sizes = DeviceInfo.getScreenSize(SdkBridge.getSharedInstance().getApplication());
        maxWidth = sizes.getFirst();
        if (maxWidth > sizes.getSecond()) {
            maxWidth = sizes.getSecond();
        }
        return true;
    }

    public final void showBanner(final AdItem item, MMBannerAd insert) {

        insert.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdRenderFail(int code, String msg) {
                Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 27), Base64DecryptUtils.decrypt(new byte[]{}, 40));
                item.sendEvent(HexDecryptUtils.decrypt(new byte[]{}, 31), "", code + "", msg);

                // A render failure reports the SDK code and message and then ends the display, as
                // a dismiss does.
                item.finishDisplay();
            }

            @Override
            public void onAdShow() {
                item.onShown();
                AdReporter.reportAdInfo(item);
                // Each stored entry whose item id equals the shown item's id goes back through
                // storeAd; after the scan shownAds is emptied whatever matched.
                for (int i = 0; i < shownAds.size(); i++) {
                    int id = shownAds.keyAt(i);
                    AdItem filteredItem = shownAds.get(id);
                    if (filteredItem.getId() == item.getId()) {
                        // 存入队列等待回调
                        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 166) + id;
                        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 47), msg);
                        storeAd(filteredItem);
                    }
                }
                shownAds.clear();
                item.markShowDone();
            }

            @Override
            public void onAdClicked() {
                Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 43), Base64DecryptUtils.decrypt(new byte[]{}, 228));
                item.markClicked();
            }

            @Override
            public void onAdDismissed() {
                Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 208), HexDecryptUtils.decrypt(new byte[]{}, 83));
                item.finishDisplay();
            }
        });
    }

    /**
     * Clears every banner and container first, then records the item in shownAds and ends its
     * display.
     */
    public void storeAd(AdItem item) {
        //移除旧的广告实例
        clearBanners();
        if (item != null) {
            // 判断广告是否要销毁
            Object object = banners.get(item.getId());

            MMAdBanner banner = (MMAdBanner) object;
            if (banner != null) {

                banners.remove(item.getId());
            }

            shownAds.put(item.getId(), item);
            item.finishDisplay();
        }
    }

    public void onAdRequestDone(AdItem item) {
        item.onRequestDone();
    }

    public void loadBannerDelayed(final AdItem item, final AdActivityHost host) {
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 91), Base64DecryptUtils.decrypt(new byte[]{}, 73));
        // The load is posted to the main thread after delay milliseconds, using the item and host
        // captured at call time.
        MainThread.postDelayed2(new Runnable() {

            @Override
            public void run() {
                loadBanner(item, host);
            }
        }, delay);
    }
}
