/*
 * Describes a template ad layout that hands out its child views, such as media, text, app info,
 * buttons and the event-recording container, so other code can fill and wire them without knowing
 * how the layout builds them.
 */
package app.template.ui;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import lib.ads.sdk.common.ui.widget.video.player.VideoPlayer;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface TemplateAdView {

    /**
     * Root view group that holds every view returned below.
     */
    ViewGroup get();

    /**
     * Orientation is passed as a plain int; its meaning is left to each implementation.
     */
    void setScreenOrientation(int orientation);

    ImageView getVideoBackgroundView();

    // 进度条
    ProgressBar getVideoProgressView();

    VideoPlayer getVideoView();

    ImageView getImageView();

    FrameLayout getImageVideoContainer();

    ViewGroup getBottomContentView();

    // 品牌名
    TextView getBrandView();

    TextView getSummaryView();

    TextView getDspView();

    TextView getDownloadView();

    /**
     * Countdown view used for skipping, typed from the interstitial package.
     */
    InterstitialSkipCountDownView getSkipCountDownView();

    MimoTemplateMarkView getMarkView();

    MimoTemplateFiveElementsView getFiveElementsView();

    // 广告App信息
    MimoTemplateAppInfoView getAppInfoView();

    // app的图标
    ViewFlipper getAppIconView();

    // app图标的圆角半径
    int getAppIconRoundingRadius();

    /**
     * Container that records touch events on the ad.
     */
    EventRecordRelativeLayout getAdContainer();

    // 音量按钮
    ImageView getVolumeBtnView();

    // 关闭按钮
    ImageView getCloseBtnView();

    MimoTemplateScoreView getScoreView();
}
