package ad.interstitial.loader;

import static ad.AdServerStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.miui.zeus.mimo.sdk.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.AdServerStandIn;
import celb.work.SKUPlayerAcitvity;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdLoaderTest {
    static final String AD = "[{\"id\": 11, \"upId\": \"inter-tag\", \"assets\": [\"http://ads.test/inter.png\"]}]";

    @Test
    public void anInterstitialLoadsShowsIsClickedAndCloses() throws Exception {
        SKUPlayerAcitvity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        AdServerStandIn server = AdServerStandIn.install();
        AdServerStandIn.cacheImage("http://ads.test/inter.png");
        List<String> calls = new CopyOnWriteArrayList<>();
        InterstitialAdLoader loader = new InterstitialAdLoader();

        loader.loadAd("inter-tag", AdServerStandIn.recorder(InterstitialAd.InterstitialAdLoadListener.class, calls));
        server.answer(AD);
        await(() -> calls.contains("onAdLoadSuccess"));
        loader.showAd(activity, AdServerStandIn.recorder(InterstitialAd.InterstitialAdInteractionListener.class, calls));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("onAdRequestSuccess", "onAdLoadSuccess", "onAdShow", "onAdClick", "onAdClosed"), calls);
    }

    @Test
    public void mediaThatCannotBeCachedFailsTheLoad() throws Exception {
        Robolectric.buildActivity(SKUPlayerAcitvity.class).setup();
        AdServerStandIn server = AdServerStandIn.install();
        List<String> calls = new CopyOnWriteArrayList<>();

        new InterstitialAdLoader().loadAd("inter-tag", AdServerStandIn.recorder(InterstitialAd.InterstitialAdLoadListener.class, calls));
        server.answer(AD);
        await(() -> calls.contains("onAdLoadFailed"));

        assertEquals(Arrays.asList("onAdRequestSuccess", "onAdLoadFailed"), calls);
    }
}
