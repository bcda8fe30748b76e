package ad.banner.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.banner.BannerAdView2;
import ad.event.report.EventMessage;
import ad.event.report.MonitorReporter;
import adsdk.mimo.internal.core.base.click.AdClickHandler;
import app.ad.util.ViewUtils;
import app.ad.view.ExposureChecker;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

/**
 * 模板 Banner 广告: 用 BannerAdView2 渲染, 上报展示/点击/关闭
 */
public class BannerAdController implements BannerAdView2.BannerViewListener {
    public Context appContext;
    public MonitorReporter<BaseAdInfo> eventReporter;
    public AdClickHandler<BaseAdInfo> clickHandler;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public Activity activity;
    public BaseAdInfo adInfo;
    public ViewGroup container;
    public float scale;
    public BannerAd.BannerInteractionListener interactionListener;
    public BannerAdView2 bannerView;
    public ExposureChecker exposureChecker;

    public BannerAdController(Context context, MonitorReporter<BaseAdInfo> monitorReporter) {
        this.appContext = context.getApplicationContext();
        this.eventReporter = monitorReporter;
        this.clickHandler = new AdClickHandler<>(this.appContext, monitorReporter);
    }

    public void showBanner(Activity activity, BaseAdInfo adInfo, ViewGroup container, float scale,
                           BannerAd.BannerInteractionListener listener) {
        this.activity = activity;
        this.container = container;
        this.scale = scale;
        this.interactionListener = listener;
        if (adInfo == null) {
            onRenderFail(MimoAdError.ERROR_2001);
            return;
        }
        loadBanner(adInfo);
    }

    public void loadBanner(final BaseAdInfo adInfo) {
        if (container == null || adInfo == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BannerAdController.this.adInfo = adInfo;
                BannerAdView2 view = new BannerAdView2(appContext);
                view.setViewListener(BannerAdController.this);
                try {
                    view.bindAd(activity, adInfo);
                } catch (Exception e) {
                    onFallback();
                }
            }
        });
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void release() {
        if (exposureChecker != null) {
            mainHandler.removeCallbacks(exposureChecker);
        }
        if (bannerView != null) {
            bannerView.release();
            bannerView = null;
        }
        if (container != null) {
            container.removeAllViews();
        }
        clickHandler.unregisterReceivers();
    }

    public final void onRenderFail(MimoAdError error) {
        if (interactionListener != null) {
            interactionListener.onRenderFail(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    @Override
    public void onFallback() {
        onRenderFail(MimoAdError.ERROR_3000);
    }

    @Override
    public void onClose() {
        eventReporter.reportAsync(AdEvent.CLOSE, adInfo, null);
        if (interactionListener != null) {
            interactionListener.onAdDismiss();
        }
        release();
    }

    @Override
    public void onClickAt(View view, EventMessage touchInfo) {
        ClickAreaType clickAreaType = ViewUtils.getClickAreaType(view);
        if (!clickHandler.canHandleClick(adInfo, clickAreaType)) {
            return;
        }
        eventReporter.reportAsync(AdEvent.CLICK, adInfo, touchInfo);
        clickHandler.onAdClick(adInfo, clickAreaType);
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    @Override
    public void onShown(BannerAdView2 view) {
        if (bannerView != null && bannerView != view) {
            bannerView.release();
        }
        bannerView = view;
        container.removeAllViews();
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (view.getBannerRoot() != null) {
            view.getBannerRoot().setScaleX(scale);
            view.getBannerRoot().setScaleY(scale);
        }
        if (exposureChecker != null) {
            mainHandler.removeCallbacks(exposureChecker);
        }
        exposureChecker = new ExposureChecker(mainHandler, container, new ExposureChecker.ExposureListener() {
            @Override
            public void onAdShow() {
                eventReporter.reportEvent(AdEvent.VIEW, adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }
        });
        mainHandler.post(exposureChecker);
        if (interactionListener != null) {
            interactionListener.onRenderSuccess();
        }
    }
}
