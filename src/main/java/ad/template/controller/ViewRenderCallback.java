package ad.template.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import misadex.sdk.ads.nativead.AdView;
import misadex.sdk.ads.nativead.BaseAdView;
import misadex.sdk.ads.nativead.ViewBinder;

import java.util.List;

public class ViewRenderCallback implements BaseAdView.LayoutListener {

    public final FeedLoadListener listener;

    public final AdView view;

    public ViewRenderCallback(FeedLoadListener feedLoadListener, AdView adView) {
        this.listener = feedLoadListener;
        this.view = adView;

    }

    @Override
    public void onLayout(ViewBinder viewBinder, List<View> list, FrameLayout.LayoutParams layoutParams) {
        if (listener.controller.currentAdId != listener.item.getAdId()) {
            listener.controller.currentAdId = listener.item.getAdId();
            listener.controller.registerFeedAd(listener.activity, listener.item, view, (ViewGroup) viewBinder.showAd(), list, layoutParams);
        }
    }
}
