package ads.splash.loader;

import static ad.AdServerStandIn.await;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.SplashAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import ad.AdServerStandIn;
import celb.work.SKUPlayerAcitvity;

@RunWith(RobolectricTestRunner.class)
public class SplashAdControllerTest {

    @Test
    public void aSplashAdLoadsShowsAndDismissesAfterItsCountdown() throws Exception {
        SKUPlayerAcitvity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.addContentView(container, new ViewGroup.LayoutParams(-1, -1));
        AdServerStandIn server = AdServerStandIn.install();
        AdServerStandIn.cacheImage("http://ads.test/splash.png");
        List<String> calls = new CopyOnWriteArrayList<>();

        new SplashAdController().loadSplashAd(container, "splash-tag",
                AdServerStandIn.recorder(SplashAd.SplashAdListener.class, calls));
        assertEquals("splash-tag", server.requests.get(0).message);
        server.answer("[{\"id\": 7, \"upId\": \"splash-tag\", \"assets\": [\"http://ads.test/splash.png\"]}]");
        await(() -> calls.contains("onAdShow"));
        assertEquals(1, container.getChildCount());

        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("onAdLoaded", "onAdShow", "onAdDismissed"), calls);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void anEmptyAdListFailsTheLoad() throws Exception {
        SKUPlayerAcitvity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        AdServerStandIn server = AdServerStandIn.install();
        List<String> calls = new CopyOnWriteArrayList<>();

        new SplashAdController().loadSplashAd(new FrameLayout(activity), "splash-tag",
                AdServerStandIn.recorder(SplashAd.SplashAdListener.class, calls));
        server.answer("[]");
        await(() -> !calls.isEmpty());

        assertEquals(Arrays.asList("onAdLoadFailed"), calls);
    }
}
