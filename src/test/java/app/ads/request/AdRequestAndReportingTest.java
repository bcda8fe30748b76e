package app.ads.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Tracker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import ad.error.AdErrorInfo;
import ad.event.report.EventMessage;
import ad.event.report.MonitorReporter;
import ad.loader.AdTracker;
import app.ad.util.SdkEnvironment;
import app.analytics.tracker.AnalyticsReporter;
import app.ads.sdk.core.internal.request.SplashAdRenderer;
import app.device.DeviceInfoBuilder;
import app.download.json.JsonPayload;
import app.download.json.JsonResponse;
import app.network.callback.DefaultRequestCallback;
import device.json.DeviceInfoJson;

/**
 * Device info, the ad request, ad analytics and monitoring, with the ad layer the app started.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRequestAndReportingTest {

    // The events tracked after the action: waits for the expected count, or a while when none is expected.
    static List<String> trackedAfter(int expected, Runnable action) throws InterruptedException {
        int before;
        synchronized (Tracker.tracked) {
            before = Tracker.tracked.size();
        }
        action.run();
        Thread.sleep(300);
        for (int i = 0; i < 200 && Tracker.tracked.size() < before + expected; i++) {
            Thread.sleep(50);
        }
        synchronized (Tracker.tracked) {
            return new ArrayList<>(Tracker.tracked.subList(before, Tracker.tracked.size()));
        }
    }

    @Test
    public void deviceInfoBuildsEachBlockWhenOneFails() throws Exception {
        Context context = SdkEnvironment.getContext();
        // the id block asks a provider this host lacks: it fails alone, the rest is built
        JSONObject json = DeviceInfoJson.buildDeviceJson(context, "slot-1");
        assertEquals("slot-1", json.getString("h197"));
        assertTrue(json.get("h151") instanceof JSONObject);
        assertFalse(json.has("b249"));

        JSONObject device = DeviceInfoBuilder.buildDeviceInfo(context);
        assertTrue(device.getBoolean("b179"));
        assertEquals(context.getPackageName(), DeviceInfoBuilder.buildAppInfo(context).getString("b153"));
    }

    @Test
    public void anAdRequestGoesThroughTheQueueAndEndsInOnError() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<AdErrorInfo> error = new AtomicReference<>();
        JsonPayload payload = new JsonPayload();
        payload.message = "slot-1";
        payload.callback = new AdCallback() {
            public void onAdsLoaded(List<BaseAdInfo> list) {
                done.countDown();
            }

            public void onError(AdErrorInfo errorInfo) {
                error.set(errorInfo);
                done.countDown();
            }
        };
        DefaultRequestCallback.getInstance().onResult(payload);

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNotNull(error.get());
        Thread.sleep(200);
        assertTrue(((DefaultRequestCallback) DefaultRequestCallback.getInstance()).requester.runningRequests.isEmpty());
    }

    @Test
    public void theQueueReadsAdsAndTheirConfigFromAResponse() throws Exception {
        JsonResponse response = JsonResponse.parse("{\"b251\":0,\"b189\":[{\"id\":7,\"packageName\":\"com.ex.target\"}],"
                + "\"h200\":{\"h187\":30,\"b180\":3}}");
        List<BaseAdInfo> ads = new SplashAdRenderer().parseAdList(response);
        assertEquals(1, ads.size());
        assertEquals(7, ads.get(0).getId());
        assertEquals(30, ads.get(0).getRefreshInterval());
        assertEquals(3, ads.get(0).getCirculationMaxTime());
        assertTrue(new SplashAdRenderer().parseAdList(JsonResponse.parse("{\"b251\":0}")).isEmpty());
    }

    @Test
    public void adAnalyticsTrackEventsUnlessDisabledOrWithoutTrackerId() throws Exception {
        List<String> tracked = trackedAfter(1, () -> AnalyticsReporter.reportEvent("load", "slot-1", "tag", 0, ""));
        assertEquals(1, tracked.size());
        assertTrue(tracked.get(0).startsWith("h59 b58 "));

        BaseAdInfo ad = new BaseAdInfo();
        ad.id = 7;
        assertEquals(1, trackedAfter(1, () -> AnalyticsReporter.reportAd("show", ad, "slot-1", "tag", 0, "")).size());

        assertTrue(trackedAfter(0, () -> AnalyticsReporter.sendAction("", AnalyticsReporter.buildAction("t", "", 0,
                SdkEnvironment.getContext(), "id", "tag", "", ""))).isEmpty());
        AnalyticsReporter.setEnabled(false);
        try {
            assertTrue(trackedAfter(0, () -> AnalyticsReporter.reportEvent("load", "slot-1", "tag", 0, "")).isEmpty());
        } finally {
            AnalyticsReporter.setEnabled(true);
        }
    }

    @Test
    public void monitoringAddsTheEventsMonitorUrls() throws Exception {
        final MonitorReporter<BaseAdInfo> reporter = new MonitorReporter<>(SdkEnvironment.getContext(), "key-1");
        final BaseAdInfo ad = new BaseAdInfo();
        ad.clickMonitorUrls = Arrays.asList("http://127.0.0.1/c?h255=%7B%22x%22%3A%22h134%22%7D");
        ad.viewMonitorUrls = Arrays.asList("http://127.0.0.1/v");

        List<String> click = trackedAfter(1, () -> reporter.reportAsync(AdEvent.CLICK, ad, new EventMessage()));
        assertEquals(1, click.size());
        assertTrue(click.get(0).contains("monitors [http://127.0.0.1/c?"));
        List<String> view = trackedAfter(1, () -> reporter.reportEvent(AdEvent.VIEW, ad));
        assertTrue(view.get(0).contains("monitors [http://127.0.0.1/v]"));
        // no ad: the action is tracked without monitor URLs
        List<String> none = trackedAfter(1, () -> reporter.reportEvent(AdEvent.VIEW, null));
        assertEquals(1, none.size());
        assertFalse(none.get(0).contains("monitors"));
    }

    @Test
    public void badMacroJsonKeepsTheUrlAndBadKeyJsonGivesAnEmptyMap() {
        MonitorReporter<BaseAdInfo> reporter = new MonitorReporter<>(SdkEnvironment.getContext(), "key-1");
        String url = "http://127.0.0.1/c?h255=notjson";
        assertEquals(url, reporter.replaceMacros(url, new EventMessage()));
        assertNull(reporter.replaceMacroList(null, Arrays.asList(url)));
        assertTrue(AdTracker.parseJsonMap("{bad").isEmpty());
        assertEquals("v", AdTracker.parseJsonMap("{\"k\":\"v\"}").get("k"));
    }
}
