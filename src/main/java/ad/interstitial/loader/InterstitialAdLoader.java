/*
 * Loads a single interstitial ad and gets its image, video and icon files ready before reporting
 * success. loadAd clears three readiness flags, sends a request through DefaultRequestCallback and
 * passes the returned list to handleLoadedAds, which works on a timer pool thread. The first ad
 * goes to prepareTemplateAd or prepareLegacyAd, depending on LayoutMetrics.isUnrecognized. Each of
 * those uses a cached local path where one exists and otherwise queues a download on the shared
 * downloader. Each flag is set right away or later by ResourceCallback. checkReady fires once all
 * three are true, and showAd later picks a UI controller with the same template test. All state is
 * held in single fields, so a second loadAd on the same instance overwrites the first one's state.
 */
package ad.interstitial.loader;

import app.ads.request.AdCallback;
import app.network.callback.DefaultRequestCallback;
import app.download.AppDownloadManager;
import app.download.DownloadManager2;
import app.download.json.JsonPayload;
import app.ad.util.AdTemplateUtils;
import app.ad.util.BitmapBlurUtils;
import app.ad.util.LayoutMetrics;
import app.ad.util.Logger;
import app.ad.util.ThreadPools;
import app.ad.util.ThreadUtils;
import ad.error.AdErrorInfo;
import app.ad.util.FileUtils;
import app.analytics.tracker.AnalyticsReporter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class InterstitialAdLoader {

    /**
     * Frame taken by extractVideoFrame when checkReady passes, and handed to the new UI controller
     * in showAd. It stays null when the template needs no frame, the video file is missing or
     * extraction throws.
     */
    public Bitmap cachedBitmap;
    /**
     * The three flags are each set when their resource is cached, not needed, or matched in
     * ResourceCallback.onFailure. checkReady waits until all three are true, and loadAd resets
     * them to false.
     */
    public boolean assetImageReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;
    /**
     * Set by loadAd and used for request, load-success and load-failure callbacks, as well as the
     * reflective weight call.
     */
    public InterstitialAd.InterstitialAdLoadListener adLoadListener;

    /**
     * Shared downloader instance; this class adds and removes its own listener on it.
     */
    public final DownloadManager2 resourceDownloader = AppDownloadManager.getInstance();
    public final InterstitialUIController uiController = new InterstitialUIController();
    public final InterstitialUIControllerNew uiControllerNew = new InterstitialUIControllerNew();
    /**
     * Created lazily by downloadResource and set back to null by checkReady or
     * ResourceCallback.onSuccess. While it is null, no listener from this loader is registered.
     */
    public ResourceCallback resourceCallback;

    /**
     * The listener is registered only once, so the image, video and icon downloads of one load
     * share one callback. Its adInfo is refreshed on every call so it compares URLs against the ad
     * now being prepared.
     */
    public final void downloadResource(String url, boolean useCache) {
        if (resourceCallback == null) {
            resourceCallback = new ResourceCallback(adInfo);
            resourceDownloader.addListener(resourceCallback);
        }
        resourceCallback.adInfo = adInfo;
        resourceDownloader.enqueue(url, useCache);
    }

    /**
     * Assigned only in prepareTemplateAd. prepareLegacyAd leaves it alone, so extractVideoFrame
     * for a legacy ad sees whatever an earlier template load left, or null.
     */
    public InterstitialTemplateType templateType;
    public BaseAdInfo adInfo;

    /**
     * Gets a legacy-layout ad ready. The image is always checked. Video and icon are checked only
     * for video ads, and an empty icon URL counts as ready. For a non-video ad with a cached
     * image, all three flags are true before checkReady, so success is reported within this same
     * call.
     */
    public final void prepareLegacyAd(BaseAdInfo baseAdInfo) {
        adInfo = baseAdInfo;
        String imgUrl = baseAdInfo.getAssetImageUrl();
        // A non-empty result is taken as a usable local copy and stored on the ad. An empty result
        // means the file must be downloaded.
        String imgLocalPath = resourceDownloader.getCacheUrl(imgUrl, baseAdInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(imgLocalPath)) {
            Logger.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 151), new Object[0]);
            baseAdInfo.setImgLocalPath(imgLocalPath);
            assetImageReady = true;
        } else {
            Logger.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 240), new Object[0]);
            downloadResource(imgUrl, baseAdInfo.isUseMsaDiskLruCache());
        }

        if (baseAdInfo.isVideoAd()) {
            // video
            String videoUrl = baseAdInfo.getVideoUrl();
            String videoLocalPath = resourceDownloader.getCacheUrl(videoUrl, baseAdInfo.isUseMsaDiskLruCache());
            if (!TextUtils.isEmpty(videoLocalPath)) {
                Logger.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 117), new Object[0]);
                baseAdInfo.setVideoLocalPath(videoLocalPath);
                videoReady = true;
            } else {
                Logger.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 96), new Object[0]);
                downloadResource(videoUrl, baseAdInfo.isUseMsaDiskLruCache());
            }

            // icon
            String iconUrl = baseAdInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconLocalPath = resourceDownloader.getCacheUrl(iconUrl, baseAdInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(iconLocalPath)) {
                    Logger.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 76), new Object[0]);
                    downloadResource(iconUrl, baseAdInfo.isUseMsaDiskLruCache());
                } else {
                    Logger.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 7), new Object[0]);
                    baseAdInfo.setIconLocalPath(iconLocalPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            // icon
            iconReady = true;

            // video
            videoReady = true;
        }
        // Runs even while downloads are pending. In that case it does nothing, and a later
        // callback calls it again.
        checkReady();
    }

    /**
     * The new controller is used only when the activity and adInfo are both non-null and the
     * template is unrecognized. In every other case, including a null activity, the call goes to
     * the legacy controller.
     */
    public void showAd(Activity activity, InterstitialAd.InterstitialAdInteractionListener interstitialAdInteractionListener) {
        if (activity != null && adInfo != null) {
            if (LayoutMetrics.isUnrecognized(adInfo.getTemplateType())) {
                // The cached frame is passed in before the show call so the controller has it when
                // it builds the view.
                uiControllerNew.a(cachedBitmap);
                uiControllerNew.a(activity, adInfo, interstitialAdInteractionListener);
                return;
            }
        }
        uiController.a(activity, adInfo, interstitialAdInteractionListener);
    }

    /**
     * Called at the end of each prepare method and after every onFailure callback. The frame is
     * extracted before notifying so showAd can use it. The listener is then detached so later
     * download events for this ad do not fire again.
     */
    public final void checkReady() {
        if (assetImageReady && videoReady && iconReady) {
            cachedBitmap = extractVideoFrame();
            notifyLoadSuccess();
            resourceDownloader.removeListener(resourceCallback);
            resourceCallback = null;
        }
    }

    /**
     * Runs on whichever thread calls it. loadAd's onError and handleLoadedAds call it directly,
     * while postLoadFailure moves it to the UI thread first.
     */
    public final void dispatchLoadFailed(AdErrorInfo error) {
        if (adLoadListener != null) {
            adLoadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMsg());
        }
    }

    /**
     * 通知上层插屏广告加载成功
     */
    public final void notifyLoadSuccess() {
        // The listener callback and the analytics report both run on the UI thread. The report
        // carries the ad's up id and the current time in milliseconds.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adLoadListener.onAdLoadSuccess();

                if (adInfo != null) {
                    AnalyticsReporter.reportAd(
                            adInfo.getUpId(),
                            adInfo,
                            HexDecryptUtils.decrypt(new byte[]{}, 116),
                            null,
                            System.currentTimeMillis(),
                            null);
                }
            }
        });
    }

    /**
     * Called on the pool thread before any resource is checked, so the request-success callback
     * always comes before load success or failure.
     */
    public final void notifyRequestSuccess() {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 81), Base64DecryptUtils.decrypt(new byte[]{}, 30));
        if (adLoadListener != null) {
            adLoadListener.onAdRequestSuccess();
        }
    }

    /**
     * Does nothing when the ad has no DSP weight array. Otherwise it goes on only if the
     * listener's class string contains one of two marker strings. It then looks up a class by name
     * and gets a public method that takes a JSONArray. That method is invoked on the listener with
     * the weights. Any lookup or invocation exception is logged and swallowed, so ad loading
     * continues.
     */
    public final void invokeDspWeightMethod(BaseAdInfo ad) {
        if (ad.getDspWeight() == null) {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 213), HexDecryptUtils.decrypt(new byte[]{}, 15));
            return;
        }

        try {
            if (!adLoadListener.getClass().toString().contains(Base64DecryptUtils.decrypt(new byte[]{}, 17)) && !adLoadListener.getClass().toString().contains(HexDecryptUtils.decrypt(new byte[]{}, 123))) {
                return;
            }

            Class<?> adCompletedListenerClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 29));
            Method dspWeightsMethod = adCompletedListenerClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 213), JSONArray.class);
            dspWeightsMethod.setAccessible(true);
            dspWeightsMethod.invoke(adLoadListener, ad.getDspWeight());
        } catch (Exception e) {
            Logger.logDebugWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 104), Base64DecryptUtils.decrypt(new byte[]{}, 45), e);
        }
    }

    /**
     * 释放广告相关资源
     */
    public void destroy() {
        // Hands release to the legacy controller's e().
        uiController.e();
    }

    /**
     * Flags are reset before the request so that a reused loader does not carry readiness over
     * from an earlier ad.
     */
    public void loadAd(String placementId, InterstitialAd.InterstitialAdLoadListener listener) {
        // 重置
        assetImageReady = false;
        videoReady = false;
        iconReady = false;

        adLoadListener = listener;
        // The payload carries code 1, the placement id as message and "0" as detail. The result
        // comes back through the AdCallback set below.
        JsonPayload requestInfo = new JsonPayload();
        requestInfo.code = 1;
        requestInfo.message = placementId;
        requestInfo.detail = String.valueOf(0);
        requestInfo.callback = new AdCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                handleLoadedAds(ads);
            }

            @Override
            public void onError(AdErrorInfo error) {
                dispatchLoadFailed(error);
            }
        };
        DefaultRequestCallback.getInstance().onResult(requestInfo);
    }

    /**
     * Work moves to TIMER_POOL, so the cache lookups and prepare steps run off the caller's
     * thread. Only the first ad is used. A null or empty list and a null first element both fail
     * with ERROR_2001.
     */
    public final void handleLoadedAds(final List<BaseAdInfo> ads) {
        ThreadPools.TIMER_POOL.submit(new Runnable() {
            @Override
            public void run() {
                if (ads == null || ads.size() <= 0) {
                    dispatchLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }

                BaseAdInfo baseAdInfo = ads.get(0);
                if (baseAdInfo != null) {
                    notifyRequestSuccess();
                    invokeDspWeightMethod(baseAdInfo);
                    // 资源下载&通知上层广告加载成功
                    if (LayoutMetrics.isUnrecognized(baseAdInfo.getTemplateType())) {
                        prepareTemplateAd(baseAdInfo);
                    } else {
                        prepareLegacyAd(baseAdInfo);
                    }
                } else {
                    dispatchLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                }
            }
        });
    }

    /**
     * Works like prepareLegacyAd, except that the icon depends on the template rather than on the
     * ad being a video. templateType is computed first because the icon decision here and
     * extractVideoFrame both read it. Example: a non-video ad whose template needs no icon and
     * whose image is cached gets all flags set and succeeds at once.
     */
    public final void prepareTemplateAd(BaseAdInfo baseAdInfo) {
        adInfo = baseAdInfo;
        templateType = InterstitialTemplateType.typeOf(baseAdInfo);
        // 资源下载&通知上层广告加载成功
        String imgUrl = baseAdInfo.getAssetImageUrl();
        String imgLocalPath = resourceDownloader.getCacheUrl(imgUrl, baseAdInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(imgLocalPath)) {
            Logger.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 18), new Object[0]);
            baseAdInfo.setImgLocalPath(imgLocalPath);
            assetImageReady = true;
        } else {
            Logger.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 72), new Object[0]);
            downloadResource(imgUrl, baseAdInfo.isUseMsaDiskLruCache());
        }
        // When the template needs no app icon, the icon counts as ready whatever URL the ad
        // carries.
        if (templateType.isNeedDownloadAppIconResource()) {
            String iconUrl = baseAdInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconLocalPath = resourceDownloader.getCacheUrl(iconUrl, baseAdInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(iconLocalPath)) {
                    Logger.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 223), new Object[0]);
                    downloadResource(iconUrl, baseAdInfo.isUseMsaDiskLruCache());
                } else {
                    Logger.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 39), new Object[0]);
                    baseAdInfo.setIconLocalPath(iconLocalPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
        }

        if (baseAdInfo.isVideoAd()) {
            // 视频广告要求需要下载视频
            String videoUrl = baseAdInfo.getVideoUrl();
            String videoLocalPath = resourceDownloader.getCacheUrl(videoUrl, baseAdInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(videoLocalPath)) {
                Logger.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 115), new Object[0]);
                downloadResource(videoUrl, baseAdInfo.isUseMsaDiskLruCache());
            } else {
                Logger.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 181), new Object[0]);
                baseAdInfo.setVideoLocalPath(videoLocalPath);
                videoReady = true;
            }
        } else {
            // 非视频广告无需下载视频
            videoReady = true;
        }
        checkReady();
    }

    /**
     * Posts the failure to the UI thread. ResourceCallback uses this because download callbacks
     * may arrive on another thread.
     */
    public final void postLoadFailure(final AdErrorInfo errorInfo) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dispatchLoadFailed(errorInfo);
            }
        });
    }

    /**
     * As an inner class, it writes the outer loader's flags and callback field. Its own adInfo
     * shadows the outer one: URLs are matched against its copy, while video and icon paths are
     * written to the outer ad. downloadResource keeps both pointing at the same ad.
     */
    public class ResourceCallback implements DownloadManager2.ManagerListener {

        public BaseAdInfo adInfo;

        public ResourceCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onSuccess(String url) {
            String message = HexDecryptUtils.decrypt(new byte[]{}, 17) + url;
            Logger.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 109), message);
            // Only the asset image URL goes past this check. Video, icon or unrelated URLs return
            // without changing any state.
            if (adInfo == null || !TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                return;
            }
            postLoadFailure(new AdErrorInfo(MimoAdError.ERROR_3000));
            resourceDownloader.removeListener(this);
            resourceCallback = null;
        }

        @Override
        public void onFailure(String url) {
            // The URL is matched against image, then video, then icon, and the matching flag is
            // set with the path taken from the cache. checkReady runs for every URL, including
            // ones that match nothing.
            Logger.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 217), new Object[0]);
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    assetImageReady = true;
                    adInfo.setImgLocalPath(resourceDownloader.getCacheUrl(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    InterstitialAdLoader.this.adInfo.setVideoLocalPath(resourceDownloader.getCacheUrl(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, InterstitialAdLoader.this.adInfo.getIconUrl())) {
                    iconReady = true;
                    InterstitialAdLoader.this.adInfo.setIconLocalPath(resourceDownloader.getCacheUrl(url, adInfo.isUseMsaDiskLruCache()));
                }
            }
            checkReady();
        }
    }

    /**
     * Returns null unless the template is one of the two GH types or the ad is a CD template, and
     * also when the local video file does not exist. GH templates get a blurred frame from the
     * start of the video. Other templates get a frame from the end.
     */
    public final Bitmap extractVideoFrame() {
        if ((templateType != InterstitialTemplateType.TEMPLATE_GH && templateType != InterstitialTemplateType.TEMPLATE_DEFAULT_GH) &&
                !AdTemplateUtils.isCdTemplate(adInfo)) return null;

        String videoPath = adInfo.getVideoLocalPath();
        if (!FileUtils.exists(videoPath)) return null;

        Bitmap bitmap = null;
        try {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(videoPath);

            if (templateType == InterstitialTemplateType.TEMPLATE_GH || templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH) {
                // gh模板使用视频第一帧高斯模糊作为背景
                bitmap = media.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                bitmap = BitmapBlurUtils.blurBitmap(bitmap);
                Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 196), HexDecryptUtils.decrypt(new byte[]{}, 234));
            } else {
                // 获取视频最后一帧画面
                String timeStr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The duration metadata is in milliseconds, while getFrameAtTime expects
                // microseconds. For example, 15000 ms becomes 15000000 µs. If parsing fails, the
                // duration stays 0 and the first sync frame is used instead.
                long duration = 0L;
                try {
                    duration = Long.parseLong(timeStr);
                } catch (Exception e) {

                }
                bitmap = media.getFrameAtTime(duration * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 113), Base64DecryptUtils.decrypt(new byte[]{}, 213));
            }
            media.release();
        } catch (Exception ignore) {

        }
        // If an exception is thrown, the bitmap returned is whatever was assigned before it,
        // usually null.
        return bitmap;
    }
}
