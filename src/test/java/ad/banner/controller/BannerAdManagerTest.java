package ad.banner.controller;

import static ad.AdServerStandIn.await;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.BannerAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.AdServerStandIn;
import ad.banner.BannerAdView;
import celb.work.SKUPlayerAcitvity;

@RunWith(RobolectricTestRunner.class)
public class BannerAdManagerTest {

    @Test
    public void aBannerLoadsAndItsShowStopsAtItsHiddenLayout() throws Exception {
        SKUPlayerAcitvity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.addContentView(container, new ViewGroup.LayoutParams(-1, 200));
        AdServerStandIn server = AdServerStandIn.install();
        AdServerStandIn.cacheImage("http://ads.test/banner.png");
        List<String> calls = new CopyOnWriteArrayList<>();
        BannerAdManager manager = new BannerAdManager();

        manager.loadAd("banner-tag", AdServerStandIn.recorder(BannerAd.BannerLoadListener.class, calls));
        server.answer("[{\"id\": 31, \"upId\": \"banner-tag\", \"templateType\": \"h191\", \"assets\": [\"http://ads.test/banner.png\"]}]");
        await(() -> calls.contains("onBannerAdLoadSuccess"));
        manager.show(activity, container, 1f, AdServerStandIn.recorder(BannerAd.BannerInteractionListener.class, calls));
        await(() -> calls.contains("onRenderFail"));

        assertEquals(Arrays.asList("onBannerAdLoadSuccess", "onRenderFail"), calls);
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
