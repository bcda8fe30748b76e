package com.cyretro.unity.androidbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.mediation.agent.base.AdItem;
import adsdk.AdCallback;
import app.permission.PermissionHelper;
import celb.work.SKUPlayerAcitvity;

/**
 * The game bridge, called as the engine's scripts call it: each ad call reaches a format through the mediation core,
 * and its result comes back to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidBridgeTest {

    /** The game's scripts: record what the bridge tells them. */
    static class GameScripts implements UnityRewardedVideoListener, UnityInitializationListener {
        final List<String> heard = new ArrayList<>();

        public void onSdkInitializationCompleted() { heard.add("initialized"); }
        public void onRewardedVideoAvailabilityChanged(String instanceName) { heard.add("available"); }
        public void onRewardedVideoAdStarted() { heard.add("started"); }
        public void onRewardedVideoAdEnded() { heard.add("ended"); }
        public void onRewardedVideoAdRewarded(String placement) { heard.add("rewarded"); }
        public void onRewardedVideoAdShowFailed(String placement) { heard.add("failed"); }
        public void onRewardedVideoAdClosed() { heard.add("closed"); }
    }

    @Test
    public void bridgeCallsReachTheFormatsAndTheResultsComeBackToTheGame() {
        SKUPlayerAcitvity game = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        PermissionHelper.getInstance(game).callback.onSuccess(); // the agreement accepted
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AndroidBridge bridge = AndroidBridge.getInstance();
        GameScripts scripts = new GameScripts();
        bridge.setUnityInitializationListener(scripts);
        bridge.setUnityRewardedVideoListener(scripts);

        bridge.init("app-key");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("initialized", scripts.heard.remove(0));

        // nothing loaded yet: a tip, then failed; the call starts a load
        bridge.showRewardedVideo();
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(List.of("started", "ended", "failed", "closed"), scripts.heard);
        scripts.heard.clear();
        ShadowLooper.idleMainLooper();
        assertTrue(AdCallback.isRewardedVideoReady());

        bridge.showRewardedVideo();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("started", "rewarded", "ended", "closed"), scripts.heard);

        // the interstitial is loaded and shown by the full-screen manager; the game hears opened and closed
        ShadowLog.clear();
        bridge.showInterstitial();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(AdItem.STATE_CLOSED, AdCallback.INTERSTITIAL.item.getState());
        assertEquals(2, messagesToTheGame());

        // the banner reaches its manager, which places its container in an ad slot of the screen: the slots need the
        // window service, whose name is hidden (README), so the placing stops there
        bridge.loadBanner("BANNER", 0, 0, 0, "banner");
        try {
            ShadowLooper.idleMainLooper();
            fail();
        } catch (NullPointerException expected) {
        }
        assertEquals(AdItem.STATE_OPENING, AdCallback.BANNER.item.getState());
    }

    static int messagesToTheGame() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            if (item.type == Log.INFO) {
                count++;
            }
        }
        return count;
    }
}
