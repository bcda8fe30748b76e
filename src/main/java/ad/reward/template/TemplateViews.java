/*
 * Declares the getters a template ad page exposes so callers can bind ad content to its container,
 * mark, brand, summary, icon, download button, score, pager indicator and recycler views without
 * knowing the layout. VideoTemplateViews returns this type from getEndPageView, so the same
 * contract describes the page shown after a video.
 */
package ad.reward.template;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface TemplateViews {

    void setScreenOrientation(int orientation);

    EventRecordRelativeLayout getAdContainer();

    MimoTemplateMarkView getMarkView();

    TextView getDspView();

    ImageView getCloseBtnView();

    ImageView getVideoBackgroundView();

    /**
     * The app icon slot is a ViewFlipper, so an implementation can hold more than one icon view.
     */
    ViewFlipper getAppIconView();

    TextView getBrandView();

    TextView getSummaryView();

    ViewGroup getContentInfoView();

    RecyclerView getRecyclerView();

    int getAppIconRoundingRadius();

    TextView getDownloadView();

    MimoTemplatePagerIndicatorView getPagerIndicatorView();

    MimoTemplateScoreView getScoreView();

}
