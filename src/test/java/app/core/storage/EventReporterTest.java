package app.core.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.EventStoreTest;
import registry.ModuleRegistry;
import sdk.analytics.api.TrackerServiceImpl;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    @Test
    public void anAdEventReachesTheGameAnalyticsThroughTheRegistrysEventListener() {
        assertTrue(ModuleRegistry.eventListener instanceof TrackerServiceImpl);
        int before = EventStoreTest.eventNumber();
        HashMap<String, String> adInfo = new HashMap<>();
        adInfo.put("adId", "a1");

        // as AdReporter.reportAdInfo calls it
        EventReporter.reportEvent(RuntimeEnvironment.getApplication(), "ad_show", adInfo);

        assertEquals("ad_show", adInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 216)));
        assertEquals(before + 1, EventStoreTest.eventNumber());
    }
}
