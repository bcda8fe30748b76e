/*
 * Loads one reward-video ad and caches its media before telling the caller it is ready. loadAd
 * sends a request whose callback hands the ad list to onAdListLoaded, which takes the first ad on
 * a pool thread, stores it and calls prepareAssets. prepareAssets checks the cache for the asset
 * image, icon, screenshots and video, enqueues downloads for misses through one shared listener,
 * and sets four readiness flags. Download callbacks update those flags; tryFinishLoad, once all
 * four are true, grabs a video frame, detaches the listener and notifies the load listener on the
 * UI thread. showAd later starts one of two activities carrying the ad id.
 */
package ad.reward.cache;

import ad.util.AdInfoCache;
import app.ads.request.AdCallback;
import app.download.AppDownloadManager;
import app.download.DownloadManager2;
import app.download.json.JsonPayload;
import app.network.callback.DefaultRequestCallback;
import app.ad.util.LayoutMetrics;
import app.ad.util.Logger;
import app.ad.util.ThreadPools;
import app.ad.util.ThreadUtils;
import ad.error.AdErrorInfo;
import app.ad.util.FileUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 激励视频广告加载：缓存素材资源，并提取视频帧
 */

public class RewardVideoAdLoader{

    /**
     * Per screenshot URL that had to be downloaded, whether a download callback has arrived for
     * it; cached screenshots never get a key, and allScreenshotsLoaded reads this map.
     */
    public final Map<String, Boolean> screenshotDone = new HashMap<>();
    /**
     * Receives request, success and failure events; most calls to it are guarded for null, and
     * reportDspWeight also uses it by reflection.
     */
    public RewardVideoAd.RewardVideoLoadListener loadListener;
    /**
     * The four flags below gate tryFinishLoad, which proceeds only when every one of them is true.
     */
    public boolean assetReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;
    public boolean screenshotsReady = false;
    /**
     * Per downloaded screenshot URL, the value the callback recorded; anyScreenshotLoaded looks
     * for a true entry here.
     */
    public final Map<String, Boolean> screenshotPending = new HashMap<>();
    /**
     * Screenshot URL to local path, filled from the cache or by callbacks, and handed to the ad
     * info once screenshots are ready.
     */
    public final Map<String, String> screenshotPaths = new HashMap<>();
    /**
     * Set in onAdListLoaded before prepareAssets, which reads it to decide on icon and screenshot
     * downloads.
     */
    public RewardTemplateType templateType;
    public DownloadManager2 imageCache = AppDownloadManager.getInstance();
    /**
     * Rebuilt by createLaunchIntent on each showAd call and started right after.
     */
    public Intent launchIntent;
    public BaseAdInfo adInfo;
    /**
     * Null means no listener is registered with imageCache; downloadResource creates it lazily so
     * all downloads of one load share a single instance.
     */
    public AssetDownloadCallback downloadCallback;

    /**
     * Matches a callback URL against the ad's asset image, icon and video URLs in that order, then
     * against the screenshot keys; a URL matching none of them changes no flag.
     */
    public class AssetDownloadCallback implements DownloadManager2.ManagerListener {
        @Override
        public void onSuccess(String url) {
            // The branch chain only applies while an ad has been prepared; without adInfo the
            // callback does nothing.
            Logger.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 234), Base64DecryptUtils.decrypt(new byte[]{}, 169) + url);
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    assetReady = false;
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = false;
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = false;
                } else if (screenshotDone.containsKey(url)) {
                    screenshotDone.put(url, true);
                    screenshotPending.put(url, false);
                    if (allScreenshotsLoaded()) {
                        screenshotsReady = anyScreenshotLoaded();
                    }
                    if (screenshotsReady) {
                        adInfo.setAppScreenshotsLocalPath(screenshotPaths);
                    }
                }
                // For the asset, video or icon URL, or while screenshots are not ready, posts
                // ERROR_3000 to the UI thread and detaches this listener; nulling the field makes
                // the next downloadResource register a fresh one.
                if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl())
                        || TextUtils.equals(url, adInfo.getVideoUrl())
                        || TextUtils.equals(url, adInfo.getIconUrl())
                        || !screenshotsReady)) {
                    postFailureOnMainThread(new AdErrorInfo(MimoAdError.ERROR_3000));
                    imageCache.removeListener(this);
                    downloadCallback = null;
                }
            }
        }

        @Override
        public void onFailure(String url) {
            Logger.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 91));
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    assetReady = true;
                    adInfo.setImgLocalPath(imageCache.getCacheUrl(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = true;
                    adInfo.setIconLocalPath(imageCache.getCacheUrl(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(imageCache.getCacheUrl(url, adInfo.isUseMsaDiskLruCache()));
                } else if (screenshotDone.containsKey(url)) {
                    screenshotDone.put(url, true);
                    screenshotPending.put(url, true);
                    screenshotPaths.put(url, imageCache.getCacheUrl(url, adInfo.isUseMsaDiskLruCache()));
                    if (allScreenshotsLoaded()) {
                        screenshotsReady = true;
                        adInfo.setAppScreenshotsLocalPath(screenshotPaths);
                    }
                }
            }
            tryFinishLoad();
        }
    }

    /**
     * Returns early when the ad has no DSP weight. Otherwise, only when the listener's class
     * string contains a fixed marker, looks up a method by name that takes a JSONArray and invokes
     * it on the listener with the weight.
     */
    public final void reportDspWeight(BaseAdInfo adInfo) {
        if (adInfo.getDspWeight() == null) {
            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 128), HexDecryptUtils.decrypt(new byte[]{}, 202));
            return;
        }
        // Any failure here, including a null listener, a missing class or method, or an invocation
        // error, is logged and swallowed so loading continues.
        try {
            if (!loadListener.getClass().toString().contains(Base64DecryptUtils.decrypt(new byte[]{}, 192))) {
                return;
            }
            // 反射调用监听器上以 JSONArray 为参数的方法，传入 DSP 权重
            Class clazz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 28));
            Method method = clazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 209), JSONArray.class);
            method.setAccessible(true);
            method.invoke(loadListener, adInfo.getDspWeight());
        } catch (Exception e) {
            Logger.logDebugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 66), Base64DecryptUtils.decrypt(new byte[]{}, 149), e);
        }
    }

    /**
     * Called after each resource step; returning early simply waits for a later callback to
     * complete the set.
     */
    public final void tryFinishLoad() {
        if (!assetReady || !videoReady || !iconReady || !screenshotsReady) {
            return;
        }
        // The frame may be null when the video is absent or unreadable, and it is stored under the
        // ad id regardless.
        Bitmap bitmap = extractVideoFrame();
        RewardCache.getInstance().addBitmap(adInfo.getId(), bitmap);
        imageCache.removeListener(downloadCallback);
        downloadCallback = null;
        notifySuccessOnMainThread();
    }

    /**
     * Returns null when the local video file does not exist, for example on non-video ads where no
     * video path was set.
     */
    public final Bitmap extractVideoFrame() {
        String videoPath = adInfo.getVideoLocalPath();
        if (!FileUtils.exists(videoPath)) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // An unparsable or missing duration leaves 0, so the frame is taken from the start of
            // the video.
            long parsed = 0;
            try {
                parsed = Long.parseLong(duration);
            } catch (Exception ignored) {

            }
            // 取视频时长位置（微秒）处的帧
            bitmap = retriever.getFrameAtTime(parsed * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 78), HexDecryptUtils.decrypt(new byte[]{}, 213));
            retriever.release();
        } catch (Exception ignored) {

        }
        return bitmap;
    }

    /**
     * Stores the listener and resets the asset, video and icon flags before dispatching the
     * request, so flags from an earlier ad do not count.
     */
    public void loadAd(String adId, RewardVideoAd.RewardVideoLoadListener listener) {
        loadListener = listener;
        assetReady = false;
        videoReady = false;
        iconReady = false;
        JsonPayload payload = new JsonPayload();
        payload.code = 1;
        payload.message = adId;
        payload.detail = String.valueOf(0);
        // Results come back through this callback: a list goes to onAdListLoaded and an error goes
        // straight to reportFailure on whatever thread delivers it.
        payload.callback = new AdCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
                onAdListLoaded(list);
            }

            @Override
            public void onError(AdErrorInfo error) {
                reportFailure(error);
            }
        };
        DefaultRequestCallback.getInstance().onResult(payload);
    }

    /**
     * For each resource, an empty URL counts as ready at once, a cache hit stores the local path
     * and marks ready, and a miss starts a download whose callback settles the flag later.
     */
    public final void prepareAssets(BaseAdInfo adInfo) {
        this.adInfo = adInfo;

        // 下载 资源图
        String assetImageUrl = adInfo.getAssetImageUrl();
        if (!TextUtils.isEmpty(assetImageUrl)) {
            String cachedPath = imageCache.getCacheUrl(assetImageUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(cachedPath)) {
                Logger.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 205));
                downloadResource(assetImageUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                Logger.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 178));
                adInfo.setImgLocalPath(cachedPath);
                assetReady = true;
            }
        } else {
            assetReady = true;
        }

        // 下载 图标
        boolean needIcon = !LayoutMetrics.isNotListed(adInfo.getTemplateType())
                || templateType.isNeedDownloadAppIconResource();
        if (needIcon) {
            String iconUrl = adInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String cachedPath = imageCache.getCacheUrl(iconUrl, adInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(cachedPath)) {
                    Logger.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 252));
                    downloadResource(iconUrl, adInfo.isUseMsaDiskLruCache());
                } else {
                    Logger.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 19));
                    adInfo.setIconLocalPath(cachedPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
        }

        // 下载 截图
        boolean needScreenshots = LayoutMetrics.isNotListed(adInfo.getTemplateType())
                && (templateType == RewardTemplateType.TEMPLATE_6
                || templateType == RewardTemplateType.TEMPLATE_6_HORIZONTAL);
        if (needScreenshots) {
            screenshotPending.clear();
            screenshotDone.clear();
            screenshotPaths.clear();
            List<String> screenshotUrls = adInfo.getAppScreenshotUrls();
            // Example: three URLs with one cached leaves one path in screenshotPaths and two false
            // entries in screenshotDone, so screenshots stay not ready until both downloads
            // answer; if all are cached, screenshotDone is empty and they are ready immediately.
            for (String screenshotUrl : screenshotUrls) {
                if (TextUtils.isEmpty(screenshotUrl)) {
                    continue;
                }
                String cachedPath = imageCache.getCacheUrl(screenshotUrl, adInfo.isUseMsaDiskLruCache());
                if (!TextUtils.isEmpty(cachedPath)) {
                    Logger.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 147));
                    screenshotPaths.put(screenshotUrl, cachedPath);
                } else {
                    screenshotPending.put(screenshotUrl, false);
                    screenshotDone.put(screenshotUrl, false);
                    Logger.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 57));
                    downloadResource(screenshotUrl, adInfo.isUseMsaDiskLruCache());
                }
            }
            if (allScreenshotsLoaded()) {
                adInfo.setAppScreenshotsLocalPath(screenshotPaths);
                screenshotsReady = true;
            }
        } else {
            screenshotsReady = true;
        }

        // 下载 video 资源
        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String cachedPath = imageCache.getCacheUrl(videoUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(cachedPath)) {
                Logger.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 243));
                downloadResource(videoUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                Logger.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 244));
                adInfo.setVideoLocalPath(cachedPath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }

        // When every resource was already cached, this call completes the load synchronously on
        // the current thread.
        tryFinishLoad();
    }

    /**
     * Runs on the timer pool so cache lookups and download setup stay off the caller's thread; an
     * empty, null or null-first list reports ERROR_2001 directly.
     */
    public final void onAdListLoaded(final List<BaseAdInfo> adInfos) {
        ThreadPools.TIMER_POOL.submit(new Runnable() {
            @Override
            public void run() {
                if (adInfos == null || adInfos.size() <= 0) {
                    reportFailure(new AdErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }
                // Only the first ad of the list is used; the rest are ignored.
                final BaseAdInfo adInfo = adInfos.get(0);
                if (adInfo == null) {
                    reportFailure(new AdErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }

                if (loadListener != null) {
                    Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 224), HexDecryptUtils.decrypt(new byte[]{}, 43));
                    loadListener.onAdRequestSuccess();
                }
                // Must precede prepareAssets, which reads templateType for its icon and screenshot
                // decisions.
                templateType = RewardTemplateType.typeOf(adInfo);

                // 添加到缓存
                AdInfoCache.putAd(adInfo.getId(), adInfo);

                reportDspWeight(adInfo);

                prepareAssets(adInfo);
            }
        });
    }

    /**
     * True when nothing was tracked or when at least one tracked screenshot holds true; null
     * values are skipped.
     */
    public final boolean anyScreenshotLoaded() {
        if (screenshotPending.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> booleanEntry : screenshotPending.entrySet()) {
            Boolean value = booleanEntry.getValue();
            if (value == null) {
                continue;
            }
            if (value) {
                return true;
            }
        }
        return false;
    }

    public final void notifySuccess() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 251), Base64DecryptUtils.decrypt(new byte[]{}, 173));
        if (loadListener != null) {
            loadListener.onAdLoadSuccess();
        }
    }

    public final void notifySuccessOnMainThread() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifySuccess();
            }
        });
    }

    /**
     * Logs the code and message, then forwards both to the listener on the calling thread; use
     * postFailureOnMainThread to deliver on the UI thread.
     */
    public final void reportFailure(AdErrorInfo error) {
        String errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 176) + error.getErrorCode() + Base64DecryptUtils.decrypt(new byte[]{}, 156) + error.getErrorMsg();
        Logger.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 192), errorMsg);
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMsg());
        }
    }

    public final void postFailureOnMainThread(final AdErrorInfo error) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reportFailure(error);
            }
        });
    }

    /**
     * True when nothing was tracked or when no tracked screenshot is still false; null values are
     * skipped, so a map of only nulls also counts as loaded.
     */
    public final boolean allScreenshotsLoaded() {
        if (screenshotDone.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> booleanEntry : screenshotDone.entrySet()) {
            Boolean value = booleanEntry.getValue();
            if (value == null) {
                continue;
            }
            if (!value) {
                return false;
            }
        }
        return true;
    }

    /**
     * The listener stays registered until tryFinishLoad or the failure branch of onSuccess removes
     * it; every URL is enqueued even if the same one was queued before.
     */
    public final void downloadResource(String url, boolean useDiskCache) {
        if (downloadCallback == null) {
            downloadCallback = new AssetDownloadCallback();
            imageCache.addListener(downloadCallback);
        }
        imageCache.enqueue(url, useDiskCache);
    }

    /**
     * Does nothing before an ad has been prepared; otherwise drops the interaction listener stored
     * for this ad id.
     */
    public void cancelAd() {
        if (adInfo == null) return;
        RewardCache.getInstance().removeListener(adInfo.getId());
    }

    /**
     * Needs both a prepared ad and an activity; otherwise only logs which of the two is null. Any
     * exception while launching is logged rather than thrown to the caller.
     */
    public void showAd(Activity activity, RewardVideoAd.RewardVideoInteractionListener listener) {
        try {
            if (adInfo != null && activity != null) {
                Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 149), Base64DecryptUtils.decrypt(new byte[]{}, 37));
                adInfo.setLaunchActivity(activity);
                AdInfoCache.putAd(adInfo.getId(), adInfo);
                createLaunchIntent(activity);
                // The listener is stored only when it differs from the instance already registered
                // for this ad id.
                if (RewardCache.getInstance().getListener(adInfo.getId()) != listener) {
                    RewardCache.getInstance()
                            .putListener(adInfo.getId(), listener);
                }
                activity.startActivity(launchIntent);
            } else {
                Logger.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 206), HexDecryptUtils.decrypt(new byte[]{}, 237) + (adInfo == null) + Base64DecryptUtils.decrypt(new byte[]{}, 218) + (activity == null));
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 244), Base64DecryptUtils.decrypt(new byte[]{}, 40), e);
        }
    }

    /**
     * Unlisted template types open RewardVideoAdActivityNew and all others RewardVideoAdActivity;
     * the ad id is passed as an extra under a fixed key.
     */
    public final void createLaunchIntent(Activity activity) {
        if (LayoutMetrics.isNotListed(adInfo.getTemplateType())) {
            launchIntent = new Intent(activity, RewardVideoAdActivityNew.class);
        } else {
            launchIntent = new Intent(activity, RewardVideoAdActivity.class);
        }
        launchIntent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 88), adInfo.getId());
    }

}
