package ad.reward.cache;

import static ad.AdServerStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.AdServerStandIn;
import celb.work.SKUPlayerAcitvity;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdLoaderTest {

    @Test
    public void aRewardVideoLoadsShowsInItsScreenRewardsAndCloses() throws Exception {
        SKUPlayerAcitvity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        AdServerStandIn server = AdServerStandIn.install();
        AdServerStandIn.cacheImage("http://ads.test/reward.png");
        List<String> calls = new CopyOnWriteArrayList<>();
        RewardVideoAdLoader loader = new RewardVideoAdLoader();

        loader.loadAd("reward-tag", AdServerStandIn.recorder(RewardVideoAd.RewardVideoLoadListener.class, calls));
        server.answer("[{\"id\": 21, \"upId\": \"reward-tag\", \"assets\": [\"http://ads.test/reward.png\"]}]");
        await(() -> calls.contains("onAdLoadSuccess"));
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the launcher's own starts (the agreement screen)
        }
        loader.showAd(activity, AdServerStandIn.recorder(RewardVideoAd.RewardVideoInteractionListener.class, calls));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardVideoAdActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<RewardVideoAdActivity> screen = Robolectric.buildActivity(RewardVideoAdActivity.class, started).setup();
        ((android.view.ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        screen.pause().stop().destroy();

        assertEquals(Arrays.asList("onAdRequestSuccess", "onAdLoadSuccess", "onAdShow", "onAdClick", "onReward", "onAdDismissed"), calls);
    }

    @Test
    public void showingWithNothingLoadedStartsNothing() {
        SKUPlayerAcitvity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();

        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the launcher's own starts (the agreement screen)
        }

        new RewardVideoAdLoader().showAd(activity, AdServerStandIn.recorder(RewardVideoAd.RewardVideoInteractionListener.class, new CopyOnWriteArrayList<>()));

        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
