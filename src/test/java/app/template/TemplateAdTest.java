package app.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import app.template.controller.SplashAdRenderer;
import app.template.controller.TemplateAdController;
import app.template.web.TemplateWebView;
import celb.work.SKUPlayerAcitvity;

/**
 * The H5 template job: the controller renders the ad's page in a web view whose JS bridge reaches the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateAdTest {

    static final String PAGE = "<html><body><button onclick=\"bridge.onClick('')\">Open</button></body></html>";

    final List<String> events = new ArrayList<>();

    final TemplateAd.TemplateAdInteractionListener listener = new TemplateAd.TemplateAdInteractionListener() {
        public void onAdShow() { events.add("show"); }
        public void onAdClick() { events.add("click"); }
        public void onAdDismissed() { events.add("dismissed"); }
        public void onAdRenderFailed(int code, String msg) { events.add("failed " + code); }
    };

    SKUPlayerAcitvity activity;

    FrameLayout startApp() {
        activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    static BaseAdInfo ad(String h5) {
        return GsonHolder.b().fromJson("{\"id\": 7, \"upId\": \"1.301\", \"assets\": [\"https://ad.test/a.png\"],"
                + " \"landingPageUrl\": \"https://ad.test/page\", \"appPrivacy\": \"https://ad.test/privacy\","
                + " \"h5Template\": " + GsonHolder.b().toJson(h5) + "}", BaseAdInfo.class);
    }

    @Test
    public void rendersTheAdPageAndHandsThePageCallsToTheListener() {
        FrameLayout container = startApp();
        TemplateAdController controller = new TemplateAdController();
        controller.render(ad(PAGE), container, listener);
        shadowOf(Looper.getMainLooper()).idle();

        TemplateWebView view = (TemplateWebView) container.getChildAt(0);
        ShadowWebView web = shadowOf(view.webView);
        assertEquals(PAGE, web.getLastLoadDataWithBaseURL().data);
        assertEquals(List.of("show"), events);

        SplashAdRenderer bridge = (SplashAdRenderer) web.getJavascriptInterface(HexDecryptUtils.decrypt(new byte[0], 75));
        bridge.onPrivacyClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().toString().contains("https://ad.test/privacy"));

        bridge.onClick("");
        bridge.onClose();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("show", "click", "dismissed"), events);
        assertEquals(0, container.getChildCount());
        assertNull(controller.templateView);
    }

    @Test
    public void anEmptyPageOrNoAdIsTheRenderError3008() {
        FrameLayout container = startApp();
        new TemplateAdController().render(ad(""), container, listener);
        new TemplateAdController().render(null, container, listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("failed 3008", "failed 3008"), events);
        assertEquals(0, container.getChildCount());
    }
}
