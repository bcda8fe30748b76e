package adsdk.core.nativead.data;

import java.util.ArrayList;
import java.util.List;

import ad.mediation.agent.base.AdActivityHost;
import ad.mediation.agent.base.AdItem;
import ad.mediation.agent.base.ResultHandler;
import adsdk.core.nativead.render.manager.NativeAdManager;
import misadex.sdk.ads.nativead.BaseAdView;

/**
 * Where the native-ad manager finds an item, its loaded ad data and the host to show it in.
 */
public class AdRepository {

    private static final AdRepository instance = new AdRepository();

    public static AdRepository getInstance() {
        return instance;
    }

    public AdItem getAd(int id) {
        return ResultHandler.getInstance().getItemById(id);
    }

    public BaseAdView getAdData(AdItem item) {
        return (BaseAdView) NativeAdManager.getInstance().getNativeDataById(item.getId());
    }

    public AdActivityHost getHost(AdItem item) {
        return ResultHandler.getInstance().createActivityHost(item);
    }

    /** The items of a group: those that carry the group's id among their extras. */
    public List<AdItem> getAdList(String groupId) {
        List<AdItem> list = new ArrayList<>();
        for (AdItem item : ResultHandler.getInstance().adItems.values()) {
            if (item.getExtras().containsValue(groupId)) {
                list.add(item);
            }
        }
        return list;
    }
}
