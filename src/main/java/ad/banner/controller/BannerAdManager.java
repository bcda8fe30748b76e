/*
 * Loads one banner ad for an ad unit, resolves its image through a shared download cache, and
 * reports the outcome to the app's load listener. A successful load sets currentAd, which show()
 * and every later layout choice read, so loadAd must succeed before show is called. show() hands
 * currentAd to one of two presenters, chosen by template type. A proxy listener then starts a
 * refresh cycle on the work handler, which re-requests ads and renders them as pendingAd. That
 * cycle uses retryCount, refreshDelay and retryEnabled, and host-activity lifecycle callbacks
 * pause, resume or destroy it.
 */
package ad.banner.controller;

import app.ads.request.AdCallback;
import app.network.callback.DefaultRequestCallback;
import app.download.AppDownloadManager;
import app.download.DownloadManager2;
import app.download.json.JsonPayload;
import ad.event.report.MonitorReporter;
import app.ad.util.LayoutMetrics;
import app.ad.util.Logger;
import app.ad.util.SdkEnvironment;
import app.ad.util.ThreadPools;
import app.ad.util.ThreadUtils;
import app.ad.util.ViewUtils;
import ad.error.AdErrorInfo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class BannerAdManager {
    /**
     * Set by loadAd; reportDspWeight and notifyAdLoaded call through it, so it must be assigned
     * before any ad list arrives.
     */
    public BannerAd.BannerLoadListener loadListener;
    public InteractionListenerProxy interactionListener;
    public Activity activity;
    public Handler handler;
    public ViewGroup container;
    /**
     * Set by notifyAdLoaded on first load and replaced by pendingAd in onRenderSuccess; its
     * template type decides which presenter is used.
     */
    public BaseAdInfo currentAd;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    public MonitorReporter<BaseAdInfo> adLoader;
    public BannerAdPresenter feedAdLoader;
    public BannerAdController templateAdLoader;
    /**
     * Set once and never cleared in this class, so registerLifecycle does its work at most once
     * per instance, even after unregisterLifecycle.
     */
    public boolean lifecycleRegistered = false;
    public boolean firstAdShow = true;
    /**
     * Holds the ad fetched by a refresh between renderAd and onRenderSuccess; it is not cleared
     * after promotion.
     */
    public BaseAdInfo pendingAd;
    /**
     * Remaining refresh reloads, taken from the first shown ad's circulation maximum and
     * decremented only when RefreshTask actually reloads.
     */
    public int retryCount;
    /**
     * Passed to Handler.postDelayed, so it is in milliseconds; zero or negative disables refresh.
     */
    public long refreshDelay;
    /**
     * Cleared while the host activity is paused and set on resume; RefreshTask reschedules itself
     * only while it is true.
     */
    public boolean retryEnabled = true;
    /**
     * A single reused instance, so handler.removeCallbacks(refreshTask) cancels every pending post
     * of it.
     */
    public RefreshTask refreshTask;
    public DownloadManager2 imageCache;
    public ImageCacheCallback imageLoadCallback;
    public String adUnitId;

    /**
     * Both presenters share one reporter instance, and refresh work is posted to the SDK work
     * handler rather than the UI thread.
     */
    public BannerAdManager() {
        Context context = SdkEnvironment.getContext();
        adLoader = new MonitorReporter<>(context, com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 63));
        feedAdLoader = new BannerAdPresenter(context, adLoader);
        templateAdLoader = new BannerAdController(context, adLoader);
        imageCache = AppDownloadManager.getInstance();
        handler = SdkEnvironment.getWorkHandler();
        refreshTask = new RefreshTask();
    }

    /**
     * The request goes through the shared DefaultRequestCallback; its callback routes a list to
     * handleAdList and an error to notifyLoadError, so the listener hears exactly one outcome per
     * request.
     */
    public void loadAd(String unitId, BannerAd.BannerLoadListener listener) {
        Logger.logDebug(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 140), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 87));
        loadListener = listener;
        adUnitId = unitId;

        JsonPayload payload = new JsonPayload();
        payload.code = 1;
        payload.message = adUnitId;
        // The detail is the string "0"; reloadAd leaves this field unset.
        payload.detail = String.valueOf(0);
        payload.callback = new AdCallback() {//拉取广告
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adList) {
                handleAdList(adList);
            }

            @Override
            public void onError(AdErrorInfo error) {
                notifyLoadError(error);
            }
        };
        DefaultRequestCallback.getInstance().onResult(payload);
    }

    /**
     * Runs on whatever thread calls it; postLoadFailed is the variant that hops to the UI thread
     * first.
     */
    public final void notifyLoadError(AdErrorInfo error) {
        String message = com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 155)
                + error.getErrorCode()
                + com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 171)
                + error.getErrorMsg();
        Logger.logVerbose(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 52), message);
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMsg());
        }
    }

    /**
     * Does not reset lifecycleRegistered, so a later registerLifecycle on the same instance
     * returns early without re-registering.
     */
    public void unregisterLifecycle() {
        Application application = SdkEnvironment.getApplication();
        if (application == null) {
            Logger.logVerbose(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 169), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 184));
        } else {
            if (lifecycleCallbacks != null) {
                application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        }
    }

    /**
     * Work moves to the timer pool. Only index 0 is used: a list of three ads loads just the
     * first. A null list, an empty list or a null first element all fail with ERROR_2001.
     */
    public final void handleAdList(final List<BaseAdInfo> adList) {
        ThreadPools.TIMER_POOL.submit(new Runnable() {//执行任务
            @Override
            public void run() {
                Logger.logDebug(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 138), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 251));
                if (adList != null && adList.size() > 0) {
                    BaseAdInfo ad = adList.get(0);
                    if (ad == null) {
                        notifyLoadError(new AdErrorInfo(MimoAdError.ERROR_2001));
                        return;
                    } else {
                        // Weight reporting comes first and cannot abort the load, because
                        // reportDspWeight catches its own exceptions.
                        reportDspWeight(ad);
                        loadAdImage(ad);
                    }
                } else {
                    notifyLoadError(new AdErrorInfo(MimoAdError.ERROR_2001));
                }
            }
        });
    }

    public final void postLoadFailed(final AdErrorInfo error) {
        ThreadUtils.runOnUiThread(new Runnable() {//主线程执行广告失败
            @Override
            public void run() {
                notifyLoadError(error);
            }
        });
    }

    /**
     * Refresh counterpart of loadAd. Errors and empty lists are only logged, never sent to the
     * listener, and a fetched ad is rendered into the existing view through cacheImageAndShow
     * instead of being announced as a new load.
     */
    public final void reloadAd() {
        Logger.logDebug(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 135), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 192));
        JsonPayload payload = new JsonPayload();
        payload.code = 1;
        payload.message = adUnitId;
        payload.callback = new AdCallback() {//广告拉取回调
            @Override
            public void onAdsLoaded(final List<BaseAdInfo> adList) {
                ThreadPools.TIMER_POOL.submit(new Runnable() {//广告加载成功
                    @Override
                    public void run() {
                        if (adList == null || adList.size() == 0) {
                            Logger.logDebug(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 22), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 128));
                            return;
                        }
                        BaseAdInfo ad = adList.get(0);
                        cacheImageAndShow(ad);
                    }
                });
            }

            @Override
            public void onError(AdErrorInfo error) {//广告拉取失败
                Object[] values = new Object[]{};
                Logger.logDebugValues(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 61), values);
            }
        };
        DefaultRequestCallback.getInstance().onResult(payload);
    }

    /**
     * A non-empty cached path renders at once on the calling thread. Otherwise a listener is added
     * and the download is queued.
     */
    public final void cacheImageAndShow(final BaseAdInfo ad) {
        final String imgUrl = ad.getAssetImageUrl();
        String path = imageCache.getCacheUrl(imgUrl, ad.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(path)) {
            Object[] values = new Object[]{};
            Logger.logDebugValues(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 73), values);
            ad.setImgLocalPath(path);
            renderAd(ad);
        } else {
            Object[] values = new Object[]{};
            Logger.logDebugValues(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 93), values);
            // The download manager is a shared singleton that reports every URL, so the listener
            // compares keys with imgUrl and removes itself only on a match. It is added before
            // enqueue so that an early completion is not missed.
            imageCache.addListener(new DownloadManager2.ManagerListener() {//添加广告下载监听，缓存每张图片的位置
                @Override
                public void onSuccess(String path) {
                    Object[] values = new Object[]{};
                    Logger.logDebugValues(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 45), values);
                    if (TextUtils.equals(imgUrl, path)) {
                        imageCache.removeListener(this);
                    }
                }

                @Override
                public void onFailure(String key) {
                    if (TextUtils.equals(imgUrl, key)) {
                        // The local path is read again from the cache for this key before
                        // rendering.
                        String path = imageCache.getCacheUrl(key, ad.isUseMsaDiskLruCache());
                        ad.setImgLocalPath(path);
                        renderAd(ad);
                        imageCache.removeListener(this);
                    }
                }
            });
            imageCache.enqueue(imgUrl, ad.isUseMsaDiskLruCache());//加入下载队列
        }
    }

    /**
     * With no DSP weight this only logs. Otherwise, when the listener's class string contains a
     * given marker, a public method taking a JSONArray is looked up by name and invoked on the
     * listener with the weight. Any failure here, including a null listener, is caught and logged.
     */
    public final void reportDspWeight(BaseAdInfo ad) {
        if (ad.getDspWeight() == null) {
            Logger.logDebug(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 122), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 197));
        } else {
            try {
                if (loadListener.getClass().toString().contains(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 128))) {
                    Class<?> clz = Class.forName(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 84));
                    Method method = clz.getMethod(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 188), new Class[]{JSONArray.class});
                    method.setAccessible(true);
                    method.invoke(loadListener, ad.getDspWeight());
                }
            } catch (Exception e) {
                Logger.logDebugWithThrowable(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 74), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 225), e);
            }
        }
    }

    /**
     * Same cache lookup as cacheImageAndShow, but for the first load. A hit calls notifyAdLoaded
     * directly, and a miss delegates the outcome to an ImageCacheCallback bound to this ad.
     */
    public final void loadAdImage(final BaseAdInfo ad) {
        final String imgUrl = ad.getAssetImageUrl();
        String path = imageCache.getCacheUrl(imgUrl, ad.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(path)) {
            Object[] values = new Object[]{};
            Logger.logDebugValues(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 144), values);
            ad.setImgLocalPath(path);
            notifyAdLoaded(ad);
        } else {
            Object[] values = new Object[]{};
            Logger.logDebugValues(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 41), values);
            ImageCacheCallback callback = new ImageCacheCallback(ad);
            imageCache.addListener(callback);
            imageCache.enqueue(imgUrl, ad.isUseMsaDiskLruCache());
        }
    }

    /**
     * Invoked by the lifecycle callback when the host activity is destroyed. The last step cancels
     * any refresh still waiting on the handler.
     */
    public void destroy() {
        feedAdLoader.destroy();
        templateAdLoader.release();
        unregisterLifecycle();
        handler.removeCallbacks(refreshTask);
    }

    /**
     * pendingAd is stored before dispatch so that onRenderSuccess can promote it. currentAd must
     * already be set, which holds on the refresh path that reaches here.
     */
    public final void renderAd(BaseAdInfo ad) {
        Logger.logDebug(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 68), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 42));
        pendingAd = ad;
        // the layout is chosen by the ad currently on screen
        if (LayoutMetrics.isExcluded(currentAd.getTemplateType())) {
            templateAdLoader.loadBanner(ad);
        } else {
            feedAdLoader.loadAd(ad);
        }
    }

    /**
     * Example: with currentAd set, retryCount 3 and refreshDelay 30000, RefreshTask is posted to
     * run 30000 ms later. Any of the three guards failing posts nothing.
     */
    public final void scheduleRefresh() {
        if (currentAd == null || retryCount <= 0 || refreshDelay <= 0) return;
        handler.postDelayed(refreshTask, refreshDelay);
    }

    /**
     * The flag is set before the application check, so a missing application still counts as
     * registered and is not retried.
     */
    public final void registerLifecycle() {
        if (lifecycleRegistered) {
            return;
        }
        lifecycleRegistered = true;
        Application application = SdkEnvironment.getApplication();
        if (application == null) {
            Logger.logVerbose(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 172), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 241));
        } else {
            // Needs the activity stored by show. Matching is by canonical class name, so another
            // instance of the same activity class also drives these callbacks.
            final String activityName = activity.getClass().getCanonicalName();
            // The callbacks object is built once and reused by later registrations.
            if (lifecycleCallbacks == null) {
                lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {//注册顶层Activity生命周期回调
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        // Resuming the host re-enables refresh and posts the next cycle at once,
                        // with the usual delay.
                        if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                            String message = activityName + com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 147);
                            Logger.logDebug(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 112), message);
                            retryEnabled = true;
                            scheduleRefresh();
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                            String message = activityName + com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 245);
                            Logger.logDebug(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 135), message);
                            // Both steps are needed: clearing the flag stops a running task from
                            // rescheduling, and removeCallbacks drops a post already waiting.
                            retryEnabled = false;
                            handler.removeCallbacks(refreshTask);
                        }
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                            // Tears down presenters, lifecycle registration and pending refresh
                            // together.
                            destroy();
                        }
                    }
                };
            }
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public final boolean isExposureSufficient() {
        // Checks the container of whichever presenter currentAd's template type selects, with 0.2f
        // as the visibility threshold, so it requires currentAd to be non-null.
        return ViewUtils.isVisibleEnough(LayoutMetrics.isExcluded(currentAd.getTemplateType()) ? templateAdLoader.getContainer() : feedAdLoader.getContainer(), 0.2f);
    }

    public final void notifyAdLoaded(final BaseAdInfo ad) {
        // currentAd is assigned on the worker thread before the UI post, so a show() made from the
        // success callback already sees it.
        currentAd = ad;
        ThreadUtils.runOnUiThread(new Runnable() {//通知广告加载成功
            @Override
            public void run() {
                loadListener.onBannerAdLoadSuccess();
            }
        });
    }

    //展示广告
    public void show(Activity activity, ViewGroup container, float ratio, BannerAd.BannerInteractionListener listener) {
        // A null container is only logged, and the call continues to the presenters.
        if (container == null) {
            Logger.logVerbose(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 70), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 150));
        }
        Logger.logDebug(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 60), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 131));
        this.activity = activity;
        this.container = container;
        // The proxy lets show and render events drive refresh scheduling and pendingAd promotion.
        interactionListener = new InteractionListenerProxy(listener);
        if (LayoutMetrics.isExcluded(currentAd.getTemplateType())) {
            templateAdLoader.showBanner(activity, currentAd, this.container, ratio, interactionListener);
        } else {
            feedAdLoader.prepare(activity, currentAd, this.container, ratio, interactionListener);
        }
        // Registered after presenting, so the lifecycle hooks act on the activity just stored.
        registerLifecycle();
    }

    /**
     * Forwards each event to the app listener when one was given, and adds the refresh bookkeeping
     * that depends on those events.
     */
    public class InteractionListenerProxy implements BannerAd.BannerInteractionListener {
        public BannerAd.BannerInteractionListener delegate;

        public InteractionListenerProxy(BannerAd.BannerInteractionListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onAdShow() {
            Logger.logDebug(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 190), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 93));
            if (delegate != null) {
                delegate.onAdShow();
            }
            // Only the first show sets the reload budget. Later shows refresh just the interval
            // from pendingAd, so the budget counts down across refreshes instead of resetting: a
            // first ad with maximum 3 allows three reloads in total.
            if (firstAdShow) {
                firstAdShow = false;
                if (currentAd != null) {
                    retryCount = currentAd.getCirculationMaxTime();
                    refreshDelay = currentAd.getRefreshInterval();
                }
            } else if (pendingAd != null) {
                refreshDelay = pendingAd.getRefreshInterval();
            }
            // Called on every show, which starts the first refresh cycle and re-arms it after each
            // refreshed render is displayed.
            scheduleRefresh();
        }

        @Override
        public void onAdClick() {
            Logger.logDebug(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 32), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 202));
            if (delegate != null) {
                delegate.onAdClick();
            }
        }

        @Override
        public void onAdDismiss() {
            Logger.logDebug(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 229), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 62));
            if (delegate != null) {
                delegate.onAdDismiss();
            }
        }

        @Override
        public void onRenderSuccess() {
            Logger.logDebug(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 220), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 25));
            // Promotion happens only on render success, so a failed refresh leaves the previously
            // shown ad as currentAd for layout and exposure checks.
            if (pendingAd != null) {
                currentAd = pendingAd;
            }
            if (delegate != null) {
                delegate.onRenderSuccess();
            }
        }

        @Override
        public void onRenderFail(int code, String message) {
            String logMessage = com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 90) + code + com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 170) + message;
            Logger.logVerbose(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 88), logMessage);
            if (delegate != null) {
                delegate.onRenderFail(code, message);
            }
        }
    }

    /**
     * Runs on the work handler. Each run spends at most one unit of retryCount and then re-posts
     * itself through scheduleRefresh.
     */
    public class RefreshTask implements Runnable {
        @Override
        public void run() {
            try {
                // Drops any other queued posts of this task so that only one refresh chain stays
                // alive.
                handler.removeCallbacks(this);
                if (retryCount <= 0 || refreshDelay <= 0) return;
                // An under-exposed banner skips this round without spending budget. Example: with
                // retryCount 2 and full visibility, one run reloads and leaves 1, the next leaves
                // 0, and scheduleRefresh then posts nothing.
                if (isExposureSufficient()) {
                    Logger.logDebug(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 105), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 168));
                    reloadAd();
                    retryCount--;
                } else {
                    Logger.logDebug(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 45), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 182));
                }
                // An exception anywhere above skips this line, which ends the refresh chain until
                // a resume or show re-arms it.
                if (retryEnabled) {
                    scheduleRefresh();
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Bound to one ad on the shared download manager. Events are filtered by the ad's asset image
     * URL, and a null ad ignores them all. After one matching event it removes itself and clears
     * imageLoadCallback.
     */
    public class ImageCacheCallback implements DownloadManager2.ManagerListener {
        public BaseAdInfo ad;

        public ImageCacheCallback(BaseAdInfo ad) {
            this.ad = ad;
        }

        @Override
        public void onSuccess(String key) {
            String message = com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 185) + key;
            Logger.logVerbose(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 179), message);
            if (ad != null && TextUtils.equals(key, ad.getAssetImageUrl())) {
                postLoadFailed(new AdErrorInfo(MimoAdError.ERROR_3000));
                imageCache.removeListener(this);
                imageLoadCallback = null;
            }
        }

        @Override
        public void onFailure(String key) {
            Object[] values = new Object[]{};
            Logger.logDebugValues(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 187), values);
            if (ad != null && TextUtils.equals(key, ad.getAssetImageUrl())) {
                // The path is re-read from the cache for the matched key and stored on the ad
                // before the load is reported.
                String path = imageCache.getCacheUrl(key, ad.isUseMsaDiskLruCache());
                ad.setImgLocalPath(path);
                notifyAdLoaded(ad);
                imageCache.removeListener(this);
                imageLoadCallback = null;
            }
        }
    }
}
