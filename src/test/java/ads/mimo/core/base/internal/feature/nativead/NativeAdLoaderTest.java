package ads.mimo.core.base.internal.feature.nativead;

import static ad.AdServerStandIn.await;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.AdServerStandIn;
import celb.work.SKUPlayerAcitvity;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {

    @Test
    public void aNativeAdLoadsAndItsBoundViewReportsShowAndClick() throws Exception {
        SKUPlayerAcitvity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        AdServerStandIn server = AdServerStandIn.install();
        List<String> calls = new CopyOnWriteArrayList<>();
        SplashAdRenderer loader = new SplashAdRenderer();

        loader.loadAd("native-tag", AdServerStandIn.recorder(NativeAd.NativeAdLoadListener.class, calls));
        assertEquals(1, server.requests.get(0).code);
        assertEquals("native-tag", server.requests.get(0).message);
        server.answer("[{\"id\": 51, \"upId\": \"native-tag\", \"landingPageUrl\": \"https://ads.test/page\"}]");
        await(() -> calls.contains("onAdLoadSuccess"));
        View adView = new View(activity);
        loader.bindInteraction(adView, AdServerStandIn.recorder(NativeAd.NativeAdInteractionListener.class, calls));
        adView.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("onAdLoadSuccess", "onAdShow", "onAdClick"), calls);
    }
}
