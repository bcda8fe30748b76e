package ads.splash.loader;

import static ad.AdServerStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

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
import app.ad.util.ResourceIds;
import celb.work.SKUPlayerAcitvity;

@RunWith(RobolectricTestRunner.class)
public class SplashAdControllerTest {

    /** Loads a splash ad into a full-screen container of the game's screen, as the game does; returns its controller. */
    private static SplashAdController showSplash(List<String> calls) throws Exception {
        SKUPlayerAcitvity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.addContentView(container, new ViewGroup.LayoutParams(-1, -1));
        AdServerStandIn server = AdServerStandIn.install();
        AdServerStandIn.cacheImage("http://ads.test/splash.png");

        SplashAdController controller = new SplashAdController();
        controller.loadSplashAd(container, "splash-tag",
                AdServerStandIn.recorder(SplashAd.SplashAdListener.class, calls));
        assertEquals("splash-tag", server.requests.get(0).message);
        server.answer("[{\"id\": 7, \"upId\": \"splash-tag\", \"assets\": [\"http://ads.test/splash.png\"]}]");
        await(() -> calls.contains("onAdShow"));
        assertEquals(1, container.getChildCount());
        return controller;
    }

    @Test
    public void aSplashAdShowsItsPictureCountsDownAndItsSkipDismisses() throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>();
        ViewGroup splash = (ViewGroup) showSplash(calls).container.getChildAt(0);
        ImageView picture = (ImageView) splash.getChildAt(0);
        TextView skip = splash.findViewById(ResourceIds.getResourceIdVariantF("b69"));

        await(() -> picture.getDrawable() != null);
        assertEquals("5", skip.getText().toString());
        await(() -> "4".equals(skip.getText().toString()));
        assertEquals("4", skip.getText().toString());
        skip.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(Arrays.asList("onAdLoaded", "onAdShow", "onAdDismissed"), calls);
        assertNull(splash.getParent());
    }

    @Test
    public void aTapOnTheSplashPictureReportsTheClickAndDismisses() throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>();
        ViewGroup splash = (ViewGroup) showSplash(calls).container.getChildAt(0);

        splash.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(Arrays.asList("onAdLoaded", "onAdShow", "onAdClick", "onAdDismissed"), calls);
    }

    @Test
    public void aSplashDestroyedWhileItShowsStopsItsCountdown() throws Exception {
        SplashAdController controller = showSplash(new CopyOnWriteArrayList<>());

        controller.destroy();

        assertNull(controller.renderer.skipTimer.timer);
    }

    @Test
    public void anAdWithoutItsPictureFailsToTheListenerItIsRenderedWith() {
        SKUPlayerAcitvity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        List<String> calls = new CopyOnWriteArrayList<>();

        new SplashAdController().renderer.render(new BaseAdInfo(), new FrameLayout(activity),
                AdServerStandIn.recorder(SplashAd.SplashAdListener.class, calls));

        assertEquals(Arrays.asList("onAdLoadFailed"), calls);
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
