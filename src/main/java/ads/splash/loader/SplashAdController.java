/*
 * Loads one splash ad for a tag id and shows it in a caller-supplied container. loadSplashAd
 * clears the container on the UI thread, stores the listener and sends a request payload through
 * DefaultRequestCallback; the payload's callback hands the returned ads to onAdsLoaded or an error
 * to reportError. onAdsLoaded resolves the first ad's asset image, either straight from the image
 * cache or by queueing a download watched by an ImageLoadCallback. onAdReady tells the listener
 * and has the renderer draw the ad. container and adListener are shared fields set in
 * loadSplashAd, so every later step depends on it running first.
 */
package ads.splash.loader;

import app.ads.request.AdCallback;
import adsdk.core.internal.base.impl.splash.render.SplashAdRenderer;
import app.download.AppDownloadManager;
import app.download.DownloadManager2;
import app.download.json.JsonPayload;
import app.network.callback.DefaultRequestCallback;
import app.ad.util.Logger;
import app.ad.util.ThreadUtils;
import ad.error.AdErrorInfo;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.util.List;

/**
 * 开屏广告控制器
 * 负责加载开屏广告数据并通过渲染器进行显示
 */
public class SplashAdController {

    public ViewGroup container;
    public SplashAd.SplashAdListener adListener;
    /**
     * One renderer per controller; destroy releases it.
     */
    public SplashAdRenderer renderer = new SplashAdRenderer();
    /**
     * Shared download manager: any listener added to it stays registered until removed explicitly.
     */
    public DownloadManager2 imageCache = AppDownloadManager.getInstance();
    public ImageLoadCallback imageCallback;

    public void loadSplashAd(ViewGroup container, String tagId, SplashAd.SplashAdListener listener) {
        Logger.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 162));
        this.container = container;
        // View changes are posted to the UI thread, so the clearing may run after this method has
        // returned and after the request below has started.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SplashAdController.this.container.removeAllViews();
            }
        });
        this.adListener = listener;

        // The tag id travels in the message field, and the callback set here is the only path by
        // which results reach this controller.
        JsonPayload payload = new JsonPayload();
        payload.code = 1;
        payload.message = tagId;
        payload.detail = String.valueOf(0);
        payload.callback = new AdCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 36),
                        Base64DecryptUtils.decrypt(new byte[]{}, 223));
                SplashAdController.this.onAdsLoaded(ads);
            }

            @Override
            public void onError(AdErrorInfo error) {
                String msg = HexDecryptUtils.decrypt(new byte[]{}, 228) + error.getErrorCode();
                Logger.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 211), msg);
                reportError(error);
            }
        };
        // Results arrive later through the payload callback, not as a return value.
        DefaultRequestCallback.getInstance().onResult(payload);
    }

    /**
     * 销毁控制器，释放资源
     */
    public void destroy() {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 81),
                Base64DecryptUtils.decrypt(new byte[]{}, 76));
        if (renderer != null) {
            renderer.destroy();
        }
    }

    public final void onAdsLoaded(List<BaseAdInfo> ads) {
        // A null list, an empty list and a null first element all end in ERROR_2001. Only index 0
        // is used, so a list of three ads renders just the first.
        if (ads != null && ads.size() > 0) {
            BaseAdInfo adInfo = ads.get(0);
            if (adInfo != null) {
                loadAssetImage(adInfo);
            } else {
                AdErrorInfo error = new AdErrorInfo(MimoAdError.ERROR_2001);
                reportError(error);
            }
        } else {
            AdErrorInfo error = new AdErrorInfo(MimoAdError.ERROR_2001);
            reportError(error);
        }
    }

    public final void onAdReady(BaseAdInfo adInfo) {
        // The listener hears onAdLoaded before rendering starts. Rendering still runs with no
        // listener, and the renderer then gets a null listener.
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        renderer.render(adInfo, container, adListener);
    }

    public final void loadAssetImage(BaseAdInfo adInfo) {
        String url = adInfo.getAssetImageUrl();
        String cacheUrl = imageCache.getCacheUrl(url, adInfo.isUseMsaDiskLruCache());
        // A null or empty cache url means the image is not cached, so it must be downloaded first.
        if (!TextUtils.isEmpty(cacheUrl)) {
            Logger.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 205));
            adInfo.setImgLocalPath(cacheUrl);
            onAdReady(adInfo);
        } else {
            Logger.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 148));
            // A fresh callback per download remembers which ad it serves, because the shared
            // manager reports every download to all listeners.
            ImageLoadCallback callback = new ImageLoadCallback(adInfo);
            imageCache.addListener(callback);
            imageCache.enqueue(url, adInfo.isUseMsaDiskLruCache());
        }
    }

    /**
     * Just forwards to reportError.
     */
    public final void handleError(AdErrorInfo error) {
        reportError(error);
    }

    public final void reportError(AdErrorInfo error) {
        String errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 222) + error.getErrorCode() + HexDecryptUtils.decrypt(new byte[]{}, 178) + error.getErrorMsg();
        Logger.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 3), errorMsg);
        // Without a listener the error is only logged.
        if (adListener != null) {
            adListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMsg());
        }
    }


    /**
     * 图片下载/加载回调处理
     */
    public class ImageLoadCallback implements DownloadManager2.ManagerListener {
        public BaseAdInfo adInfo;

        public ImageLoadCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onSuccess(String url) {
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 45) + url;
            Logger.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 166), msg);
            // Events for other urls, or with no ad, are ignored and leave this callback registered
            // for its own url.
            if (adInfo == null || !TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                return;
            }
            // 图片加载失败
            handleError(new AdErrorInfo(MimoAdError.ERROR_3000));
            // Unregistering after the first matching event keeps the ad from being handled twice.
            imageCache.removeListener(this);
            imageCallback = null;
        }

        @Override
        public void onFailure(String url) {
            Logger.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 112));
            // Same url filter as onSuccess, so only this ad's image download is acted on.
            if (adInfo == null || !TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                return;
            }
            adInfo.setImgLocalPath(imageCache.getCacheUrl(url, adInfo.isUseMsaDiskLruCache()));
            onAdReady(adInfo);
            imageCache.removeListener(this);
            imageCallback = null;
        }
    }
}
