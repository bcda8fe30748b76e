package ad.mediation.agent.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.mediation.agent.adapter.AdSdkAdapter;
import ad.mediation.agent.adapter.MediationSdkAdapter;
import ad.reward.cache.RewardVideoAdLoader;
import ads.splash.loader.SplashAdController;
import adsdk.AdCallback;
import app.permission.PermissionHelper;
import celb.work.SKUPlayerAcitvity;
import registry.ModuleRegistry;

/**
 * The mediation core in the app's lifecycle: its adapters, its ad commands and its reports.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationCoreTest {

    static String command(int id, String adapter, String adType, String slotId) throws Exception {
        JSONObject json = new JSONObject();
        json.put(AdItem.KEY_ID, String.valueOf(id));
        json.put(AdItem.KEY_ADAPTER, adapter);
        json.put(AdItem.KEY_ACTION, "reward");
        json.put(AdItem.KEY_CHANNEL, "reward");
        json.put(AdItem.KEY_AD_TYPE, adType);
        json.put(AdItem.KEY_SLOT_ID, slotId);
        json.put(AdItem.KEY_PLACEMENT, "reward");
        return json.toString();
    }

    static void startGame() {
        SKUPlayerAcitvity game = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        PermissionHelper.getInstance(game).callback.onSuccess(); // the agreement accepted
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void theAdHandlerLoadsTheListedAdaptersAtAttachAndSkipsOtherNames() {
        ResultHandler core = ResultHandler.getInstance();
        assertSame(core, ModuleRegistry.adHandler);
        assertTrue(core.findAdapter(MediationSdkAdapter.NAME) instanceof MediationSdkAdapter);

        int adapters = core.adapters.size();
        core.loadAdapter("java.lang.String");
        core.loadAdapter("no.such.Adapter");
        assertEquals(adapters, core.adapters.size());
    }

    @Test
    public void aLoadedItemIsStoredByIdLoadedByItsAdapterAndOpened() throws Exception {
        startGame();
        ResultHandler core = ResultHandler.getInstance();
        EventReporter reporter = EventReporter.getInstance2();
        int counted = reporter.windowCount;

        core.loadAd(command(7, MediationSdkAdapter.NAME, AdCallback.REWARD.loadType, "reward"));
        AdItem item = core.getItemById(7);
        ShadowLooper.idleMainLooper();
        assertEquals(AdItem.STATE_SUCCESS, item.getState());
        assertEquals(counted + 1, reporter.windowCount);

        core.showAd(command(7, MediationSdkAdapter.NAME, AdCallback.REWARD.openType, "reward"));
        ShadowLooper.idleMainLooper();
        assertTrue(item.isRewarded());
        assertEquals(AdItem.STATE_CLOSED, item.getState());
    }

    @Test
    public void sixAllowedEventsInARowAreReportedAsABurstAndTheRingStartsAgain() {
        EventReporter reporter = new EventReporter();
        for (int i = 0; i < 6; i++) {
            reporter.onEvent("ad_show");
        }
        assertEquals(0, reporter.ringIndex);
        assertEquals(0, reporter.pendingCount);
    }

    @Test
    public void theAdSdkAdapterHandsALoadToTheFormatsLoader() throws Exception {
        startGame();
        ResultHandler core = ResultHandler.getInstance();
        core.loadAd(command(11, AdSdkAdapter.NAME, AdCallback.REWARD.loadType, "slot"));
        AdSdkAdapter adapter = (AdSdkAdapter) core.findAdapter(AdSdkAdapter.NAME);
        assertTrue(adapter.loaders.get(11) instanceof RewardVideoAdLoader);
        // the request's URL is hidden (README): the load ends in its error path
        for (int i = 0; i < 50 && core.getItemById(11).getState() != AdItem.STATE_FAILED; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(AdItem.STATE_FAILED, core.getItemById(11).getState());
    }

    @Test
    public void aClosedSplashLeavesNoControllerHoldingItsScreen() throws Exception {
        startGame();
        ResultHandler core = ResultHandler.getInstance();
        AdSdkAdapter adapter = (AdSdkAdapter) core.findAdapter(AdSdkAdapter.NAME);
        // the splash's open and close types are hidden strings: each is the label its dispatch compares with
        AdItem splash = new AdItem();
        splash.parseFrom(command(14, AdSdkAdapter.NAME, Base64DecryptUtils.decrypt(new byte[]{}, 8), "slot"));
        // the core's own host puts the view in a slot, which needs the hidden window service (README)
        AdActivityHost host = new AdActivityHost() {
            public Activity getActivity() {
                return core.getCurrentActivity();
            }

            public void onViewClick(View view, String adUnitId) {
            }
        };
        adapter.openAD(splash, host);
        assertTrue(adapter.loaders.get(14) instanceof SplashAdController);

        AdItem close = new AdItem();
        close.parseFrom(command(14, AdSdkAdapter.NAME, HexDecryptUtils.decrypt(new byte[]{}, 178), "slot"));
        adapter.closeAD(close);
        assertNull(adapter.loaders.get(14));
    }

    @Test
    public void aTimeOutIsClearedByItsAdapterAndDropsTheClosedItems() throws Exception {
        startGame();
        ResultHandler core = ResultHandler.getInstance();
        core.loadAd(command(16, MediationSdkAdapter.NAME, AdCallback.REWARD.loadType, "reward"));
        ShadowLooper.idleMainLooper();
        core.showAd(command(16, MediationSdkAdapter.NAME, AdCallback.REWARD.openType, "reward"));
        ShadowLooper.idleMainLooper();
        assertEquals(AdItem.STATE_CLOSED, core.getItemById(16).getState());

        // the reward type is a hidden string: the label the adapter's clearing compares with
        String reward = command(15, MediationSdkAdapter.NAME, Base64DecryptUtils.decrypt(new byte[]{}, 120), "reward");
        core.loadAd(reward);
        ShadowLooper.idleMainLooper();
        core.timeoutAd(reward);
        ShadowLooper.idleMainLooper();
        assertNull(core.getItemById(15));
        assertNull(core.getItemById(16));
    }

    @Test
    public void anUnknownAdapterFailsTheItem() throws Exception {
        startGame();
        ResultHandler core = ResultHandler.getInstance();
        core.loadAd(command(8, "none", AdCallback.REWARD.loadType, "reward"));
        ShadowLooper.idleMainLooper();
        assertEquals(AdItem.STATE_FAILED, core.getItemById(8).getState());

        // an unknown ad type is the adapter's error
        core.loadAd(command(9, MediationSdkAdapter.NAME, "unknown", "reward"));
        ShadowLooper.idleMainLooper();
        assertEquals(AdItem.STATE_FAILED, core.getItemById(9).getState());
    }

    @Test
    public void aLoadDelayHoldsTheLoadOnceAndAnItemWithoutChannelSkipsTheVersionCheck() throws Exception {
        startGame();
        ResultHandler core = ResultHandler.getInstance();
        BaseAdAdapter adapter = core.findAdapter(MediationSdkAdapter.NAME);
        adapter.setDelayLoadAdTime(1);
        core.loadAd(command(12, MediationSdkAdapter.NAME, AdCallback.REWARD.loadType, "reward"));
        ShadowLooper.idleMainLooper();
        assertEquals(AdItem.STATE_LOADING, core.getItemById(12).getState());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(AdItem.STATE_SUCCESS, core.getItemById(12).getState());

        core.scheduleVersionCheck(null);
    }

    @Test
    public void aUserIdIsSentOnlyWhenThereIsOne() {
        startGame();
        assertFalse(XmlConfigManager.getShared().trySendUserId());
    }
}
