/*
 * Drives one template ad shown as an HTML page in a web view. render stores the ad, container and
 * listener, then on the UI thread clears the container, builds a TemplateWebView, loads the ad's
 * H5 template, adds the view, reports a view event and calls onAdShow. A missing ad or template
 * goes through onRenderError, while any exception in that UI block is reported as ERROR_3001. The
 * page calls back through the TemplateUiListener from createUiListener, and the reporter and click
 * handler built in the constructor are shared by every path until destroy releases them.
 */
package app.template.controller;

import adsdk.mimo.internal.core.base.click.AdClickHandler;
import ad.event.report.MonitorReporter;
import ad.util.AdInfoCache;
import ad.util.CurrentActivityRef;

import app.ad.util.ActivityUtils;
import app.ad.util.Logger;
import app.ad.util.SdkEnvironment;
import app.ad.util.ThreadUtils;
import app.analytics.tracker.AnalyticsReporter;
import app.template.web.TemplateWebView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

public class TemplateAdController {

    // 广告信息
    public BaseAdInfo adInfo;

    // web视图
    public TemplateWebView templateView;

    // sdk事件监听器
    public com.miui.zeus.mimo.sdk.TemplateAd.TemplateAdInteractionListener adListener;

    // 容器布局
    public ViewGroup container;

    /**
     * Shared by trackEvent and the click handler, so clicks and all other events go to one
     * reporter created once in the constructor.
     */
    public MonitorReporter<BaseAdInfo> eventTracker;

    /**
     * Decides whether a click on a given area is handled and performs it; its receivers are
     * released in destroy.
     */
    public AdClickHandler<BaseAdInfo> adViewHolder;

    // 开始时间
    public long startTime;

    /**
     * Both helpers use the context from SdkEnvironment rather than a container, so the controller
     * can be built before render supplies any view.
     */
    public TemplateAdController() {
        Context context = SdkEnvironment.getContext();
        eventTracker = new MonitorReporter<>(context, Base64DecryptUtils.decrypt(new byte[]{}, 27));
        adViewHolder = new AdClickHandler<>(context, eventTracker);
    }

    /**
     * Releases the click handler's receivers and empties the container; adInfo, adListener and
     * templateView keep their values.
     */
    public void destroy() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 151), HexDecryptUtils.decrypt(new byte[]{}, 35));
        if (adViewHolder != null) {
            adViewHolder.unregisterReceivers();
        }
        if (container != null) {
            container.removeAllViews();
        }
    }

    /**
     * CLICK goes through reportAsync together with the web view's event info, so templateView must
     * be set; every other event goes through reportEvent with only the ad. Without a reporter
     * nothing is sent.
     */
    public final void trackEvent(AdEvent adEvent) {
        if (eventTracker == null) {
            return;
        }
        if (adEvent == AdEvent.CLICK) {
            eventTracker.reportAsync(adEvent, adInfo, templateView.getViewEventInfo());
        } else {
            eventTracker.reportEvent(adEvent, adInfo);
        }
    }

    /**
     * Opens url in WebViewActivity, launched from the activity that hosts the container. An empty
     * url, no container or an activity that is gone makes this a no-op, and any exception is
     * logged, not thrown.
     */
    public final void startWebActivity(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (container == null) {
                return;
            }
            Activity activity = ActivityUtils.findActivity(container);
            if (activity == null || ActivityUtils.isActivityGone(activity)) {
                return;
            }

            // The ad is cached under the same id that is put into the intent below.
            AdInfoCache.putAd(adInfo.getId(), adInfo);

            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 123), adInfo.getId());
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 247), url);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 20));
            activity.startActivity(intent);
            Logger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 117), HexDecryptUtils.decrypt(new byte[]{}, 192));
        } catch (Exception e) {
            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 111), HexDecryptUtils.decrypt(new byte[]{}, 205), e);
        }
    }

    /**
     * Fields are set on the calling thread before the UI work is posted; startTime taken here is
     * what onAdShown and onRenderError pass to analytics.
     */
    public void render(BaseAdInfo adInfo, ViewGroup container, final com.miui.zeus.mimo.sdk.TemplateAd.TemplateAdInteractionListener listener) {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 37));
        startTime = System.currentTimeMillis();
        this.container = container;
        this.adInfo = adInfo;
        // a missing ad is reported as a render failure below instead of crashing here
        if (adInfo != null) {
            adInfo.setLaunchActivity(CurrentActivityRef.getInstance().getActivity());
        }
        this.adListener = listener;
        // The caller returns before the outcome is known; it arrives later through onAdShow or
        // onAdRenderFailed on the listener.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clearing first means a repeated render replaces the earlier view, and the
                    // container is emptied even when rendering then fails.
                    TemplateAdController.this.container.removeAllViews();
                    // A new web view is assigned even on the failure paths below, but it is added
                    // to the container only on success.
                    templateView = new TemplateWebView(SdkEnvironment.getContext());

                    if (adInfo == null) {
                        Logger.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 0), HexDecryptUtils.decrypt(new byte[]{}, 132));
                        onRenderError(MimoAdError.ERROR_3008);
                        return;
                    }

                    // A null or empty template fails with ERROR_3008, the same code as a missing
                    // ad.
                    if (TextUtils.isEmpty(adInfo.getH5Template())) {
                        Logger.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 162), Base64DecryptUtils.decrypt(new byte[]{}, 192));
                        onRenderError(MimoAdError.ERROR_3008);
                        return;
                    }

                    // Callbacks from the loaded page reach this controller through the listener
                    // built by createUiListener.
                    templateView.setTemplateUIControllerAdListener(createUiListener());
                    templateView.loadHtml(adInfo.getH5Template());
                    TemplateAdController.this.container.addView(templateView);

                    // Shown is reported right after the view is added, without waiting for the
                    // page to finish loading.
                    onAdShown();
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 148), Base64DecryptUtils.decrypt(new byte[]{}, 242), e);
                    if (adListener != null) {
                        adListener.onAdRenderFailed(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
                    }
                }
            }
        });
    }

    /**
     * Sends the VIEW event, then an analytics record using startTime, then onAdShow. It needs a
     * non-null adInfo, which render checks before calling it.
     */
    public final void onAdShown() {
        Logger.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 73), HexDecryptUtils.decrypt(new byte[]{}, 238));
        trackEvent(AdEvent.VIEW);
        AnalyticsReporter.reportAd(adInfo.getUpId(), adInfo, Base64DecryptUtils.decrypt(new byte[]{}, 42),
                Base64DecryptUtils.decrypt(new byte[]{}, 224), startTime, "");
        if (adListener != null) {
            adListener.onAdShow();
        }
    }

    /**
     * The analytics record is skipped when there is no ad, but the listener is always told if set.
     * Example: render with a null ad skips analytics and the listener receives the code and
     * message of ERROR_3008.
     */
    public final void onRenderError(MimoAdError error) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 67) + error.ERROR_CODE + Base64DecryptUtils.decrypt(new byte[]{}, 89) + error.ERROR_MSG;
        Logger.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 178), msg);
        if (adInfo != null) {
            AnalyticsReporter.reportAd(adInfo.getUpId(), adInfo, HexDecryptUtils.decrypt(new byte[]{}, 156),
                    Base64DecryptUtils.decrypt(new byte[]{}, 138), startTime, HexDecryptUtils.decrypt(new byte[]{}, 26));
        }
        if (adListener != null) {
            adListener.onAdRenderFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    /**
     * Each call returns a new listener that reads the controller's fields when invoked, so it sees
     * the current adInfo, container and templateView.
     */
    public final TemplateUiListener createUiListener() {
        return new TemplateUiListener() {

            @Override
            public void onClose() {
                // Removal and CLOSE tracking are posted to the UI thread, while onAdDismissed
                // below runs on the calling thread, so the listener can be told before the view is
                // removed.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(templateView);
                        templateView = null;
                        // Runs after templateView is cleared; only CLICK reads templateView, so
                        // CLOSE is unaffected.
                        trackEvent(AdEvent.CLOSE);
                    }
                });

                if (adListener != null) {
                    adListener.onAdDismissed();
                }
            }

            @Override
            public void onClick(String type) {
                // If the handler refuses this area, nothing is reported and the listener is not
                // told.
                ClickAreaType clickAreaType = ClickAreaType.typeOf(type);
                if (!adViewHolder.canHandleClick(adInfo, clickAreaType)) {
                    return;
                }
                adViewHolder.onAdClick(adInfo, clickAreaType);
                trackEvent(AdEvent.CLICK);
                if (adListener != null) {
                    adListener.onAdClick();
                }
            }

            @Override
            public void onPermissionClick() {
                // Permission and privacy links both go through startWebActivity, which ignores an
                // empty url.
                startWebActivity(adInfo.getAppPermission());
            }

            @Override
            public void onPrivacyClick() {
                startWebActivity(adInfo.getAppPrivacy());
            }
        };
    }

    /**
     * Callbacks the web page raises into the controller; createUiListener supplies the
     * implementation.
     */
    public interface TemplateUiListener {
        void onClose();

        void onClick(String type);

        void onPermissionClick();

        void onPrivacyClick();
    }
}
