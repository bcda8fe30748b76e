package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.comm.plugin.ad.AdSlot;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.core.GlobalContext;
import com.qq.e.comm.plugin.model.AdInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The ad plugin's utilities: screen helpers and ad JSON. Keys are the labels the stand-in decoder gives. */
@RunWith(RobolectricTestRunner.class)
public class PluginScreenAndAdJsonTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GlobalContext.getInstance().setContext(app);
    }

    @Test
    public void screenHelpersFindTheActivityLockItsOrientationAndClampAnAdSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View inActivity = new View(activity);
        activity.setContentView(inActivity);
        assertSame(activity, ActivityHelper.getActivity(inActivity));

        OrientationLocker locker = new OrientationLocker();
        locker.lockOrientation(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        locker.restoreOrientation();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());

        int shorterSide = Math.min(ScreenUtil.getScreenWidth(app), ScreenUtil.getScreenHeight(app));
        Pair<Integer, Integer> size = AdSizeUtil.getClampedSize(new ADSize(100000, 100000), app);
        assertEquals(shorterSide, (int) size.first);
        assertEquals(shorterSide, (int) size.second);
        Pair<Integer, Integer> auto = AdSizeUtil.getClampedSize(new ADSize(-1, -2), app);
        assertEquals(shorterSide, (int) auto.first);
        assertEquals(0, (int) auto.second);
    }

    @Test
    public void nullInGivesNullOut() {
        assertNull(ActivityHelper.getActivity((View) null));
        assertNull(ActivityHelper.getActivity((android.content.Context) null));
        assertNull(FullScreenUtils.getActivity(null));
        assertFalse(ActivityHelper.isActivityAlive(null));
    }

    @Test
    public void theActivityIsFoundBehindALaterChildWhenTheFirstChildGroupHasNone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(app);
        root.addView(new FrameLayout(app));
        root.addView(new View(activity));
        assertSame(activity, ActivityHelper.getActivity(root));
    }

    @Test
    public void adJsonIsParsedAndAdsWhoseAppIsInstalledAreDropped() throws Exception {
        JSONArray ads = new JSONArray()
                .put(downloadAd("ad.installed", "com.example.installed"))
                .put(downloadAd("ad.new", "com.example.notinstalled"))
                .put(new JSONObject().put("b178", "ad.plain"));
        JSONObject response = new JSONObject().put("b171", 0)
                .put("b163", new JSONObject().put("pos1", new JSONObject().put("b5", 0).put("b242", ads)));
        Pair<JSONArray, Pair<Integer, Integer>> parsed = AdUtils.parseAdArray(response, "pos1", null, false);
        assertEquals(2000, (int) parsed.second.first);
        assertEquals(3, parsed.first.length());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(app.getPackageManager()).installPackage(installed);
        AdSlot slot = new AdSlot();
        slot.posId = "pos1";
        slot.adType = AdType.NATIVEEXPRESSAD;
        boolean[] dropped = new boolean[3];
        List<JSONObject> kept = AdUtils.filterAds(parsed.first, slot, "req1", dropped);
        assertEquals(2, kept.size());
        assertTrue(dropped[0]);
        assertFalse(dropped[1]);
        assertEquals("com.example.installed", AdInfoParser.getUrlFromJson(parsed.first.getJSONObject(0)));
        assertEquals(2, AdUtils.resolveApkAction(app, parsed.first.getJSONObject(0)));
        assertEquals(0, AdUtils.resolveApkAction(app, parsed.first.getJSONObject(1)));
    }

    @Test
    public void nullDataGivesTheErrorPair() throws Exception {
        Pair<JSONArray, Pair<Integer, Integer>> result =
                AdUtils.parseAdArray(new JSONObject().put("b171", 0), "pos1", null, false);
        assertNull(result.first);
        assertEquals(Pair.create(5004, 2002), result.second);
        assertEquals(Pair.create(5004, 2001),
                AdUtils.parseAdArray(new JSONObject().put("b171", 7), "pos1", null, false).second);
    }

    @Test
    public void anAdExpiresAfterItsOwnMinutesOrTheDefault() {
        AdInfo ad = new AdInfo();
        ad.adType = AdType.SPLASH;
        ad.loadTime = SystemClock.elapsedRealtime();
        ad.expireMinutes = 10;
        assertEquals(ad.loadTime + 10 * 60 * 1000L, AdUtils.getTimeoutMillis(ad));
        ad.expireMinutes = 0;
        assertEquals(ad.loadTime + 1560 * 60 * 1000L, AdUtils.getTimeoutMillis(ad));
        assertTrue(AdUtils.isExpired(SystemClock.elapsedRealtime() - 1));
        assertFalse(AdUtils.isExpired(SystemClock.elapsedRealtime() + 60000));
    }

    private static JSONObject downloadAd(String adId, String packageName) throws Exception {
        JSONObject app = new JSONObject().put("h203", new JSONObject().put("h112", packageName));
        return new JSONObject().put("h215", 5).put("h31", 1).put("b216", 1).put("h124", adId)
                .put("b211", new JSONObject().put("b172", app));
    }
}
