package adsdk;


import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

import ad.mediation.agent.adapter.MediationSdkAdapter;
import ad.mediation.agent.base.AdItem;
import ad.mediation.agent.base.ResultHandler;
import adsdk.callback.SdkCore;

/**
 * The game bridge's ad calls: each hands its slot type to the mediation core's ad commands (load, show, close as JSON)
 * for the mediation SDK's adapter, and hears the item's result.
 */
public class AdCallback {

    /** A slot type: its name and the ad type each command's dispatch in {@code BaseAdAdapter} compares with. */
    public static class Slot {
        public final String name;
        public final String loadType;
        public final String openType;
        public final String closeType;
        public AdItem item;

        public Slot(String name, String loadType, String openType, String closeType) {
            this.name = name;
            this.loadType = loadType;
            this.openType = openType;
            this.closeType = closeType;
        }
    }

    // the types are hidden strings: each is the label of the comparison that routes it
    public static final Slot REWARD = new Slot("reward", HexDecryptUtils.decrypt(new byte[]{}, 144),
            HexDecryptUtils.decrypt(new byte[]{}, 1), Base64DecryptUtils.decrypt(new byte[]{}, 169));
    public static final Slot INTERSTITIAL = new Slot("interstitial", HexDecryptUtils.decrypt(new byte[]{}, 104),
            HexDecryptUtils.decrypt(new byte[]{}, 35), Base64DecryptUtils.decrypt(new byte[]{}, 239));
    public static final Slot BANNER = new Slot("banner", HexDecryptUtils.decrypt(new byte[]{}, 1),
            Base64DecryptUtils.decrypt(new byte[]{}, 126), Base64DecryptUtils.decrypt(new byte[]{}, 106));

    private static int nextId = 1;

    public static boolean isRewardedVideoReady() {
        AdItem item = REWARD.item;
        if (item != null && item.isLoaded()) {
            return true;
        }
        if (item == null || isOver(item)) {
            load(REWARD, null);
        }
        return false;
    }

    public static void showRewardedVideo(final SdkCore callback, final String placement) {
        AdItem item = REWARD.item;
        if (item == null || !item.isLoaded()) {
            callback.onReward(false, placement);
            return;
        }
        item.setStateListener(new AdItem.StateListener() {
            @Override
            public void onStateChanged(AdItem ad, int state) {
                if (state == AdItem.STATE_CLOSED || state == AdItem.STATE_FAILED) {
                    ad.setStateListener(null);
                    callback.onReward(ad.isRewarded() && state == AdItem.STATE_CLOSED, placement);
                }
            }
        });
        ResultHandler.getInstance().showAd(command(REWARD, REWARD.openType));
    }

    public static void showInterstitial() {
        show(INTERSTITIAL);
    }

    public static void showBanner() {
        show(BANNER);
    }

    public static void hideBanner() {
        if (BANNER.item != null) {
            ResultHandler.getInstance().closeAdByKey(command(BANNER, BANNER.closeType));
        }
    }

    /** Shows the slot's loaded item, or loads one and shows it once it is loaded. */
    private static void show(final Slot slot) {
        if (slot.item != null && slot.item.isLoaded()) {
            ResultHandler.getInstance().showAd(command(slot, slot.openType));
        } else if (slot.item == null || isOver(slot.item)) {
            load(slot, new AdItem.StateListener() {
                @Override
                public void onStateChanged(AdItem ad, int state) {
                    if (state == AdItem.STATE_SUCCESS) {
                        ad.setStateListener(null);
                        ResultHandler.getInstance().showAd(command(slot, slot.openType));
                    }
                }
            });
        }
    }

    private static boolean isOver(AdItem item) {
        int state = item.getState();
        return state == AdItem.STATE_CLOSED || state == AdItem.STATE_FAILED || state == AdItem.STATE_EXPIRED
                || state == AdItem.STATE_BLOCKED;
    }

    private static void load(Slot slot, AdItem.StateListener listener) {
        int id = nextId++;
        String json = command(slot, slot.loadType, id);
        ResultHandler.getInstance().loadAd(json);
        slot.item = ResultHandler.getInstance().getItemById(id);
        if (slot.item != null && listener != null) {
            slot.item.setStateListener(listener);
            // a load may be done before the call returns
            if (slot.item.isLoaded()) {
                listener.onStateChanged(slot.item, slot.item.getState());
            }
        }
    }

    private static String command(Slot slot, String adType) {
        return command(slot, adType, slot.item.getId());
    }

    /** The JSON of one ad command: the item's id, adapter, slot and the ad type the command routes by. */
    private static String command(Slot slot, String adType, int id) {
        JSONObject json = new JSONObject();
        try {
            json.put(AdItem.KEY_ID, String.valueOf(id));
            json.put(AdItem.KEY_ADAPTER, MediationSdkAdapter.NAME);
            json.put(AdItem.KEY_ACTION, slot.name);
            json.put(AdItem.KEY_CHANNEL, slot.name);
            json.put(AdItem.KEY_AD_TYPE, adType);
            json.put(AdItem.KEY_SLOT_ID, slot.name);
            json.put(AdItem.KEY_PLACEMENT, slot.name);
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }
}
