/*
 * Runs one banner ad from setup to teardown. prepare stores the ad, the host listener, the scale
 * and the container, then posts the building of a BannerAdView that calls back into this object.
 * When that view reports itself shown, it is placed in the container, a ShownIndicator and an
 * ExposureChecker are attached so a VIEW event is reported, and the host gets render success.
 * Clicks, close, pause, resume and failures come back here, go to the monitor reporter and reach
 * the interaction listener. All view work is posted to a main-looper Handler, and the shared
 * fields prepare fills are read by every later callback.
 */
package ad.banner.controller;

import adsdk.mimo.internal.core.base.click.AdClickHandler;
import ad.event.report.EventMessage;
import ad.event.report.MonitorReporter;
import app.ad.view.ExposureChecker;
import app.ad.util.Logger;
import app.ad.util.ViewUtils;
import app.analytics.tracker.AnalyticsReporter;
import device.id.reflect.DeviceInfoUtils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adview.lib.common.ui.base.indicator.ShownIndicator;
import ad.banner.BannerAdView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.math.BigDecimal;

public class BannerAdPresenter implements BannerAdView.BannerViewListener, ShownIndicator.ShownListener {
    /**
     * Set by prepare and by loadAd's posted task; onShown, onDismiss, clicks and close read it,
     * and onShown and onDismiss call getUpId on it without a null check.
     */
    public BaseAdInfo adInfo;
    /**
     * Starts false, so the first banner is added without animation; loadAd's task sets it to true
     * and nothing resets it, so every later showBanner slides.
     */
    public boolean slideIn;
    public ShownIndicator adIndicator;
    public BannerAd.BannerInteractionListener interactionListener;
    /**
     * Runnable posted on mainHandler. It is created in onShown, removed on pause and destroy, and
     * reposted on resume; its callback ends in reportShow.
     */
    public ExposureChecker impressionTimer;
    /**
     * Raw value from prepare, clamped only when showBanner runs.
     */
    public float scale;
    public BannerAdView bannerView;
    public ViewGroup container;
    /**
     * Wall-clock milliseconds taken at the start of prepare and passed to the analytics reports in
     * onShown and onDismiss.
     */
    public long loadStartTime = 0L;
    public Context appContext;
    public MonitorReporter<BaseAdInfo> eventReporter;
    public Handler mainHandler;
    public AdClickHandler<BaseAdInfo> clickHandler;

    /**
     * Keeps only the application context. The click handler shares the same monitor reporter, so
     * click reports and VIEW/CLOSE events go to one sink.
     */
    public BannerAdPresenter(Context context, MonitorReporter<BaseAdInfo> monitorReporter) {
        this.appContext = context.getApplicationContext();
        this.eventReporter = monitorReporter;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.clickHandler = new AdClickHandler<>(this.appContext, monitorReporter);
    }

    /**
     * Static accessors used by the anonymous runnables and listeners below; each setter returns
     * the value it assigned.
     */
    public static Context getAppContext(BannerAdPresenter bannerAdPresenter) {
        return bannerAdPresenter.appContext;
    }

    public static BannerAdView setBannerView(BannerAdPresenter bannerAdPresenter, BannerAdView bannerAdView) {
        bannerAdPresenter.bannerView = bannerAdView;
        return bannerAdView;
    }

    public static BannerAdView getBannerView(BannerAdPresenter bannerAdPresenter) {
        return bannerAdPresenter.bannerView;
    }

    public static boolean setSlideIn(BannerAdPresenter bannerAdPresenter, boolean slideIn) {
        bannerAdPresenter.slideIn = slideIn;
        return slideIn;
    }

    public static void invokeReportShow(BannerAdPresenter bannerAdPresenter) {
        bannerAdPresenter.reportShow();
    }

    public static BaseAdInfo setAdInfo(BannerAdPresenter bannerAdPresenter, BaseAdInfo baseAdInfo) {
        bannerAdPresenter.adInfo = baseAdInfo;
        return baseAdInfo;
    }

    /**
     * Reached from the exposure checker's callback through invokeReportShow. The VIEW event is
     * reported before the host is told, and the listener is kept, so later clicks still reach it.
     */
    public final void reportShow() {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 1), Base64DecryptUtils.decrypt(new byte[]{}, 242));
        this.eventReporter.reportEvent(AdEvent.VIEW, this.adInfo);
        if (this.interactionListener != null) {
            this.interactionListener.onAdShow();
        }
    }

    public final void notifyAdClick() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 98), Base64DecryptUtils.decrypt(new byte[]{}, 172));
        if (this.interactionListener != null) {
            this.interactionListener.onAdClick();
        }
    }

    /**
     * After the host is told, the listener is nulled, so the host gets at most one of onRenderFail
     * or onAdDismiss through here or dismissAd; later notifications find it null and do nothing.
     */
    public final void notifyRenderFail(int i, String str) {
        String strDecrypt = HexDecryptUtils.decrypt(new byte[]{}, 166);
        Logger.logError(HexDecryptUtils.decrypt(new byte[]{}, 127), strDecrypt + i + HexDecryptUtils.decrypt(new byte[]{}, 224) + str);
        if (this.interactionListener != null) {
            this.interactionListener.onRenderFail(i, str);
            this.interactionListener = null;
        }
    }

    /**
     * Same one-shot rule as notifyRenderFail: the listener gets onAdDismiss once and is then
     * dropped.
     */
    public final void dismissAd() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 91), Base64DecryptUtils.decrypt(new byte[]{}, 152));
        if (this.interactionListener != null) {
            this.interactionListener.onAdDismiss();
            this.interactionListener = null;
        }
    }

    /**
     * Checks only direct children, not nested ones, and returns the first match; returns null for
     * an empty group or when none match.
     */
    public ShownIndicator findIndicator(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof ShownIndicator) {
                return (ShownIndicator) childAt;
            }
        }
        return null;
    }

    /**
     * Both branches replace everything in the container with this view, filled to the parent's
     * size.
     */
    public final void showBanner(BannerAdView viewBannerRoot) {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 218), Base64DecryptUtils.decrypt(new byte[]{}, 228));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (!this.slideIn) {
            this.container.removeAllViews();
            this.container.addView(viewBannerRoot, layoutParams);
        } else {
            // The incoming view is moved off to the right by the smaller screen dimension before
            // it is attached, so it is not drawn at its final place before animateIn moves it back
            // to 0.
            viewBannerRoot.setTranslationX(DeviceInfoUtils.getMinScreenSize(this.appContext));
            this.container.removeAllViews();
            this.container.addView(viewBannerRoot, layoutParams);
            animateIn(viewBannerRoot);
        }
        // Negative scales fall back to 0.01, scales above 1 are capped at 1
        BigDecimal bigDecimalValueOf = BigDecimal.valueOf(this.scale);
        BigDecimal bigDecimalValueOf2 = BigDecimal.valueOf(0.0d);
        BigDecimal bigDecimalValueOf3 = BigDecimal.valueOf(1.0d);
        // Both checks compare the value read before any change, so at most one applies: -0.5
        // becomes 0.01, 1.5 becomes 1.0, 0.5 stays, and exactly 0 is not negative and stays 0.
        if (bigDecimalValueOf.compareTo(bigDecimalValueOf2) < 0) {
            this.scale = 0.01f;
        }
        if (bigDecimalValueOf.compareTo(bigDecimalValueOf3) > 0) {
            this.scale = 1.0f;
        }
        // The scale goes on the inner banner root, not on the outer view, so the outer view still
        // fills the container while its content shrinks.
        if (viewBannerRoot.getBannerRoot() != null) {
            viewBannerRoot.getBannerRoot().setScaleX(this.scale);
            viewBannerRoot.getBannerRoot().setScaleY(this.scale);
        }
    }

    /**
     * Cancels any pending exposure check so no VIEW report follows teardown, empties the
     * container, and drops bannerView; a later loadAd then fails its precondition.
     */
    public void destroy() {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 65));
        if (this.impressionTimer != null) {
            this.mainHandler.removeCallbacks(this.impressionTimer);
        }
        if (this.container != null) {
            this.container.removeAllViews();
        }
        this.clickHandler.unregisterReceivers();
        this.bannerView = null;
    }

    /**
     * Needs a container from prepare and an existing bannerView. The new view is not stored in
     * bannerView here; animateIn swaps it in once the new view reports itself shown.
     */
    public void loadAd(final BaseAdInfo baseAdInfo) {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 128), HexDecryptUtils.decrypt(new byte[]{}, 14));
        if (this.container != null && baseAdInfo != null && this.bannerView != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Set before the new view exists, so its onShown takes showBanner's
                        // sliding branch.
                        BannerAdPresenter.setSlideIn(BannerAdPresenter.this, true);
                        BannerAdView bannerAdView = new BannerAdView(BannerAdPresenter.getAppContext(BannerAdPresenter.this));
                        bannerAdView.setViewListener(BannerAdPresenter.this);
                        bannerAdView.setAdInfo(baseAdInfo);
                        // adInfo changes only after the view accepted the ad; if setAdInfo throws,
                        // onDismiss reports against the previous ad.
                        BannerAdPresenter.setAdInfo(BannerAdPresenter.this, baseAdInfo);
                    } catch (Exception e) {
                        Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 66), Base64DecryptUtils.decrypt(new byte[]{}, 134), e);
                        BannerAdPresenter.this.onDismiss();
                    }
                }
            });
            return;
        }
        // Logs each of the three preconditions as a true/false flag, so a failed load shows which
        // one was missing.
        Logger.logError(HexDecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 198) + (this.container == null) + Base64DecryptUtils.decrypt(new byte[]{}, 23) + (baseAdInfo == null) + HexDecryptUtils.decrypt(new byte[]{}, 139) + (this.bannerView == null));
    }

    @Override
    public void onBannerClick(View view, EventMessage eventMessage) {
        // The click is handled only if the click handler accepts this ad and area; otherwise
        // nothing is reported or forwarded. When accepted, the order is async CLICK report, click
        // handling, then the host callback.
        ClickAreaType clickAreaType = ViewUtils.getClickAreaType(view);
        if (this.clickHandler.canHandleClick(this.adInfo, clickAreaType)) {
            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 145), Base64DecryptUtils.decrypt(new byte[]{}, 79));
            this.eventReporter.reportAsync(AdEvent.CLICK, this.adInfo, eventMessage);
            this.clickHandler.onAdClick(this.adInfo, clickAreaType);
            notifyAdClick();
        }
    }

    @Override
    public void onAdPause() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 123), HexDecryptUtils.decrypt(new byte[]{}, 69));
        if (this.impressionTimer != null) {
            this.mainHandler.removeCallbacks(this.impressionTimer);
        }
    }

    @Override
    public void onAdResume() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 111), HexDecryptUtils.decrypt(new byte[]{}, 64));
        // Removing before posting keeps a single copy of the checker queued, even if resume
        // arrives twice with no pause between them.
        if (this.impressionTimer != null) {
            this.mainHandler.removeCallbacks(this.impressionTimer);
            this.mainHandler.post(this.impressionTimer);
        }
    }

    @Override
    public void onCloseClick() {
        // CLOSE is reported before teardown, and dismissAd runs before destroy, so the host gets
        // onAdDismiss while the view still exists.
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 37), HexDecryptUtils.decrypt(new byte[]{}, 58));
        this.eventReporter.reportAsync(AdEvent.CLOSE, this.adInfo, null);
        dismissAd();
        destroy();
    }

    @Override
    public void onDismiss() {
        Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 92), Base64DecryptUtils.decrypt(new byte[]{}, 195));
        String upId = this.adInfo.getUpId();
        BaseAdInfo baseAdInfo = this.adInfo;
        long j = this.loadStartTime;
        AnalyticsReporter.reportAd(upId, baseAdInfo, HexDecryptUtils.decrypt(new byte[]{}, 57), Base64DecryptUtils.decrypt(new byte[]{}, 91), j, Base64DecryptUtils.decrypt(new byte[]{}, 99));
        if (this.interactionListener != null) {
            MimoAdError error = MimoAdError.ERROR_3000;
            this.interactionListener.onRenderFail(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    @Override
    public void onShown(BannerAdView bannerAdView) {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 252), Base64DecryptUtils.decrypt(new byte[]{}, 64));
        String upId = this.adInfo.getUpId();
        BaseAdInfo baseAdInfo = this.adInfo;
        long j = this.loadStartTime;
        AnalyticsReporter.reportAd(upId, baseAdInfo, HexDecryptUtils.decrypt(new byte[]{}, 219), Base64DecryptUtils.decrypt(new byte[]{}, 203), j, "");
        if (this.container != null) {
            showBanner(bannerAdView);
            // Any ShownIndicator among the container's direct children is removed before a new one
            // is created, and only the new one is attached.
            this.adIndicator = findIndicator(this.container);
            if (this.adIndicator != null) {
                this.container.removeView(this.adIndicator);
            }
            this.adIndicator = new ShownIndicator(this.container);
            // Each show replaces the checker; its callback reaches reportShow through the static
            // bridge.
            this.impressionTimer = new ExposureChecker(this.mainHandler, this.container, new ExposureChecker.ExposureListener() {
                @Override
                public void onAdShow() {
                    BannerAdPresenter.invokeReportShow(BannerAdPresenter.this);
                }
            });
            this.adIndicator.setOnShownListener(this);
            this.container.addView(this.adIndicator);
        }
        if (this.interactionListener != null) {
            this.interactionListener.onRenderSuccess();
        }
    }

    /**
     * The timestamp is taken first, so the analytics durations cover the posted view building too.
     * A null ad fails at once with ERROR_2001, clears the listener and never stores the container;
     * otherwise prepare returns before bannerView exists.
     */
    public void prepare(Activity activity, final BaseAdInfo baseAdInfo, ViewGroup viewGroup, float f, BannerAd.BannerInteractionListener bannerInteractionListener) {
        this.loadStartTime = System.currentTimeMillis();
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 66), Base64DecryptUtils.decrypt(new byte[]{}, 113));
        this.adInfo = baseAdInfo;
        this.interactionListener = bannerInteractionListener;
        if (baseAdInfo == null) {
            MimoAdError error = MimoAdError.ERROR_2001;
            notifyRenderFail(error.ERROR_CODE, error.ERROR_MSG);
            Logger.logError(HexDecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 241));
            return;
        }
        // The ad is tied to the launching activity, while every view is built from the application
        // context.
        baseAdInfo.setLaunchActivity(activity);
        this.scale = f;
        this.container = viewGroup;
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 119), Base64DecryptUtils.decrypt(new byte[]{}, 178));
                    BannerAdPresenter.setBannerView(BannerAdPresenter.this, new BannerAdView(BannerAdPresenter.getAppContext(BannerAdPresenter.this)));
                    BannerAdPresenter.getBannerView(BannerAdPresenter.this).setViewListener(BannerAdPresenter.this);
                    BannerAdPresenter.getBannerView(BannerAdPresenter.this).setAdInfo(baseAdInfo);
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 63), HexDecryptUtils.decrypt(new byte[]{}, 164), e);
                    BannerAdPresenter.this.onDismiss();
                }
            }
        });
    }

    // Slides the current banner out to the left while the new one slides in from the right
    public final void animateIn(final BannerAdView viewBannerRoot) {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 108), HexDecryptUtils.decrypt(new byte[]{}, 134));
        // With no current banner there is nothing to slide out, so it logs and returns without
        // starting any animation.
        if (this.bannerView == null) {
            Logger.logError(HexDecryptUtils.decrypt(new byte[]{}, 148), HexDecryptUtils.decrypt(new byte[]{}, 61));
            return;
        }
        // Uses the same offset showBanner used, so the incoming view starts where it was placed:
        // on a 1080 px short side, the old view moves from its current offset to -1080 while the
        // new one moves from 1080 to 0.
        int minScreenSize = DeviceInfoUtils.getMinScreenSize(this.appContext);
        FrameLayout currentView = this.bannerView;
        ObjectAnimator objectAnimatorOffscreenAnim = ObjectAnimator.ofFloat(currentView, Base64DecryptUtils.decrypt(new byte[]{}, 28), currentView.getTranslationX(), -minScreenSize);
        ObjectAnimator objectAnimatorOnscreenAnim = ObjectAnimator.ofFloat(viewBannerRoot, HexDecryptUtils.decrypt(new byte[]{}, 254), minScreenSize, 0.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorOffscreenAnim, objectAnimatorOnscreenAnim);
        // On end and on cancel alike, the incoming view becomes bannerView; on end, the outgoing
        // view's own animations are stopped first.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                BannerAdPresenter.setBannerView(BannerAdPresenter.this, viewBannerRoot);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (BannerAdPresenter.getBannerView(BannerAdPresenter.this) != null) {
                    BannerAdPresenter.getBannerView(BannerAdPresenter.this).stopAnimations();
                }
                BannerAdPresenter.setBannerView(BannerAdPresenter.this, viewBannerRoot);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
        animatorSet.start();
    }

    /**
     * Returns the container from prepare, or null if prepare got a null ad or has not run.
     */
    public ViewGroup getContainer() {
        return this.container;
    }
}
