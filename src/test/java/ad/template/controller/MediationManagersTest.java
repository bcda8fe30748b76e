package ad.template.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import ad.mediation.agent.adapter.MediationSdkAdapter;
import ad.mediation.agent.base.AdItem;
import ad.mediation.agent.base.ResultHandler;
import adsdk.AdCallback;
import app.permission.PermissionHelper;
import celb.work.SKUPlayerAcitvity;
import misadex.sdk.ads.nativead.AdView;

/**
 * The mediation SDK's ad managers, reached through the core's commands and the SDK adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationManagersTest {

    static AdItem load(int id, AdCallback.Slot slot, String slotId) throws Exception {
        ResultHandler.getInstance().loadAd(command(id, slot, slot.loadType, slotId));
        ShadowLooper.idleMainLooper();
        return ResultHandler.getInstance().getItemById(id);
    }

    static String command(int id, AdCallback.Slot slot, String adType, String slotId) throws Exception {
        org.json.JSONObject json = new org.json.JSONObject();
        json.put(AdItem.KEY_ID, String.valueOf(id));
        json.put(AdItem.KEY_ADAPTER, MediationSdkAdapter.NAME);
        json.put(AdItem.KEY_ACTION, slot.name);
        json.put(AdItem.KEY_CHANNEL, slot.name);
        json.put(AdItem.KEY_AD_TYPE, adType);
        json.put(AdItem.KEY_SLOT_ID, slotId);
        json.put(AdItem.KEY_PLACEMENT, slot.name);
        return json.toString();
    }

    @Test
    public void eachManagerLoadsAndShows() throws Exception {
        SKUPlayerAcitvity game = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        PermissionHelper.getInstance(game).callback.onSuccess(); // the agreement accepted
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        AdItem interstitial = load(21, AdCallback.INTERSTITIAL, "interstitial");
        assertEquals(AdItem.STATE_SUCCESS, interstitial.getState());
        ResultHandler.getInstance().showAd(command(21, AdCallback.INTERSTITIAL, AdCallback.INTERSTITIAL.openType, "interstitial"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(AdItem.STATE_CLOSED, interstitial.getState());

        // a splash loads when it is shown: shown, then dismissed
        AdCallback.Slot splash = new AdCallback.Slot("splash", Base64DecryptUtils.decrypt(new byte[]{}, 154),
                Base64DecryptUtils.decrypt(new byte[]{}, 8), HexDecryptUtils.decrypt(new byte[]{}, 178));
        AdItem splashItem = load(23, splash, "splash");
        ResultHandler.getInstance().showAd(command(23, splash, splash.openType, "splash"));
        ShadowLooper.idleMainLooper();
        assertEquals(AdItem.STATE_CLOSED, splashItem.getState());

        // a feed ad loads into an ad view with the SDK's texts and the logo
        AdCallback.Slot feed = new AdCallback.Slot("feed", HexDecryptUtils.decrypt(new byte[]{}, 102), "", "");
        AdItem feedItem = load(24, feed, "feed");
        assertEquals(AdItem.STATE_SUCCESS, feedItem.getState());
        MediationSdkAdapter adapter = (MediationSdkAdapter) ResultHandler.getInstance().findAdapter(MediationSdkAdapter.NAME);
        AdView view = adapter.feedController.adViews.get(24);
        assertEquals("Placeholder ad", view.getTitle());
        assertNotNull(view.getBitmap());

        // a feed ad without an icon is delivered by its pictures
        HashMap<String, String> params = new HashMap<>();
        params.put(AdItem.KEY_ID, "25");
        new FeedLoadListener(adapter.feedController, new AdItem(params), game).onFeedAdLoaded(Collections.singletonList(new MMFeedAd() {
            @Override
            public MMAdImage getIcon() {
                return null;
            }
        }));
        assertNotNull(adapter.feedController.adViews.get(25));
    }

    @Test
    public void withoutAnActivityAShowFailsAndALoadErrorFailsTheLoad() throws Exception {
        // the app runs, no screen is up yet
        AdItem interstitial = load(31, AdCallback.INTERSTITIAL, "interstitial");
        assertEquals(AdItem.STATE_FAILED, interstitial.getState());

        // a splash without a screen is reported under the slot it was asked for
        SplashAdManager.getInstance().loadSplashAd("splash-slot", null);
        assertEquals("splash-slot", SplashAdManager.getInstance().slotId);

        SKUPlayerAcitvity game = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        PermissionHelper.getInstance(game).callback.onSuccess(); // the agreement accepted
        AdItem reward = load(32, AdCallback.REWARD, "");
        assertEquals(AdItem.STATE_FAILED, reward.getState());
        assertEquals("-100", reward.getErrorCode());
    }
}
