/*
 * Presents one feed ad. bind stores the host activity, container, ad data and listener, hooks
 * activity lifecycle callbacks, and posts an exposure check on the main thread. render inflates
 * the ad layout, wires the video view's callbacks and returns the root view. View, click and close
 * events go through a MonitorReporter that the AdClickHandler shares. closeAd, or destruction of
 * an activity of the host's class, leads to release, which removes receivers, the pending exposure
 * check and the lifecycle callbacks.
 */
package ad.feed.view;

import adsdk.mimo.internal.core.base.click.AdClickHandler;
import ad.util.CurrentActivityRef;
import ad.event.report.MonitorReporter;
import app.analytics.tracker.AnalyticsReporter;
import app.ad.util.Logger;
import app.ad.util.SdkEnvironment;
import app.ad.util.ResourceIds;
import app.ad.util.ViewUtils;
import app.ad.view.ExposureChecker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

public class FeedAdPresenter {
    /**
     * Passed to clickHandler in the constructor, so this presenter and the click handler use the
     * same reporter instance.
     */
    public MonitorReporter<BaseAdInfo> eventRecorder;
    public AdClickHandler<BaseAdInfo> clickHandler;
    public BaseAdInfo adInfo;
    public View adView;
    public ViewGroup container;
    /**
     * Bound to the main looper, so the exposure task posted in bind runs on the UI thread
     * whichever thread calls bind.
     */
    public Handler mainHandler;
    public Activity activity;
    public FeedAd.FeedInteractionListener interactionListener;
    /**
     * Source of the view-event info attached to CLICK reports. It is assigned only in initViews.
     */
    public EventRecordFrameLayout eventLayout;
    public FeedVideoView videoView;
    /**
     * Set before the Application lookup, so a lookup that returns null still counts as registered.
     * No method in this class resets it.
     */
    public boolean lifecycleRegistered = false;
    /**
     * Starts true, so a video view created by initViews is muted unless setMuted ran earlier.
     */
    public boolean videoMuted = true;
    /**
     * Null until registerLifecycle builds it. unregisterLifecycle sets it back to null, so the
     * next registration creates a fresh callback object.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Kept so release can remove it from mainHandler if it has not run yet.
     */
    public ExposureChecker exposureTask;

    /**
     * All collaborators use the SDK-wide context rather than a host activity, so the presenter can
     * be built before any activity is known.
     */
    public FeedAdPresenter() {
        Context context = SdkEnvironment.getContext();
        this.eventRecorder = new MonitorReporter<>(context, Base64DecryptUtils.decrypt(new byte[]{}, 108));
        this.clickHandler = new AdClickHandler<>(context, this.eventRecorder);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Fields are assigned before registerLifecycle because that method reads adInfo to decide
     * whether to register and reads activity's class name to match later lifecycle events. When
     * the checker reports the container as shown, reportShow notifies the listener and analytics.
     */
    public void bind(Activity activity, ViewGroup container, BaseAdInfo info, FeedAd.FeedInteractionListener interactionListener) {
        Logger.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 236), Base64DecryptUtils.decrypt(new byte[]{}, 188), info == null ? "" : info.getUpId());
        this.adInfo = info;
        this.activity = activity;
        this.container = container;
        this.interactionListener = interactionListener;
        registerLifecycle();

        this.exposureTask = new ExposureChecker(this.mainHandler, container, new ExposureChecker.ExposureListener() {
            @Override
            public void onAdShow() {
                FeedAdPresenter.this.reportShow();
            }
        });
        // Removing before posting keeps at most one copy of this task queued on mainHandler.
        this.mainHandler.removeCallbacks(this.exposureTask);
        this.mainHandler.post(this.exposureTask);
    }

    /**
     * With null input the listener gets a render failure and null is returned. Otherwise adInfo is
     * replaced and stamped with the activity held by CurrentActivityRef, the layout is inflated
     * and a VIEW event is recorded. An exception is logged and reported as a render failure, yet
     * adView is still returned, which may be a view from this call, from an earlier render, or
     * null.
     */
    public View render(BaseAdInfo adInfo) {
        if (adInfo == null) {
            Logger.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 32),
                    HexDecryptUtils.decrypt(new byte[]{}, 217));
            reportRenderFail();
            return null;
        }
        try {
            this.adInfo = adInfo;
            this.adInfo.setLaunchActivity(CurrentActivityRef.getInstance().getActivity());
            initViews();
            // Reached only after initViews completes, so a failed inflation records no VIEW.
            recordEvent(AdEvent.VIEW);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 233), HexDecryptUtils.decrypt(new byte[]{}, 91), e);
            reportRenderFail();
        }
        return this.adView;
    }

    /**
     * Stops click receivers, cancels a pending exposure check and detaches lifecycle callbacks.
     * adView and container are left as they are, so a shown ad stays on screen unless closeAd
     * emptied the container.
     */
    public void release() {
        if (this.clickHandler != null) {
            this.clickHandler.unregisterReceivers();
        }

        if (this.exposureTask != null) {
            this.mainHandler.removeCallbacks(this.exposureTask);
        }

        unregisterLifecycle();
        // Also runs from onActivityDestroyed, so after release the presenter no longer holds the
        // host activity.
        this.activity = null;
    }

    /**
     * Without an Application only a log line is written and the callbacks stay registered.
     * Otherwise they are removed and the field cleared, so a repeat call does nothing.
     */
    public void unregisterLifecycle() {
        Application app = SdkEnvironment.getApplication();

        if (app == null) {
            Logger.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 167),
                    Base64DecryptUtils.decrypt(new byte[]{}, 68));
            return;
        }
        if (this.lifecycleCallbacks != null) {
            app.unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
            this.lifecycleCallbacks = null;
        }
    }

    /**
     * Applies the state at once if a video view exists and always stores it, so a view inflated by
     * a later render starts with the same state.
     */
    public void setMuted(boolean flag) {
        if (this.videoView != null) {
            this.videoView.setVideoMute(flag);
        }

        this.videoMuted = flag;
    }

    /**
     * Order is: the listener hears of the close, the container is emptied, a CLOSE event is
     * recorded with the current adInfo, and release runs last.
     */
    public final void closeAd() {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 154),
                HexDecryptUtils.decrypt(new byte[]{}, 102));

        if (this.interactionListener != null) {
            this.interactionListener.onAdClosed();
        }

        if (this.container != null) {
            this.container.removeAllViews();
        }

        recordEvent(AdEvent.CLOSE);
        release();
    }

    /**
     * Inflates with the SDK context rather than the host activity, then looks up the
     * event-recording frame and the video view by resource id. The video view must be found
     * because its methods are called right away. Any exception here reaches render's catch block.
     * The stored mute state is applied before the ad data is passed to the video view.
     */
    public final void initViews() {
        View inflatedView = ViewUtils.inflate(SdkEnvironment.getContext(), ResourceIds.getLayoutId(HexDecryptUtils.decrypt(new byte[]{}, 114)));
        this.adView = inflatedView;
        this.eventLayout = (EventRecordFrameLayout) ViewUtils.findChildView(inflatedView, ResourceIds.getResourceIdVariantF(Base64DecryptUtils.decrypt(new byte[]{}, 63)));
        this.videoView = (FeedVideoView) ViewUtils.findChildView(this.adView, ResourceIds.getResourceIdVariantF(HexDecryptUtils.decrypt(new byte[]{}, 91)));
        this.videoView.setVideoMute(this.videoMuted);
        this.videoView.a(this.adInfo);
        // Playback events are forwarded to the listener when one is set. Close and click requests
        // come back into this presenter.
        this.videoView.setInteractionListener(new FeedVideoView.f() {
            @Override
            public void onVideoStart() {
                if (FeedAdPresenter.this.interactionListener != null) {
                    FeedAdPresenter.this.interactionListener.onVideoStart();
                }
            }

            // Close request from the video view.
            @Override
            public void a() {
                FeedAdPresenter.this.closeAd();
            }

            // Click on an area of the video view.
            @Override
            public void a(View uiElement) {
                // The touched element's area and the ad data together decide whether the click
                // handler accepts the click. A rejected click produces no event and no listener
                // call.
                ClickAreaType clickAreaType = ViewUtils.getClickAreaType(uiElement);
                boolean handleClick = FeedAdPresenter.this.clickHandler.canHandleClick(FeedAdPresenter.this.adInfo, clickAreaType);

                if (!handleClick) {
                    return;
                }

                Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 86),
                        Base64DecryptUtils.decrypt(new byte[]{}, 15));

                // The handler acts first, then CLICK is recorded with the frame's view-event info,
                // and the listener is told last.
                FeedAdPresenter.this.clickHandler.onAdClick(FeedAdPresenter.this.adInfo, clickAreaType);
                FeedAdPresenter.this.recordEvent(AdEvent.CLICK);

                if (FeedAdPresenter.this.interactionListener != null) {
                    FeedAdPresenter.this.interactionListener.onAdClick();
                }
            }

            @Override
            public void onVideoPause() {
                if (FeedAdPresenter.this.interactionListener != null) {
                    FeedAdPresenter.this.interactionListener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                if (FeedAdPresenter.this.interactionListener != null) {
                    FeedAdPresenter.this.interactionListener.onVideoResume();
                }
            }
        });
    }

    /**
     * Only CLICK goes through reportAsync and carries eventLayout's view-event info. Every other
     * event is sent with just the event and adInfo.
     */
    public final void recordEvent(AdEvent adEvent) {
        Logger.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 42), HexDecryptUtils.decrypt(new byte[]{}, 109), adEvent.name(), HexDecryptUtils.decrypt(new byte[]{}, 39), adEvent.value());

        if (adEvent == AdEvent.CLICK) {
            this.eventRecorder.reportAsync(adEvent, this.adInfo, this.eventLayout.getViewEventInfo());
        } else {
            this.eventRecorder.reportEvent(adEvent, this.adInfo);
        }
    }

    /**
     * Always reports the fixed ERROR_3001 code and message, so the listener cannot tell a null
     * adInfo from an exception during rendering by the code alone.
     */
    public final void reportRenderFail() {
        Logger.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 236),
                Base64DecryptUtils.decrypt(new byte[]{}, 95));

        if (this.interactionListener != null) {
            MimoAdError error = MimoAdError.ERROR_3001;
            this.interactionListener.onRenderFail(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    /**
     * Run by the exposure checker created in bind. The listener is notified first, then an
     * analytics record goes out with adInfo's up id and the current time. adInfo must be non-null
     * here, since getUpId is called without a check.
     */
    public final void reportShow() {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 88),
                Base64DecryptUtils.decrypt(new byte[]{}, 23));

        if (this.interactionListener != null) {
            this.interactionListener.onAdShow();
        }

        AnalyticsReporter.reportAd(this.adInfo.getUpId(), this.adInfo,
                Base64DecryptUtils.decrypt(new byte[]{}, 57),
                Base64DecryptUtils.decrypt(new byte[]{}, 19),
                System.currentTimeMillis(), "");
    }

    // Ties video playback to the host activity's lifecycle and releases on destroy.
    public final void registerLifecycle() {
        // Registration is attempted once per instance, and only when no ad data is known yet or
        // the ad is a video ad. A non-video ad leaves the flag false, so a later call can still
        // register.
        if (!this.lifecycleRegistered) {
            if (this.adInfo == null || this.adInfo.isVideoAd()) {
                this.lifecycleRegistered = true;
                Application app = SdkEnvironment.getApplication();

                if (app == null) {
                    Logger.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 172), HexDecryptUtils.decrypt(new byte[]{}, 66));
                    return;
                }

                // Needs activity to be set, which bind does first. Events are matched by class
                // name, so any activity instance of the same class, not only this one, resumes,
                // pauses or releases this ad.
                final String firstName = this.activity.getClass().getCanonicalName();

                if (this.lifecycleCallbacks == null) {
                    this.lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityCreated(Activity activity, Bundle bundle) {

                        }

                        @Override
                        public void onActivityStarted(Activity activity) {

                        }

                        @Override
                        public void onActivityResumed(Activity activity) {
                            // adInfo is read when the event fires, so the video check follows the
                            // ad last stored by bind or render.
                            if (FeedAdPresenter.this.videoView != null && FeedAdPresenter.this.adInfo.isVideoAd() && TextUtils.equals(firstName, activity.getClass().getCanonicalName())) {
                                FeedAdPresenter.this.videoView.l();
                            }
                        }

                        @Override
                        public void onActivityPaused(Activity activity) {
                            if (FeedAdPresenter.this.videoView != null && FeedAdPresenter.this.adInfo.isVideoAd() && TextUtils.equals(firstName, activity.getClass().getCanonicalName())) {
                                FeedAdPresenter.this.videoView.i();
                            }
                        }

                        @Override
                        public void onActivityStopped(Activity activity) {

                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {
                            // Release on destroy has no video check and applies to any ad type
                            // once the class name matches.
                            if (TextUtils.equals(firstName, activity.getClass().getCanonicalName())) {
                                FeedAdPresenter.this.release();
                            }
                        }
                    };
                }

                app.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
            }
        }
    }
}
