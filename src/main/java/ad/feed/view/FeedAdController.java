/*
 * Loads one feed ad through a shared request callback, keeps the first ad returned, and makes its
 * image and, for video ads, its video available from a local cache before telling the load
 * listener the resources are ready. loadAd sends a JsonPayload whose AdCallback passes the first
 * ad to setAdInfo, which reports request success and then starts cacheAdMedia. Cache hits set the
 * imageCached or videoCached flag at once; misses are enqueued on the download manager and
 * answered through MediaCacheCallback. checkReadyToShow posts onAdResourceCached on the UI thread
 * once both flags are true and detaches the download listener. getAdView and showAd hand the
 * presenter whatever adInfo the last load stored, so before any load they pass null.
 */
package ad.feed.view;

import app.ads.request.AdCallback;
import app.network.callback.DefaultRequestCallback;
import app.download.AppDownloadManager;
import app.download.DownloadManager2;
import app.download.json.JsonPayload;
import app.ad.util.Logger;
import app.ad.util.ThreadUtils;
import ad.error.AdErrorInfo;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.util.List;

/**
 * 信息流广告控制器
 */
public class FeedAdController {
    /**
     * Set by setAdInfo; the download callbacks compare finished URLs against this ad's image and
     * video URLs.
     */
    public BaseAdInfo adInfo;
    public FeedAd.FeedLoadListener loadListener;
    /**
     * Cleared by each loadAd; an asset the ad does not have counts as ready, so a non-video ad
     * gets videoCached set to true straight away.
     */
    public boolean imageCached = false;
    public boolean videoCached = false;
    public FeedAdPresenter renderer;
    /**
     * Created on the first cache miss and registered once with mediaCache; set back to null when
     * resources are ready, so a later miss registers a new one.
     */
    public MediaCacheCallback cacheCallback;
    /**
     * Every cache lookup, enqueue and listener registration in this class goes through this one
     * object.
     */
    public DownloadManager2 mediaCache = AppDownloadManager.getInstance();

    public FeedAdController() {
        this.renderer = new FeedAdPresenter();
    }

    /**
     * 静音开关
     */
    public void setRendererVisible(boolean mute) {
        // Passes the flag straight to the presenter's setMuted.
        this.renderer.setMuted(mute);
    }

    /**
     * 获取广告View
     */
    public View getAdView() {
        // Returns null only if the renderer field has been cleared; otherwise it renders the
        // stored adInfo.
        return this.renderer != null ? this.renderer.render(this.adInfo) : null;
    }

    /**
     * 展示广告
     */
    public void showAd(Activity activity, ViewGroup container, FeedAd.FeedInteractionListener listener) {
        this.renderer.bind(activity, container, this.adInfo, listener);
    }

    /**
     * 请求广告
     */
    public void loadAd(String adUnitId, FeedAd.FeedLoadListener listener) {
        Logger.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 96));
        // Stored before the request goes out, because every result path reports through the notify
        // methods that read this field; the flags are reset so values left from a previous ad
        // cannot make checkReadyToShow fire early.
        this.loadListener = listener;
        this.imageCached = false;
        this.videoCached = false;
        JsonPayload requestInfo = new JsonPayload();
        requestInfo.code = 1;
        requestInfo.message = adUnitId;
        requestInfo.detail = String.valueOf(0);
        requestInfo.callback = new AdCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                // Only the first ad is used; a null list, an empty list and a null first element
                // all report ERROR_2001.
                if (ads != null && ads.size() > 0) {
                    BaseAdInfo ad = ads.get(0);
                    if (ad == null) {
                        notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                    } else {
                        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 12));
                        // setAdInfo reports request success before caching starts, so the listener
                        // hears onAdRequestSuccess before any onAdResourceCached that this ad's
                        // caching triggers.
                        setAdInfo(ad);
                    }
                } else {
                    notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                }
            }

            @Override
            public void onError(AdErrorInfo error) {
                StringBuilder sb = new StringBuilder();
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 176));
                sb.append(error.getErrorCode());
                Logger.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 158), sb.toString());
                // Request errors reach the listener unchanged.
                notifyLoadFailed(error);
            }
        };
        DefaultRequestCallback.getInstance().onResult(requestInfo);
    }

    /**
     * 广告资源远程地址转换为本地地址
     */
    public final void cacheAdMedia(BaseAdInfo ad) {
        // An empty image URL means there is nothing to cache, so the image counts as ready.
        String imgUrl = ad.getAssetImageUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            // A non-empty result is a local path to use in place of the remote one; an empty
            // result means a miss, so the download is enqueued and imageCached stays false until a
            // callback sets it.
            String localImgUrl = this.mediaCache.getCacheUrl(imgUrl, ad.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(localImgUrl)) {
                Logger.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 175));
                this.cacheMedia(imgUrl, ad.isUseMsaDiskLruCache());
            } else {
                Logger.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 48));
                ad.setImgLocalPath(localImgUrl);
                this.imageCached = true;
            }
        } else {
            this.imageCached = true;
        }

        if (ad.isVideoAd()) {
            String videoUrl = ad.getVideoUrl();
            String localVideoUrl = this.mediaCache.getCacheUrl(videoUrl, ad.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(localVideoUrl)) {
                Logger.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 39));
                this.cacheMedia(videoUrl, ad.isUseMsaDiskLruCache());
            } else {
                Logger.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 36));
                ad.setVideoLocalPath(localVideoUrl);
                this.videoCached = true;
            }
        } else {
            this.videoCached = true;
        }

        // Needed for ads whose assets were all cached or absent, since no download callback would
        // arrive for them; for example, an image-only ad with a cached image reaches here with
        // both flags true and reports ready at once.
        this.checkReadyToShow();
    }

    /**
     * 缓存广告资源
     */
    public final void cacheMedia(String url, boolean useDiskCache) {
        // One listener serves every enqueue for this ad, so image and video downloads share it.
        if (this.cacheCallback == null) {
            this.cacheCallback = new MediaCacheCallback();
            this.mediaCache.addListener(this.cacheCallback);
        }
        this.mediaCache.enqueue(url, useDiskCache);
    }

    /**
     * 缓存广告资源
     */
    public class MediaCacheCallback implements DownloadManager2.ManagerListener {
        @Override
        public void onSuccess(String url) {
            StringBuilder sb = new StringBuilder();
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 255));
            sb.append(url);
            Logger.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 90), sb.toString());
            if (FeedAdController.this.adInfo != null && (TextUtils.equals(url, FeedAdController.this.adInfo.getAssetImageUrl()) || TextUtils.equals(url, FeedAdController.this.adInfo.getVideoUrl()))) {
                FeedAdController.this.failWithCacheError(new AdErrorInfo(MimoAdError.ERROR_3000));
                FeedAdController.this.mediaCache.removeListener(this);
                FeedAdController.this.cacheCallback = null;
            }
        }

        @Override
        public void onFailure(String url) {
            Logger.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 212));
            if (FeedAdController.this.adInfo != null) {
                if (TextUtils.equals(url, FeedAdController.this.adInfo.getAssetImageUrl())) {
                    FeedAdController.this.imageCached = true;
                    FeedAdController.this.adInfo.setImgLocalPath(FeedAdController.this.mediaCache.getCacheUrl(url, FeedAdController.this.adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, FeedAdController.this.adInfo.getVideoUrl())) {
                    FeedAdController.this.videoCached = true;
                    FeedAdController.this.adInfo.setVideoLocalPath(FeedAdController.this.mediaCache.getCacheUrl(url, FeedAdController.this.adInfo.isUseMsaDiskLruCache()));
                }
            }
            // Runs on every failure callback, including ones for URLs of other downloads; it does
            // nothing until both flags are true.
            FeedAdController.this.checkReadyToShow();
        }
    }

    /**
     * 资源缓存完毕
     */
    public final void postResourceCached() {
        // Posting means onAdResourceCached is delivered on the UI thread whichever thread reached
        // checkReadyToShow.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FeedAdController.this.notifyResourceCached();
            }
        });
    }

    /**
     * 资源缓存失败
     */
    public final void failWithCacheError(final AdErrorInfo error) {
        // Routes the error to the UI thread, just as resource-ready notices are routed.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FeedAdController.this.notifyLoadFailed(error);
            }
        });
    }

    /**
     * 设置广告数据
     */
    public final void setAdInfo(BaseAdInfo ad) {
        // Stored first because cacheAdMedia and the download callbacks read this field.
        this.adInfo = ad;
        this.notifyRequestSuccess();
        this.cacheAdMedia(ad);
    }

    /**
     * 解绑
     */
    public void release() {
        if (this.renderer != null) {
            this.renderer.release();
        }
    }

    /**
     * Each notify method does nothing while no listener is set, for example before the first
     * loadAd.
     */
    public final void notifyLoadFailed(AdErrorInfo error) {
        if (this.loadListener != null) {
            this.loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMsg());
        }
    }

    public final void notifyRequestSuccess() {
        if (this.loadListener != null) {
            this.loadListener.onAdRequestSuccess();
        }
    }

    public final void notifyResourceCached() {
        if (this.loadListener != null) {
            this.loadListener.onAdResourceCached();
        }
    }

    /**
     * 检查资源是否缓存完毕
     */
    public final void checkReadyToShow() {
        // Called once after the cache lookups and again from the download callbacks; the listener
        // is detached only once both assets are ready, so a pending download keeps its callback
        // until then.
        if (this.imageCached && this.videoCached) {
            this.postResourceCached();
            this.mediaCache.removeListener(this.cacheCallback);
            this.cacheCallback = null;
        }
    }
}
