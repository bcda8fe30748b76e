// Stand-in for the mediation ad SDK's loaded feed ad: placeholder texts and an image url, no logo or video; registering a view reports shown.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.Collections;
import java.util.List;

public class MMFeedAd {

    public interface FeedAdInteractionListener {
        void onAdError(MMFeedAd ad, MMAdError error);

        void onAdClicked(MMFeedAd ad);

        void onAdShown(MMFeedAd ad);
    }

    public interface FeedAdVideoListener {
        void onVideoStart();

        void onProgressUpdate(long percent, long current);

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoError(MMAdError error);

        void onVideoLoaded(int duration);
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public String getCTAText() {
        return "Open";
    }

    public String getBrand() {
        return "Placeholder";
    }

    public String getTitle() {
        return "Placeholder ad";
    }

    public String getDescription() {
        return "A placeholder feed ad";
    }

    public MMAdImage getIcon() {
        return new MMAdImage("");
    }

    public List<MMAdImage> getImageList() {
        return Collections.singletonList(new MMAdImage("placeholder.png"));
    }

    public View getVideoView(Context context) {
        return null;
    }

    public void registerView(Context context, ViewGroup container, View adView, List<View> clickViews, List<View> creativeViews,
                             FrameLayout.LayoutParams params, FeedAdInteractionListener listener, FeedAdVideoListener videoListener) {
        listener.onAdShown(this);
    }

    public void destroy() {
    }
}
