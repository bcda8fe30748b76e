/*
 * Declares the views of a video template ad so callers can reach the container, video player, skip
 * countdown, volume button, progress bar and bottom app info without knowing the layout. Its main
 * page is a plain ViewGroup, while the end page is returned as a TemplateViews, so code that fills
 * an end page can work against either contract. Implementations also take the screen orientation
 * through setScreenOrientation.
 */
package ad.reward.template;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.template.video.TemplateVideoView;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface VideoTemplateViews {

    void setScreenOrientation(int orientation);

    EventRecordRelativeLayout getAdContainer();

    RelativeLayout getAnimView();



    MimoTemplateMarkView getMarkView();

    TextView getDspView();



    FrameLayout getImageVideoContainer();

    /**
     * Returns the player view that the skip countdown and progress bar accompany on the main page.
     */
    TemplateVideoView getVideoView();

    RewardSkipCountDownView getSkipCountDownView();

    ViewGroup getMainPageView();

    /**
     * Returns the end page as a TemplateViews, so its views are reached through that interface
     * rather than through this one.
     */
    TemplateViews getEndPageView();



    ViewFlipper getAppIconView();

    TextView getBrandView();

    TextView getSummaryView();

    ViewGroup getBottomContentView();

    MimoTemplateAppInfoView getAppInfoView();

    ImageView getVolumeBtnView();

    int getAppIconRoundingRadius();

    TextView getDownloadView();




    MimoTemplateFiveElementsView getFiveElementsView();

    HandGuideBtn getHandGuideView();

    MimoTemplateScoreView getScoreView();

    ProgressBar getVideoProgressView();
}
