package ad.template.controller;

import ad.mediation.agent.base.AdItem;

public class DismissCallback implements AdItem.DismissListener {

    public final FeedLoadListener listener;

    public DismissCallback(FeedLoadListener feedLoadListener) {
        this.listener = feedLoadListener;

    }


    @Override
    public void onDismiss() {
        listener.controller.destroyAd(listener.item);
    }
}
