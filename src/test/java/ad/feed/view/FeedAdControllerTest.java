package ad.feed.view;

import static ad.AdServerStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.FeedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.AdServerStandIn;
import celb.work.SKUPlayerAcitvity;

@RunWith(RobolectricTestRunner.class)
public class FeedAdControllerTest {

    @Test
    public void aFeedAdCachesItsMediaRendersItsViewAndIsShown() throws Exception {
        SKUPlayerAcitvity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.addContentView(container, new ViewGroup.LayoutParams(-1, 300));
        AdServerStandIn server = AdServerStandIn.install();
        AdServerStandIn.cacheImage("http://ads.test/feed.png");
        List<String> calls = new CopyOnWriteArrayList<>();
        FeedAdController controller = new FeedAdController();

        controller.loadAd("feed-tag", AdServerStandIn.recorder(FeedAd.FeedLoadListener.class, calls));
        server.answer("[{\"id\": 41, \"upId\": \"feed-tag\", \"assets\": [\"http://ads.test/feed.png\"]}]");
        await(() -> calls.contains("onAdResourceCached"));
        AdServerStandIn.showWindow(activity);
        controller.showAd(activity, container, AdServerStandIn.recorder(FeedAd.FeedInteractionListener.class, calls));
        await(() -> calls.contains("onAdShow"));
        assertNotNull(controller.getAdView());

        assertEquals(Arrays.asList("onAdRequestSuccess", "onAdResourceCached", "onAdShow"), calls);
    }

    @Test
    public void aVideoThatCannotBeCachedFailsTheLoad() throws Exception {
        Robolectric.buildActivity(SKUPlayerAcitvity.class).setup();
        AdServerStandIn server = AdServerStandIn.install();
        List<String> calls = new CopyOnWriteArrayList<>();

        new FeedAdController().loadAd("feed-tag", AdServerStandIn.recorder(FeedAd.FeedLoadListener.class, calls));
        server.answer("[{\"id\": 42, \"upId\": \"feed-tag\", \"videoUrl\": \"http://ads.test/feed.mp4\"}]");
        await(() -> calls.contains("onAdLoadFailed"));

        assertEquals(Arrays.asList("onAdRequestSuccess", "onAdLoadFailed"), calls);
    }
}
