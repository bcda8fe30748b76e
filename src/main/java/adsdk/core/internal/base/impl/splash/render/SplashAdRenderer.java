/*
 * Renders a splash ad into a host container and drives its short life on screen. render checks the
 * ad data and its local image path. It then inflates a template on the UI thread, fills the
 * optional picture, text, button, countdown and app-info views, wires the click handlers, starts a
 * one-second countdown tick and fades the container in. showView arms an auto-close on the main
 * handler. dismiss can be reached from that timer, the skip control or an accepted ad click; it
 * notifies the listener, fades the container out and clears it. container, adInfo, splashView and
 * countDown are shared by these callbacks, so render must succeed before the report and dismiss
 * paths run.
 */
package adsdk.core.internal.base.impl.splash.render;

import adsdk.core.internal.base.impl.feedback.ClickFeedback;
import adsdk.core.internal.base.impl.feedback.ClickFeedbackHelper;
import adsdk.mimo.internal.core.base.click.AdClickHandler;
import ad.event.report.MonitorReporter;
import app.ad.util.ActivityUtils;
import app.ad.util.TimeUtils;
import app.ad.util.SdkEnvironment;
import app.ad.util.ViewUtils;
import app.ad.util.ResourceIds;
import app.ad.util.Logger;
import app.ad.util.ThreadUtils;
import app.task.BackgroundTask;
import app.analytics.tracker.AnalyticsReporter;
import ad.util.CurrentActivityRef;
import ad.util.RepeatingTimer;
import ad.util.AdInfoCache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.ad.splash.SplashAdTemplateType;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

public class SplashAdRenderer {
    /**
     * Both durations are assigned in the static block below, derived from one second.
     */
    public static final int FADE_DURATION_MS;
    public static final int AUTO_CLOSE_DELAY_MS;

    public ViewGroup container;
    public EventRecordRelativeLayout splashView;
    public SplashAd.SplashAdListener adListener;
    public BaseAdInfo adInfo;
    public SplashAdTemplateType templateType;
    public ClickFeedback clickFeedbackHelper;

    /**
     * Seconds shown on the skip control. It starts at 5, drops by one per timer tick and is
     * clamped back to 0 once it goes non-positive.
     */
    public int countDown = 5;
    /**
     * Set only after render's input checks pass, so failures reported before that point pass 0 to
     * the analytics report.
     */
    public long loadTime;

    /**
     * Drives the countdown display. It is cancelled both by destroy and when the fade-out ends.
     */
    public RepeatingTimer skipTimer = new RepeatingTimer();
    /**
     * A single shared instance, so that removeCallbacks in cancelDismissTimer can match what
     * startDismissTimer posted.
     */
    public Runnable dismissRunnable = new BackgroundTask(Base64DecryptUtils.decrypt(new byte[]{}, 39), Base64DecryptUtils.decrypt(new byte[]{}, 35)) {
        @Override
        public void execute() throws Exception {
            dismiss();
        }
    };
    public AdClickHandler<BaseAdInfo> clickHandler;
    public MonitorReporter<BaseAdInfo> monitorReporter;

    static {
        // For a second of 1000 ms, the fade lasts 250 ms and the auto-close fires 5000 ms after
        // the ad is shown.
        int second = TimeUtils.ONE_SECOND_MS;
        FADE_DURATION_MS = second / 4;
        AUTO_CLOSE_DELAY_MS = second * 5;
    }

    /**
     * The click handler is built on the same monitor reporter, so click and event monitoring share
     * one reporter tied to the application context.
     */
    public SplashAdRenderer() {
        Context context = SdkEnvironment.getContext();
        monitorReporter = new MonitorReporter<>(context, Base64DecryptUtils.decrypt(new byte[]{}, 192));
        clickHandler = new AdClickHandler<>(context, monitorReporter);
    }

    /**
     * Each step is null-guarded, so this can run even if render never stored a container. It does
     * not notify the listener, unlike dismiss.
     */
    public void destroy() {
        if (clickHandler != null) {
            clickHandler.unregisterReceivers();
        }
        if (container != null) {
            container.removeAllViews();
        }
        cancelDismissTimer();
        skipTimer.cancel();
    }

    /**
     * Removes any pending auto-close; it does nothing when none is queued.
     */
    public final void cancelDismissTimer() {
        SdkEnvironment.getMainHandler().removeCallbacks(dismissRunnable);
    }

    /**
     * The auto-close is armed here, so its delay counts from when the ad becomes visible. The view
     * then fades from fully transparent to opaque over FADE_DURATION_MS.
     */
    public final void showView(View adView) {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 20), HexDecryptUtils.decrypt(new byte[]{}, 248));
        startDismissTimer();
        container.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(FADE_DURATION_MS);
        adView.startAnimation(animation);
    }

    /**
     * The listener is stored before validation so that input failures still reach it. All view
     * work is posted to the UI thread, so success and failure callbacks may arrive after this
     * method returns.
     */
    public void render(final BaseAdInfo adInfo, final ViewGroup container, final SplashAd.SplashAdListener listener) {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 6), HexDecryptUtils.decrypt(new byte[]{}, 134));
        adListener = listener;
        // Returns before storing either argument, so the adInfo field keeps any earlier value and
        // reportLoadFailure uses that value.
        if (adInfo == null || container == null) {
            Logger.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 24), new StringBuilder().append(Base64DecryptUtils.decrypt(new byte[]{}, 123))
                    .append(adInfo == null).append(Base64DecryptUtils.decrypt(new byte[]{}, 153)).append(container == null).toString());
            reportLoadFailure(MimoAdError.ERROR_3001);
            return;
        }
        // Only a locally stored image can be shown. A null or empty path fails with ERROR_3000
        // rather than ERROR_3001.
        String imgPath = adInfo.getImgLocalPath();
        if (TextUtils.isEmpty(imgPath)) {
            reportLoadFailure(MimoAdError.ERROR_3000);
            return;
        }
        loadTime = System.currentTimeMillis();
        Activity activity = ActivityUtils.findActivity(container);
        // The template type, and through it the inflated layout, depends on the activity that
        // hosts the container.
        templateType = SplashAdTemplateType.typeOf(activity);
        this.container = container;
        this.adInfo = adInfo;
        adInfo.setLaunchActivity(CurrentActivityRef.getInstance().getActivity());
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every view below is looked up by resource id, and most also by a click-area
                    // type that createClickListener later reads back through getClickAreaType. Any
                    // lookup may return null when the template lacks that element, so each later
                    // use is guarded.
                    splashView = (EventRecordRelativeLayout) ViewUtils.inflate(SplashAdRenderer.this.container.getContext(), templateType.getLayoutId());
                    SplashAdRenderer.this.container.addView(splashView);
                    ImageView picture = (ImageView) ViewUtils.findChildViewWithClickArea(splashView,
                            ResourceIds.getResourceIdVariantF(Base64DecryptUtils.decrypt(new byte[]{118,116,101,54,
                                    49,89,114,53,105,101,87,69,57,53,47,65,111,115,79,103,121,54,122,101,
                                    115,99,83,113,122,103,61,61,10}, 211)), ClickAreaType.TYPE_PICTURE);
                    TextView adMark = (TextView) ViewUtils.findChildViewWithClickArea(splashView,
                            ResourceIds.getResourceIdVariantF(Base64DecryptUtils.decrypt(new byte[]{}, 33)), ClickAreaType.TYPE_ADMARK);
                    TextView brand = (TextView) ViewUtils.findChildViewWithClickArea(splashView,
                            ResourceIds.getResourceIdVariantF(HexDecryptUtils.decrypt(new byte[]{}, 233)), ClickAreaType.TYPE_BRAND);
                    TextView summary = (TextView) ViewUtils.findChildViewWithClickArea(splashView,
                            ResourceIds.getResourceIdVariantF(Base64DecryptUtils.decrypt(new byte[]{}, 142)), ClickAreaType.TYPE_SUMMARY);
                    ViewGroup other = (ViewGroup) ViewUtils.findChildViewWithClickArea(splashView,
                            ResourceIds.getResourceIdVariantF(Base64DecryptUtils.decrypt(new byte[]{}, 176)), ClickAreaType.TYPE_OTHER);
                    final TextView button = (TextView) ViewUtils.findChildViewWithClickArea(splashView,
                            ResourceIds.getResourceIdVariantF(Base64DecryptUtils.decrypt(new byte[]{}, 154)), ClickAreaType.TYPE_BUTTON);
                    MimoTemplateFiveElementsView fiveElements = (MimoTemplateFiveElementsView) ViewUtils.findChildView(splashView,
                            ResourceIds.getResourceIdVariantF(HexDecryptUtils.decrypt(new byte[]{}, 75)));
                    final SplashSkipCountDownView skipCountDown = (SplashSkipCountDownView) ViewUtils.findChildViewWithClickArea(splashView,
                            ResourceIds.getResourceIdVariantF(Base64DecryptUtils.decrypt(new byte[]{}, 69)), ClickAreaType.TYPE_COUNTDOWN);
                    if (picture != null) {
                        // Glide loads the local file into the picture view asynchronously, so the
                        // image may appear after the fade-in has started.
                        Glide.with(SplashAdRenderer.this.container.getContext()).load(imgPath).into(picture);
                    }
                    if (adMark != null) {
                        adMark.setText(SplashAdRenderer.this.adInfo.getAdMarkSpannable());
                    }
                    if (brand != null) {
                        brand.setText(SplashAdRenderer.this.adInfo.getTemplateAppName());
                    }
                    if (summary != null) {
                        summary.setText(SplashAdRenderer.this.adInfo.getSummary());
                    }
                    if (button != null) {
                        button.setText(SplashAdRenderer.this.adInfo.getButtonName());
                        // Only the button gets click feedback, and it is attached after its text
                        // is set.
                        bindClickFeedback(button);
                    }
                    if (skipCountDown != null) {
                        skipCountDown.setCountDown(String.valueOf(countDown));
                    }
                    if (fiveElements != null) {
                        fiveElements.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 126)));
                        fiveElements.a(null, SplashAdRenderer.this.adInfo.getAppDeveloper(), SplashAdRenderer.this.adInfo.getAppVersion(),
                                SplashAdRenderer.this.adInfo.getAppPrivacy(), SplashAdRenderer.this.adInfo.getAppPermission(), true, true);
                        // The app-info row is filled in every time but is visible only when the ad
                        // asks for app elements. Both of its item callbacks open their URL through
                        // openWebPage.
                        fiveElements.setVisibility(SplashAdRenderer.this.adInfo.isUseAppElements() ? View.VISIBLE : View.GONE);
                        fiveElements.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                            @Override
                            public void a(View view, String url) {
                                SplashAdRenderer.this.openWebPage(url);
                            }

                            @Override
                            public void b(View view, String url) {
                                SplashAdRenderer.this.openWebPage(url);
                            }
                        });
                    }
                    // Each clickable area gets its own listener instance, but all of them share
                    // one click path, which reports, handles the click and then dismisses the ad.
                    setClickListener(picture, createClickListener());
                    setClickListener(adMark, createClickListener());
                    setClickListener(brand, createClickListener());
                    setClickListener(summary, createClickListener());
                    setClickListener(other, createClickListener());
                    setClickListener(button, createClickListener());
                    // Skipping reports CLOSE instead of CLICK and bypasses the click handler
                    // entirely.
                    setClickListener(skipCountDown, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            reportEvent(AdEvent.CLOSE);
                            dismiss();
                        }
                    });
                    // First tick after one second, then once every second. The value is displayed
                    // before it is decremented, so the first tick shows 5 again, the second shows
                    // 4, and the sixth shows 0.
                    skipTimer.start(1000L, 1000L, new Runnable() {
                        @Override
                        public void run() {
                            if (countDown <= 0) {
                                countDown = 0;
                            }
                            if (skipCountDown != null) {
                                skipCountDown.setCountDown(String.valueOf(countDown));
                            }
                            countDown--;
                        }
                    });
                    // Showing comes last so the fade-in and auto-close start only after every view
                    // is bound. VIEW and shown are reported only once showView has been called
                    // without an exception.
                    showView(SplashAdRenderer.this.container);
                    reportEvent(AdEvent.VIEW);
                    reportShown();
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 65), HexDecryptUtils.decrypt(new byte[]{}, 119), e);
                    reportLoadFailure(MimoAdError.ERROR_3001);
                    if (adListener != null) {
                        adListener.onAdRenderFailed();
                    }
                }
            }
        });
    }

    /**
     * Returns silently for an empty URL, a missing container, or a host activity that is missing
     * or gone. Any other exception is logged and swallowed.
     */
    public final void openWebPage(String url) {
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
            // The ad is stored in AdInfoCache under the same id that is passed to the web activity
            // as an extra.
            AdInfoCache.putAd(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            // The new-task flag is set on the intent even though it is started from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 135), adInfo.getId());
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 184), url);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 77), HexDecryptUtils.decrypt(new byte[]{}, 77));
            activity.startActivity(intent);
            Logger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 110), Base64DecryptUtils.decrypt(new byte[]{}, 97));
        } catch (Exception e) {
            Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 249), HexDecryptUtils.decrypt(new byte[]{}, 228), e);
        }
    }

    /**
     * Logs the error code and message, reports to analytics only when ad info is present, and then
     * tells the listener.
     */
    public final void reportLoadFailure(MimoAdError error) {
        String logString = HexDecryptUtils.decrypt(new byte[]{}, 137) + error.ERROR_CODE
                + HexDecryptUtils.decrypt(new byte[]{}, 215) + error.ERROR_MSG;
        Logger.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 44), logString);
        // Failures can be reported before any ad info has been stored
        if (adInfo != null) {
            AnalyticsReporter.reportAd(adInfo.getUpId(), adInfo,
                    Base64DecryptUtils.decrypt(new byte[]{}, 248), HexDecryptUtils.decrypt(new byte[]{}, 53),
                    loadTime, HexDecryptUtils.decrypt(new byte[]{}, 144));
        }
        if (adListener != null) {
            adListener.onAdLoadFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    /**
     * Posts the shared runnable, so the cancel call removes it no matter which path triggered the
     * dismiss.
     */
    public final void startDismissTimer() {
        SdkEnvironment.getMainHandler().postDelayed(dismissRunnable, AUTO_CLOSE_DELAY_MS);
    }

    /**
     * The click-area type read from the tapped view decides, through the click handler, whether
     * this tap counts. A rejected tap reports nothing and leaves the splash on screen.
     */
    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAreaType type = ViewUtils.getClickAreaType(view);
                if (!clickHandler.canHandleClick(adInfo, type)) {
                    return;
                }
                Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 135), Base64DecryptUtils.decrypt(new byte[]{}, 15));
                reportEvent(AdEvent.CLICK);
                // Order matters here: the CLICK report and the handler's action both run before
                // handleAdClick dismisses the ad and empties the container.
                clickHandler.onAdClick(adInfo, type);
                handleAdClick();
            }
        };
    }

    /**
     * The listener hears onAdDismissed right away, before the fade-out has finished and before the
     * views are removed.
     */
    public final void dismiss() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 204), Base64DecryptUtils.decrypt(new byte[]{}, 168));
        hideWithAnimation();
        if (adListener != null) {
            adListener.onAdDismissed();
        }
    }

    public final void hideWithAnimation() {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 117), Base64DecryptUtils.decrypt(new byte[]{}, 195));
        // Cancelling first stops a pending auto-close from firing a second dismiss after a skip or
        // click.
        cancelDismissTimer();
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(FADE_DURATION_MS);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the views, hiding the container and stopping the countdown all wait for
                // the fade to finish, so the ad stays visible while it fades.
                container.removeAllViews();
                container.setVisibility(View.GONE);
                skipTimer.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        container.startAnimation(animation);
    }

    /**
     * Reads adInfo without a null check, so it assumes render has already stored the ad.
     */
    public final void reportShown() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 20), HexDecryptUtils.decrypt(new byte[]{}, 58));
        AnalyticsReporter.reportAd(adInfo.getUpId(), adInfo,
                HexDecryptUtils.decrypt(new byte[]{}, 193), HexDecryptUtils.decrypt(new byte[]{}, 223),
                loadTime, "");
        if (adListener != null) {
            adListener.onAdShow();
        }
    }

    public final void reportEvent(AdEvent event) {
        Object[] args = {};
        Logger.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 95), args);
        // CLICK is sent asynchronously along with splashView's recorded view event info, which
        // requires splashView to be set. Every other event is reported directly with only the ad.
        if (event == AdEvent.CLICK) {
            monitorReporter.reportAsync(event, adInfo, splashView.getViewEventInfo());
        } else {
            monitorReporter.reportEvent(event, adInfo);
        }
    }

    /**
     * Null-tolerant helper, because any element of the template may be missing.
     */
    public final void setClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * An accepted click always ends the splash: the listener is told about the click first and
     * then dismissed.
     */
    public final void handleAdClick() {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 150), Base64DecryptUtils.decrypt(new byte[]{}, 55));
        if (adListener != null) {
            adListener.onAdClick();
        }
        dismiss();
    }

    /**
     * A single feedback helper is reused. If it is running it is cancelled, then it is created
     * lazily if needed, attached to the new view and started.
     */
    public final void bindClickFeedback(View view) {
        if (view == null) {
            return;
        }
        if (clickFeedbackHelper != null && clickFeedbackHelper.isRunning()) {
            clickFeedbackHelper.cancel();
        }
        if (clickFeedbackHelper == null) {
            clickFeedbackHelper = new ClickFeedbackHelper(false);
        }
        clickFeedbackHelper.attach(view);
        clickFeedbackHelper.start();
    }
}
