package ad.banner.controller;

import static ad.AdServerStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.BannerAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.AdServerStandIn;
import ad.banner.BannerAdView;
import ad.banner.BannerAdView2;
import app.ad.util.ResourceIds;
import celb.work.SKUPlayerAcitvity;

@RunWith(RobolectricTestRunner.class)
public class BannerAdManagerTest {

    private AdServerStandIn server;

    /** Loads one banner ad (the JSON fields given) and shows it in a container of the game's screen at the scale given. */
    private FrameLayout showBanner(String adFields, float scale) throws Exception {
        SKUPlayerAcitvity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.addContentView(container, new ViewGroup.LayoutParams(-1, 200));
        server = AdServerStandIn.install();
        List<String> calls = new CopyOnWriteArrayList<>();
        AdServerStandIn.cacheImage("http://ads.test/banner.png");
        BannerAdManager manager = new BannerAdManager();

        manager.loadAd("banner-tag", AdServerStandIn.recorder(BannerAd.BannerLoadListener.class, calls));
        server.answer("[{\"upId\": \"banner-tag\", " + adFields + ", \"assets\": [\"http://ads.test/banner.png\"]}]");
        await(() -> calls.contains("onBannerAdLoadSuccess"));
        AdServerStandIn.showWindow(activity);
        manager.show(activity, container, scale, AdServerStandIn.recorder(BannerAd.BannerInteractionListener.class, calls));
        await(() -> calls.contains("onAdShow"));
        assertEquals(Arrays.asList("onBannerAdLoadSuccess", "onRenderSuccess", "onAdShow"), calls);
        return container;
    }

    @Test
    public void aBannerLoadsRendersIsShownClampsItsScaleAndRefreshes() throws Exception {
        FrameLayout container = showBanner("\"templateType\": \"h191\", \"refreshInterval\": 300, \"circulationMaxTime\": 1", 3f);

        BannerAdView banner = (BannerAdView) container.getChildAt(0);
        assertNotNull(BannerAdView.getPictureView(banner).getDrawable());
        assertEquals(1f, banner.getBannerRoot().getScaleX(), 0f);

        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        await(() -> server.requests.size() == 2);
        assertEquals("banner-tag", server.requests.get(1).message);
    }

    @Test
    public void aRefreshDueWhileTheBannerIsOffTheScreenComesAgainOnceItIsBack() throws Exception {
        FrameLayout container = showBanner("\"templateType\": \"h191\", \"refreshInterval\": 300, \"circulationMaxTime\": 1", 1f);
        ViewGroup screen = (ViewGroup) container.getParent();

        screen.removeView(container);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(1, server.requests.size());
        screen.addView(container, new ViewGroup.LayoutParams(-1, 200));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        await(() -> server.requests.size() == 2);
        assertEquals(2, server.requests.size());
    }

    @Test
    public void aTemplateBannerRendersThroughItsTemplateViewAndIsShown() throws Exception {
        FrameLayout container = showBanner("\"templateType\": \"b79\", \"summary\": \"Play now\"", 1f);

        BannerAdView2 banner = (BannerAdView2) container.getChildAt(0);
        assertEquals("Play now", ((TextView) banner.findViewById(ResourceIds.getResourceIdVariantF("b153"))).getText().toString());
    }

    @Test
    public void aScaleOutsideZeroToOneIsClamped() {
        SKUPlayerAcitvity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        BannerAdPresenter presenter = new BannerAdPresenter(activity, new BannerAdManager().adLoader);
        presenter.container = new FrameLayout(activity);

        presenter.scale = -2f;
        presenter.showBanner(new BannerAdView(activity));
        assertEquals(0.01f, presenter.scale, 0f);

        presenter.scale = 3f;
        presenter.showBanner(new BannerAdView(activity));
        assertEquals(1f, presenter.scale, 0f);

        presenter.scale = 0.5f;
        presenter.showBanner(new BannerAdView(activity));
        assertEquals(0.5f, presenter.scale, 0f);
    }
}
