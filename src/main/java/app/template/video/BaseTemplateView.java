/*
 * Provides the shared base for video ad template layouts: after inflation it runs the subclass's
 * initViews and, on Lollipop and later, rounds the app icon's corners. Subclasses supply each
 * child view through the abstract getters required by VideoTemplateViews. The base builds the
 * video player lazily and places it into the container from getImageVideoContainer. The screen
 * orientation is kept as a plain int for callers to read back, and the view returns itself as the
 * ad container.
 */
package app.template.video;

import ad.reward.template.TemplateViews;
import ad.reward.template.VideoTemplateViews;
import adsdk.internal.core.common.support.util.RoundedOutlineProvider;
import app.core.dispatch.DensityUtils;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public abstract class BaseTemplateView extends EventRecordRelativeLayout implements VideoTemplateViews {
    /**
     * Holds the value last passed to setScreenOrientation; it stays 0 until that is called.
     */
    public int orientation;
    /**
     * Null until the first getVideoView call, which creates it; later calls reuse it.
     */
    public TemplateVideoView videoView;

    public BaseTemplateView(Context context) {
        super(context);
    }

    public BaseTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTemplateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        // initViews runs after super so the inflated children exist when subclasses look them up,
        // and applyIconOutline comes after initViews because it needs getAppIconView to be ready.
        super.onFinishInflate();
        initViews();
        // View outlines and setClipToOutline need API 21, so older devices keep square icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.applyIconOutline();
        }
    }

    // Clips the app icon to rounded corners.
    public void applyIconOutline() {
        ViewFlipper appIconView = this.getAppIconView();
        // A subclass whose layout has no icon can return null here, and then nothing is clipped.
        if (appIconView != null) {
            appIconView.setOutlineProvider(new RoundedOutlineProvider(this.getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    @Override
    public int getAppIconRoundingRadius() {
        // Converts 13.1 dp to pixels for the current density; at a density of 3.0 that is 39.3, so
        // about 39 px.
        return DensityUtils.dpToPx(this.getContext(), 13.1F);
    }

    @Override
    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public abstract void initViews();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract HandGuideBtn getHandGuideView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract TemplateViews getEndPageView();

    @Override
    public TemplateVideoView getVideoView() {
        // The player is built once; after that the same instance is returned, even if the
        // container has changed.
        if (this.videoView == null) {
            this.videoView = new TemplateVideoView(this.getContext());
            FrameLayout videoContainer = this.getImageVideoContainer();
            if (videoContainer != null) {
                // Clearing the container first leaves the player as its only child, filling it and
                // centered.
                videoContainer.removeAllViews();
                videoContainer.addView(this.videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
        }

        return this.videoView;
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        // The template view is itself the EventRecordRelativeLayout that callers expect as the ad
        // container.
        return this;
    }

    @Override
    public abstract ProgressBar getVideoProgressView();
}
