package ads.mimo.core.base.internal.feature.nativead;

import android.view.View;

import ad.event.report.MonitorReporter;
import adsdk.mimo.internal.core.base.click.AdClickHandler;
import app.ad.util.SdkEnvironment;
import app.ad.util.ViewUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

/**
 * 原生广告的展示与点击: 注册广告视图后上报展示, 点击交给点击处理
 */
public class Environment {
    public BaseAdInfo adInfo;
    public View adView;
    public MonitorReporter<BaseAdInfo> reporter;
    public AdClickHandler<BaseAdInfo> clickHandler;

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void registerAdView(View view, final NativeAd.NativeAdInteractionListener listener) {
        if (view == null || adInfo == null) {
            return;
        }
        if (reporter == null) {
            reporter = new MonitorReporter<>(SdkEnvironment.getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 108));
            clickHandler = new AdClickHandler<>(SdkEnvironment.getContext(), reporter);
        }
        adView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAreaType type = ViewUtils.getClickAreaType(v);
                if (!clickHandler.canHandleClick(adInfo, type)) {
                    return;
                }
                reporter.reportAsync(AdEvent.CLICK, adInfo, null);
                clickHandler.onAdClick(adInfo, type);
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        reporter.reportEvent(AdEvent.VIEW, adInfo);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void release() {
        if (adView != null) {
            adView.setOnClickListener(null);
            adView = null;
        }
        if (clickHandler != null) {
            clickHandler.unregisterReceivers();
        }
    }
}
