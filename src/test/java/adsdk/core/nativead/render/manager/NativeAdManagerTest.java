package adsdk.core.nativead.render.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.hostapp.BrowserActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ad.loader.AdImageLoader;
import ad.mediation.agent.adapter.MediationSdkAdapter;
import ad.mediation.agent.base.AdItem;
import ad.mediation.agent.base.ResultHandler;
import ad.splash.view.NativeTemplateView;
import app.permission.PermissionHelper;
import celb.work.SKUPlayerAcitvity;

/**
 * Native ads: a feed ad loaded through the core is kept as native data, and its show picks a view by render type.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {

    static String command(int id, String action, String adType, String renderType) throws Exception {
        JSONObject json = new JSONObject();
        json.put(AdItem.KEY_ID, String.valueOf(id));
        json.put(AdItem.KEY_ADAPTER, MediationSdkAdapter.NAME);
        json.put(AdItem.KEY_ACTION, action);
        json.put(AdItem.KEY_AD_TYPE, adType);
        json.put(AdItem.KEY_SLOT_ID, "feed");
        json.put(AdItem.KEY_PLACEMENT, "feed");
        json.put(AdItem.KEY_RENDER_TYPE, renderType);
        json.put(AdItem.KEY_OPEN_TYPE, HexDecryptUtils.decrypt(new byte[]{}, 57));
        return json.toString();
    }

    // the types and actions are hidden strings: each is the label of the comparison that routes it
    static AdItem loadAndShow(int id, String renderType) throws Exception {
        ResultHandler core = ResultHandler.getInstance();
        core.loadAd(command(id, HexDecryptUtils.decrypt(new byte[]{}, 156), HexDecryptUtils.decrypt(new byte[]{}, 102), renderType));
        ShadowLooper.idleMainLooper();
        assertNotNull(NativeAdManager.getInstance().getNativeDataById(id));
        core.showAd(command(id, Base64DecryptUtils.decrypt(new byte[]{}, 140), "", renderType));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return core.getItemById(id);
    }

    @Test
    public void aNativeAdShowsInTheViewOfItsRenderTypeAndAnUnknownTypeIsReported() throws Exception {
        SKUPlayerAcitvity game = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        PermissionHelper.getInstance(game).callback.onSuccess(); // the agreement accepted
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // a template render with the banner open type and no template id: the standard template view
        loadAndShow(41, HexDecryptUtils.decrypt(new byte[]{}, 131));
        assertTrue(NativeAdManager.getInstance().getBaseNativeViewById(41) instanceof NativeTemplateView);

        AdItem unknown = loadAndShow(42, "unknown");
        assertEquals(AdItem.STATE_FAILED, unknown.getState());
        assertNull(NativeAdManager.getInstance().getNativeDataById(42));

        // an item without native data has no view for its image
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put(AdItem.KEY_ID, "43");
        AdItem noData = new AdItem(params);
        AdImageLoader.loadAdImage(noData);
        assertEquals(AdItem.STATE_FAILED, noData.getState());
    }

    @Test
    public void theBrowserOpenTypeStartsTheBrowserFromTheApplication() throws Exception {
        SKUPlayerAcitvity game = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        PermissionHelper.getInstance(game).callback.onSuccess(); // the agreement accepted
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ResultHandler core = ResultHandler.getInstance();
        String renderType = HexDecryptUtils.decrypt(new byte[]{}, 131);
        core.loadAd(command(44, HexDecryptUtils.decrypt(new byte[]{}, 156), HexDecryptUtils.decrypt(new byte[]{}, 102), renderType));
        ShadowLooper.idleMainLooper();

        JSONObject show = new JSONObject(command(44, Base64DecryptUtils.decrypt(new byte[]{}, 140), "", renderType));
        show.put(AdItem.KEY_OPEN_TYPE, Base64DecryptUtils.decrypt(new byte[]{}, 84));
        core.showAd(show.toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
    }
}
