package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.core.GlobalContext;
import com.qq.e.comm.plugin.net.NetworkCallback;
import com.qq.e.comm.plugin.net.http.HttpRequest2;
import com.qq.e.comm.plugin.net.http.HttpResponse;
import com.qq.e.comm.plugin.net.response.ResultValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The ad plugin's utilities: config flags and reports. */
@RunWith(RobolectricTestRunner.class)
public class PluginConfigAndReportsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GlobalContext.getInstance().setContext(app);
    }

    @Test
    public void configFlagsFallBackToTheirDefaults() {
        int flags = AdFlagUtil.getPositionFlags("pos1");
        assertEquals(188 | 0x200 | 0x400 | 0x2000 | 0x4000, flags & ~0x10000);
        assertEquals(flags | 0x40 | 0x800, AdFlagUtil.getFlagsWithUser("pos1"));
        assertTrue(AdFlagUtil.isSpecialAdType(AdType.EXPRESS2.getValue()));
        assertEquals(50, AdConfigUtils.getAdConfigValue(AdType.SPLASH, "k"));
        assertTrue(CachedFlagUtil.isModeTwoOrOne());
        assertFalse(CachedFlagUtil.isModeTwoOrThree());
        assertTrue(ConfigSwitches.isFirstFlagOff());
        assertEquals(0, NetworkTypeUtil.resolveNetworkType("k"));
        assertEquals("h20", ActivityNameUtil.getAdActivityName());
        assertTrue(RandomUtil2.isWithinRatio(10, 10));
        assertFalse(RandomUtil2.isWithinRatio(0, 10));
        assertEquals("a" + "b240" + "b", StringAppendUtil.appendLimited("a", "b"));
        assertTrue(ValueChecks.isSuccess(new ResultValue(100)));
    }

    @Test
    public void aStringOverTheLimitIsNotJoined() {
        String original = repeat('x', 1500);
        String tooLong = repeat('y', 501);
        assertEquals(original, StringAppendUtil.appendLimited(original, tooLong));
        assertEquals(original, StringAppendUtil.appendLimitedWithTag(original, tooLong));
        assertEquals(original + "b121" + "y", StringAppendUtil.appendLimitedWithTag(original, "y"));
    }

    @Test
    public void aRateLimiterRunsOutOfTokensAndRefillsOverTime() {
        RateLimiter limiter = new RateLimiter(1);
        assertFalse(limiter.isThrottled());
        assertFalse(limiter.isThrottled());
        assertTrue(limiter.isThrottled());
        // one token a minute, asked for every half minute: the halves add up to the next token
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        assertTrue(limiter.isThrottled());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        assertFalse(limiter.isThrottled());
    }

    @Test
    public void reportPayloadsAreBuiltAndUrlsHandedToTheNetwork() throws Exception {
        String params = ReportHelper.buildErrorParams(new IllegalStateException("boom"), "extra").toString();
        assertTrue(params, params.contains("boom") && params.contains("extra"));
        ReportHelper.reportInterstitialError(AdType.UNIFIED_INTERSTITIAL, false, null, 3, new Exception("e"));

        List<String> failures = new ArrayList<>();
        HttpHelper.request("http://127.0.0.1:9/report?x=1", true, recorder(failures));
        assertEquals(1, failures.size());
        assertTrue(failures.get(0).contains("http://127.0.0.1:9/report?x=1"));

        assertEquals("http://h/p?h102=v%20w", UrlUtil.appendParam("http://h/p", "v w"));
        assertEquals("http://h/p?a=1&h102=v", UrlUtil.appendParam("http://h/p?a=1", "v"));

        // a lost bid with no winner fires the failure URL with the ad id and code
        BiddingReporter.reportBidResult(0, 2, "token", "ad1", null, null, new IBidding() { });
        boolean fired = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NetworkManager")) {
            fired |= item.msg.endsWith("b228?b225=ad1&h190=5051");
        }
        assertTrue(fired);

        // the cipher lives behind the plugin's native bridge, which is not here: the payload comes back empty
        assertEquals("", Encryptor.encryptReport("pos1"));
        assertEquals("", Encryptor.encrypt(""));
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                AppVersionUtil.getPackageVersion(app.getPackageName(), 0));
        assertNull(AppVersionUtil.getPackageVersion("com.example.absent", 10000));
    }

    @Test
    public void anEmptyUrlIsDropped() {
        List<String> failures = new ArrayList<>();
        HttpHelper.request("", true, recorder(failures));
        HttpHelper.request(null, false, recorder(failures));
        UrlReporter.reportUrl("");
        assertTrue(failures.isEmpty());
    }

    private static NetworkCallback recorder(final List<String> failures) {
        return new NetworkCallback() {
            @Override
            public void onResponse(HttpRequest2 request, HttpResponse response) {
            }

            @Override
            public void onFailure(Exception e) {
                failures.add(e.getMessage());
            }
        };
    }

    private static String repeat(char c, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(c);
        }
        return sb.toString();
    }
}
