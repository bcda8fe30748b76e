package adsdk.core.nativead.render.template;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ad.mediation.agent.base.AdActivityHost;
import ad.mediation.agent.base.AdItem;
import ad.splash.view.NativeTemplateView;
import ad.view.overlay.AdCloseableView;
import ad.view.overlay.OnCloseListener;
import adsdk.core.nativead.data.AdRepository;
import misadex.sdk.ads.nativead.BaseAdView;
import misadex.sdk.ads.nativead.AdView;

/**
 * Two ads of one group shown together: a template view for each, opened and closed as one.
 */
public class PairedAdView implements AdCloseableView {

    private final List<AdCloseableView> parts = new ArrayList<>();
    private OnCloseListener closeListener;

    public PairedAdView(Context context, String groupId) {
        for (AdItem item : AdRepository.getInstance().getAdList(groupId)) {
            BaseAdView data = AdRepository.getInstance().getAdData(item);
            if (data instanceof AdView) {
                parts.add(new NativeTemplateView(context, (AdView) data));
            }
        }
    }

    @Override
    public void bindAd(AdActivityHost ah) {
        for (AdCloseableView part : parts) {
            part.bindAd(ah);
        }
    }

    @Override
    public void showAd() {
        for (AdCloseableView part : parts) {
            part.showAd();
        }
    }

    @Override
    public void onClick() {
    }

    @Override
    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void close() {
        for (AdCloseableView part : parts) {
            part.close();
        }
        if (closeListener != null) {
            closeListener.onClose();
        }
    }
}
