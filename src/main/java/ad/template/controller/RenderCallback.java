package ad.template.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import misadex.sdk.ads.nativead.AdView;
import misadex.sdk.ads.nativead.BaseAdView;

import java.util.List;

public class RenderCallback implements BaseAdView.GroupLayoutListener {

    public final FeedLoadListener listener;

    public final AdView view;

    public RenderCallback(FeedLoadListener listener, AdView adView2) {
        this.listener = listener;
        this.view = adView2;
    }


    @Override
    public void onGroupLayout(ViewGroup viewGroup, List<View> list, FrameLayout.LayoutParams layoutParams1) {
        if (listener.controller.currentAdId != listener.item.getAdId()) {
            listener.controller.currentAdId = listener.item.getAdId();
            listener.controller.registerFeedAd(listener.activity, listener.item, view, viewGroup, list, layoutParams1);
        }
    }
}
