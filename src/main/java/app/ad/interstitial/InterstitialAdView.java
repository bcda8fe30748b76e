/*
 * Binds an interstitial video ad to an inflated layout. inflateView must run first: it finds the
 * views, wires their clicks and registers this object for the video view's callbacks, and
 * bindAdInfo then fills in the text and icon. Playback progress arrives through a(int, int) and is
 * kept in currentPosition and duration, which drive the countdown text on the skip button and the
 * shouldShowSkip decision. Clicks and playback events reach outside only through the optional
 * videoListener set by setVideoListener. Skip and end of playback both go through checkSkipMode,
 * which chooses between onAdCompleted and hiding the video view.
 */
package app.ad.interstitial;

import app.ad.net.ImageUtils;
import app.ad.util.AdTemplateUtils;
import app.ad.util.LayoutMetrics;
import app.ad.util.ResourceIds;
import app.ad.util.ViewUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ad.event.report.MonitorReporter;

import c.a.a.a.a.n.a_2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

public class InterstitialAdView implements a_2.ii1I11II_2 {
    public Context context;
    public InterstitialVideoView videoView;
    public BaseAdInfo adInfo;

    public View rootView;
    public ViewGroup container;
    public TextView brandText;
    public TextView summaryText;
    public TextView adMarkText;
    public TextView actionButton;
    public ImageView iconView;
    public TextView skipButton;
    public ImageView muteButton;
    public ImageView closeButton;

    public MonitorReporter<BaseAdInfo> actionHandler;
    public InterstitialVideoView.d_2 videoListener;

    /**
     * Total length and last reported position of playback, in milliseconds, set only by a(int,
     * int); currentPosition is also reset to 0 on each onVideoStart.
     */
    public long duration;
    public long currentPosition;

    public InterstitialAdView(Context context, InterstitialVideoView videoView, BaseAdInfo adInfo) {
        this.context = context;
        this.videoView = videoView;
        this.adInfo = adInfo;
        // Reporter the skip button uses to send AdEvent.SKIP for adInfo.
        actionHandler = new MonitorReporter<>(context,
            Base64DecryptUtils.decrypt(new byte[]{}, 191));
    }

    public void inflateView(ViewGroup parent) {
        // This guard makes repeated calls do nothing, so views and listeners are created and wired
        // only once per instance.
        if (rootView != null) {
            return;
        }

        int layoutId = LayoutMetrics.resolveTitleId(adInfo.getTemplateType());
        rootView = ViewUtils.inflateInto(context, layoutId, parent);
        // Each view is found by a resource name resolved through ResourceIds; the ones found with
        // a ClickAreaType are the ad's clickable areas, while the mute and close buttons are
        // looked up without one.
        container = (ViewGroup) ViewUtils.findChildViewWithClickArea(
            rootView, ResourceIds.getResourceIdVariantF(
                Base64DecryptUtils.decrypt(new byte[]{}, 23)),
            ClickAreaType.TYPE_OTHER);
        skipButton = (TextView) ViewUtils.findChildViewWithClickArea(rootView,
                ResourceIds.getResourceIdVariantF(Base64DecryptUtils.decrypt(new byte[]{}, 107)),
                ClickAreaType.TYPE_COUNTDOWN);
        muteButton =
            (ImageView) ViewUtils.findChildView(rootView, ResourceIds.getResourceIdVariantF(Base64DecryptUtils.decrypt(new byte[]{}, 2)));
        brandText = (TextView) ViewUtils.findChildViewWithClickArea(
            rootView, ResourceIds.getResourceIdVariantF(
                Base64DecryptUtils.decrypt(new byte[]{}, 186)),
            ClickAreaType.TYPE_BRAND);
        summaryText = (TextView) ViewUtils.findChildViewWithClickArea(
                rootView, ResourceIds.getResourceIdVariantF(
                        HexDecryptUtils.decrypt(new byte[]{}, 182)),
                ClickAreaType.TYPE_SUMMARY);
        adMarkText = (TextView) ViewUtils.findChildViewWithClickArea(
                rootView, ResourceIds.getResourceIdVariantF(
                        Base64DecryptUtils.decrypt(new byte[]{}, 184)),
                ClickAreaType.TYPE_ADMARK);
        actionButton = (TextView) ViewUtils
                .findChildViewWithClickArea(rootView, ResourceIds.getResourceIdVariantF(
                        HexDecryptUtils.decrypt(new byte[]{}, 89)),
                    ClickAreaType.TYPE_BUTTON);
        iconView = (ImageView) ViewUtils.findChildViewWithClickArea(
                rootView, ResourceIds.getResourceIdVariantF(
                        HexDecryptUtils.decrypt(new byte[]{}, 205)),
                ClickAreaType.TYPE_ICON);
        closeButton = (ImageView) ViewUtils
                .findChildView(rootView, ResourceIds.getResourceIdVariantF(Base64DecryptUtils.decrypt(new byte[]{}, 14)));

        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles mute by passing the negation of the video view's f field to setMuted,
                // which also updates the button's selected state.
                setMuted(!getVideoView(InterstitialAdView.this).f);
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When skipping is allowed, the skip goes through checkSkipMode and is reported as
                // AdEvent.SKIP; otherwise the tap is forwarded to the listener's a(View), like
                // taps on the other ad areas.
                if (canShowSkip(InterstitialAdView.this)) {
                    checkSkipModeOf(InterstitialAdView.this);
                    getActionHandler(InterstitialAdView.this).reportEvent(AdEvent.SKIP, getAdInfo(InterstitialAdView.this));
                } else if (getVideoListener(InterstitialAdView.this) != null) {
                    getVideoListener(InterstitialAdView.this).a(view);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing hides the video view and calls the listener's a(), the same steps
                // checkSkipMode takes when the skip mode is 0.
                getVideoView(InterstitialAdView.this).k();
                getVideoView(InterstitialAdView.this).setVisibility(View.GONE);

                if (getVideoListener(InterstitialAdView.this) != null) {
                    getVideoListener(InterstitialAdView.this).a();
                }
            }
        });

        // After this, progress, completion and mute callbacks from the video view arrive in the
        // methods below.
        videoView.setOnVideoAdListener(this);

        // Each area gets its own listener from createClickListener, and setClickListenerSafe skips
        // any view that is null.
        setClickListenerSafe(container, createClickListener());
        setClickListenerSafe(brandText, createClickListener());
        setClickListenerSafe(summaryText, createClickListener());
        setClickListenerSafe(adMarkText, createClickListener());
        setClickListenerSafe(actionButton, createClickListener());
        setClickListenerSafe(iconView, createClickListener());
    }

    /**
     * Needs inflateView to have run, because it writes into the views found there; it reads the
     * adInfo argument, not the field.
     */
    public void bindAdInfo(BaseAdInfo adInfo) {
        brandText.setText(adInfo.getBrand());
        summaryText.setText(adInfo.getSummary());
        actionButton.setText(adInfo.getButtonName());
        adMarkText.setText(adInfo.getAdMark());

        ViewUtils.ellipsizeWhenLaidOut(actionButton);

        String localPath = adInfo.getIconLocalPath();
        // The icon is set only when a local path is present; the decoded bitmap is passed to
        // BitmapUtil.a with 30 dp converted to pixels, and otherwise the view keeps its previous
        // image.
        if (!TextUtils.isEmpty(localPath)) {
            Bitmap iconBitmap = BitmapFactory.decodeFile(localPath, ImageUtils.getDecodeOptions());

            int size = ImageUtils.dpToPx(context, 30);
            Bitmap bitmap = BitmapUtil.a(iconBitmap, size, BitmapUtil.HalfType.ALL);
            iconView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onVideoStart() {

        // Resetting the position makes the 5000 ms threshold in shouldShowSkip count from the
        // start of this playback.
        currentPosition = 0;

        if (videoListener != null) {
            videoListener.onVideoStart();
        }
    }

    @Override
    public void a() {

    }

    @Override
    public void a(int curtPosition, int duration) {
        // For supported templates progress is not tracked at all, and the skip button text is left
        // unchanged.
        if (AdTemplateUtils.isSupportedTemplate(adInfo)) {
            return;
        }
        currentPosition = curtPosition;
        this.duration = duration;
        // remaining time in whole seconds
        long countdown = Math.max(duration - curtPosition, 0);
        // Example: duration 15000 and position 3400 leave 11600 ms; 11.6 rounds to 12, so the
        // button shows 12. A position past the duration clamps the count to 0.
        String info = String.valueOf(Math.round((double) Math.round(countdown / 1000.0)));
        // When skipping is allowed, a further string is appended after the number.
        if (shouldShowSkip()) {
            info += Base64DecryptUtils.decrypt(new byte[]{}, 143);
        }
        skipButton.setText(info);
    }

    @Override
    public void b() {
        // Completion callback that runs the same path as a completion chosen by the skip mode.
        onAdCompleted();
    }

    @Override
    public void onVideoEnd() {
        // The end of playback is handled like a skip, so the ad's skip mode decides whether it
        // completes or the video is hidden.
        checkSkipMode();
    }

    @Override
    public void onVideoPause() {
        if (videoListener != null) {
            videoListener.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        if (videoListener != null) {
            videoListener.onVideoResume();
        }
    }

    @Override
    public void b(boolean mute) {
        setMuted(mute);
    }

    @Override
    public void d() {

    }

    @Override
    public void e() {
        // Hides the mute button; the null check allows this call before inflateView.
        if (muteButton != null) {
            muteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Each call builds a new listener that forwards the clicked view to the listener's a(View), or
     * does nothing when no listener is set.
     */
    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getVideoListener(InterstitialAdView.this) != null) {
                    getVideoListener(InterstitialAdView.this).a(view);
                }
            }
        };
    }

    /**
     * Notifies the listener that the video ended, then runs stopVideo; when rewardAutoSkip holds,
     * it also calls the listener's a(View) with null, since no view was clicked.
     */
    public final void onAdCompleted() {
        if (videoListener != null) {
            videoListener.onVideoEnd();
        }

        stopVideo();

        if (adInfo.rewardAutoSkip()) {
            if (videoListener != null) {
                videoListener.a(null);
            }
        }
    }

    public final boolean shouldShowSkip() {
        // Supported templates never show skip. Otherwise isShowSkipButton decides, and its last
        // argument is true once more than 5000 ms have played.
        if (AdTemplateUtils.isSupportedTemplate(adInfo)) {
            return false;
        }
        return adInfo != null && adInfo.isShowSkipButton(currentPosition, duration, 5L, currentPosition > 5000L);
    }

    public final void stopVideo() {
        // Does nothing without a video view or for a supported template.
        if (videoView == null || AdTemplateUtils.isSupportedTemplate(adInfo)) {
            return;
        }
        videoView.k();
        videoView.p();
    }

    public final void checkSkipMode() {

        // A non-zero skip mode, read with 5 as the second argument, or a supported template takes
        // the completion path; skip mode 0 instead hides the video view and calls the listener's
        // a().
        if (BaseAdInfo.getSkipMode(adInfo, 5) != 0 || AdTemplateUtils.isSupportedTemplate(adInfo)) {
            onAdCompleted();
        } else {
            if (videoView != null) {
                videoView.k();
                videoView.setVisibility(View.GONE);
            }
            if (videoListener != null) {
                videoListener.a();
            }
        }
    }

    public void setMuted(boolean isMute) {
        videoView.setMute(isMute);
        // The button's selected state is the inverse of mute, so selected means sound is on.
        muteButton.setSelected(!isMute);
    }

    public final void setClickListenerSafe(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setVideoListener(InterstitialVideoView.d_2 videoListener) {
        this.videoListener = videoListener;
    }
    /**
     * Static accessors that the anonymous listeners use to read this instance's fields and call
     * its methods.
     */
    public static MonitorReporter getActionHandler(InterstitialAdView o) {
        return o.actionHandler;
    }

    public static void checkSkipModeOf(InterstitialAdView o) {
        o.checkSkipMode();
    }

    public static InterstitialVideoView getVideoView(InterstitialAdView o) {
        return o.videoView;
    }

    public static boolean canShowSkip(InterstitialAdView o) {
        return o.shouldShowSkip();
    }

    public static BaseAdInfo getAdInfo(InterstitialAdView o) {
        return o.adInfo;
    }

    public static InterstitialVideoView.d_2 getVideoListener(InterstitialAdView o) {
        return o.videoListener;
    }
}
