package ad.splash.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.mediation.agent.base.AdActivityHost;
import ad.mediation.agent.base.AdItem;
import ad.view.overlay.NativeAdView;
import app.config.xml.SplashConfig;
import app.permission.PermissionHelper;
import celb.work.SKUPlayerAcitvity;
import misadex.sdk.ads.nativead.AdView;

/**
 * The native views job: each view renders one ad item, is handed to its host, and closes through its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeViewsTest {

    SKUPlayerAcitvity activity;
    FrameLayout slot;
    final List<String> events = new ArrayList<>();
    final Bitmap cover = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);

    final AdActivityHost host = new AdActivityHost() {
        public android.app.Activity getActivity() {
            return activity;
        }

        public void onViewClick(View view, String adType) {
            slot.addView(view);
            events.add("attached");
        }
    };

    void startApp() {
        activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        slot = new FrameLayout(activity);
        activity.setContentView(slot);
    }

    AdView ad(String itemJson) {
        AdItem item = new AdItem();
        assertTrue(item.parseFrom(itemJson));
        AdView data = new AdView(activity, item);
        data.setTitle("Puzzle Land");
        data.setBody("Match three in a row");
        data.setCta("Play now");
        data.setCover(cover);
        return data;
    }

    void show(NativeAdView view) {
        events.clear();
        view.setOnCloseListener(() -> events.add("closed"));
        view.bindAd(host);
        assertEquals(view.getClass().getSimpleName(), "attached", events.get(0));
        assertTrue(view.getClass().getSimpleName(), hasImage(view, cover));
        view.showAd();
        assertEquals(List.of("attached", "closed"), events);
        assertNull(view.getParent());
    }

    static boolean hasImage(View v, Bitmap bitmap) {
        if (v instanceof ImageView) {
            Drawable d = ((ImageView) v).getDrawable();
            if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() == bitmap) {
                return true;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasImage(((ViewGroup) v).getChildAt(i), bitmap)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void eachNativeViewRendersItsAdItemAndClosesThroughItsListener() {
        startApp();
        NativeTemplateView template = new NativeTemplateView(activity, ad("{\"h234\": \"2\"}"));
        show(template);
        assertTrue(hasText(template, "Puzzle Land"));
        assertTrue(hasText(template, "Match three in a row"));

        NativeGifTemplateView gif = new NativeGifTemplateView(activity, ad("{\"h234\": \"5\", \"h55_79\": \"0\", \"b148\": \"0\", \"b155\": \"200\", \"b26\": \"240\"}"));
        show(gif);
        // the picture's frame is sized from the item's width
        assertEquals(200, gif.adView.getLayoutParams().width);
        assertEquals(240, gif.adView.getLayoutParams().height);
        NativeBannerView banner = new NativeBannerView(activity, ad("{\"h234\": \"6\", \"adType\": \"2\"}"));
        show(banner);
        assertTrue(hasText(banner, "Play now"));
        show(new RichMediaAdView(activity, ad("{\"h234\": \"8\"}")));
        show(new JsonLayoutAdView(activity, ad("{\"h234\": \"9\", \"b191\": \"{}\"}")));
    }

    @Test
    public void aGroupBoundWithPlainLayoutParamsReachesItsListener() {
        startApp();
        AdView data = ad("{\"h234\": \"2\"}");
        List<FrameLayout.LayoutParams> bound = new ArrayList<>();
        data.setGroupLayoutListener((group, views, params) -> bound.add(params));
        data.bindGroupAuto(slot, new ArrayList<>(), new ViewGroup.LayoutParams(300, 100));
        assertEquals(300, bound.get(0).width);
    }

    @Test
    public void thePopupViewTakesItsPlaceFromTheConfigAndRendersItsAdItem() {
        startApp();
        PermissionHelper.getInstance(activity).callback.onSuccess(); // the agreement accepted: the app knows its top activity
        // the screen size comes from the window service, asked for by a hidden name: the host supplies it under that label
        ShadowContextImpl context = Shadow.extract(activity.getApplication().getBaseContext());
        context.setSystemService("b129", activity.getApplication().getSystemService(Context.WINDOW_SERVICE));
        SplashConfig.getInstance().setBannerText("");
        SplashConfig.getInstance().getExtras().putAll(Map.of("h241", "300", "b220", "200", "b176", "10", "h77", "20"));
        AdPopupView popup = new AdPopupView(activity, ad("{\"h234\": \"3\"}"));
        show(popup);
        assertEquals(300, popup.getLayoutParams().width);
        assertEquals("20", SplashConfig.getInstance().getExtra("h192"));
    }

    @Test
    public void theOverlayViewRendersItsAdItemInItsTemplate() {
        startApp();
        // the screen size comes from the window service, asked for by a hidden name: the host supplies it under that label
        ShadowContextImpl context = Shadow.extract(activity.getBaseContext());
        context.setSystemService("b120", activity.getSystemService(Context.WINDOW_SERVICE));
        AdView data = ad("{\"h234\": \"4\", \"templateId\": \"12\"}");
        data.getAdController().screenType = "b45"; // no backdrop: its colour is hidden
        OverlayAdView overlay = new OverlayAdView(activity, data);
        show(overlay);
        assertTrue(hasText(overlay, "Match three in a row"));
        assertTrue(hasText(overlay, "Play now"));
    }

    @Test
    public void aNegativeTimeoutTakesTheDefault() {
        startApp();
        NativeAdView view = new RichMediaAdView(activity, ad("{\"h234\": \"1\"}"));
        AdItem item = new AdItem();
        item.parseFrom("{\"h234\": \"2\", \"b21\": \"-5\"}");
        assertEquals(1000, view.getTimeout(item));
        item.parseFrom("{\"h234\": \"2\", \"b21\": \"300\"}");
        assertEquals(300, view.getTimeout(item));
    }
}
