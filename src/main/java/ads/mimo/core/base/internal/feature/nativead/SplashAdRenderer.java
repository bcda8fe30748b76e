/*
 * Loads a native ad by sending a JsonPayload request through the shared DefaultRequestCallback;
 * its AdCallback moves back to the UI thread to hand the first returned ad to the stored load
 * listener or to report a failure. The Environment field keeps the chosen ad info, receives the
 * view passed to bindInteraction, and is released by destroy. Each loadAd call replaces
 * loadListener, so results of an earlier request reach the newest listener.
 */
package ads.mimo.core.base.internal.feature.nativead;

import ad.error.AdErrorInfo;
import app.ad.util.Logger;
import app.ad.util.ThreadUtils;
import app.ads.request.AdCallback;
import app.download.json.JsonPayload;
import app.network.callback.DefaultRequestCallback;

import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

/**
 * 加载原生广告，并为广告视图绑定交互监听。
 */
public class SplashAdRenderer {
    /**
     * Shared by dispatchAdList, bindInteraction and destroy; it is created with the object, so
     * destroy's null check matters only if the field is reassigned.
     */
    public Environment environment = new Environment();

    /**
     * 销毁广告。
     */
    public void destroy() {
        if (environment != null) {
            environment.release();
        }
    }

    /**
     * Read on the UI thread by dispatchAdList and notifyLoadFailed; while it is null, success and
     * failure are dropped without notice.
     */
    public NativeAd.NativeAdLoadListener loadListener;

    public void loadAd(String adPositionKey, NativeAd.NativeAdLoadListener listener) {

        loadListener = listener;

        JsonPayload payload = new JsonPayload();
        payload.code = 1;               // code字段设置为1
        payload.message = adPositionKey;   // message字段设置为广告位key
        payload.detail = String.valueOf(1);    // detail字段设置为"1"
        payload.callback = new AdCallback() {

            @Override
            public void onAdsLoaded(final List<BaseAdInfo> ads) {
                // Both callbacks post to the UI thread, so listener methods run there whatever
                // thread the request finishes on.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dispatchAdList(ads);
                    }
                });

            }

            @Override
            public void onError(final AdErrorInfo mimoAdError) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyLoadFailed(mimoAdError);
                    }
                });
            }
        };
        // The request is only started here; loadAd returns before any listener call.
        DefaultRequestCallback.getInstance().onResult(payload);
    }

    public final void dispatchAdList(final List<BaseAdInfo> list) {
        AdErrorInfo err = null;
        // The loop body runs once: each branch either returns on success or breaks to the error
        // report, e.g. an empty list gives ERROR_2001 and then onAdLoadFailed.
        do {
            if (null == list || list.size() <= 0) {
                err = new AdErrorInfo(MimoAdError.ERROR_2001);
                break;
            }

            // Only the first ad is used and later entries are ignored; a null first entry also
            // yields ERROR_2001.
            final BaseAdInfo ad = list.get(0);

            if (ad != null) {
                // Runs before onAdLoadSuccess, so any weight reaches the listener before the ad
                // data.
                invokeDspWeight(ad);
                environment.setAdInfo(ad);
                NativeAdData nativeAdData = new NativeAdData();
                //设置广告数据
                nativeAdData.setAdInfo(ad);
                if (loadListener != null) {
                    loadListener.onAdLoadSuccess(nativeAdData);
                }
                return;
            } else {
                err = new AdErrorInfo(MimoAdError.ERROR_2001);
                break;
            }
        } while (true);

        if (null != err) {
            notifyLoadFailed(err);
        }
    }

    public final void invokeDspWeight(final BaseAdInfo ad) {
        // With no weight it logs and returns; the ad is still delivered.
        if (ad.getDspWeight() == null) {
            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 192),
                    Base64DecryptUtils.decrypt(new byte[]{}, 221));
            return;
        }
        // 监听器类型匹配时，通过反射把 DSP 权重交给监听器
        try {
            // Any exception here, such as a missing class or method, is logged and swallowed so
            // loading continues.
            if (loadListener.getClass().toString()
                    .contains(HexDecryptUtils.decrypt(new byte[]{}, 163))) {
                Class clz = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 139));
                Method method = clz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 180),
                        JSONArray.class);
                method.setAccessible(true);
                method.invoke(this.loadListener, ad.getDspWeight());
            }
        } catch (Exception e) {
            Logger.logDebugWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 128),
                    HexDecryptUtils.decrypt(new byte[]{}, 81), e);
        }
    }

    public void bindInteraction(View clickView, final NativeAd.NativeAdInteractionListener adInteractionListener) {
        environment.registerAdView(clickView, adInteractionListener);
    }

    /**
     * Passes the error's code and message to the listener.
     */
    public final void notifyLoadFailed(AdErrorInfo err) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(err.getErrorCode(), err.getErrorMsg());
        }
    }
}
