package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.storage.MmkvStore;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {

    @Test
    public void onlyTheCountedEventIsCountedAndOnlyWhenWhitelistedHanded() {
        String counted = Base64DecryptUtils.decrypt(new byte[]{}, 80);
        String eventCount = HexDecryptUtils.decrypt(new byte[]{}, 64) + "banner";
        String sourceCount = HexDecryptUtils.decrypt(new byte[]{}, 35) + "banner";
        AnalyticsManager hub = AnalyticsManager.getInstance();
        List<String> heard = new ArrayList<>();
        hub.setAppointEventListener((event, data) -> heard.add(event));
        HashMap<String, String> data = new HashMap<>();
        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 227), "banner");
        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 177), "banner");
        data.put(HexDecryptUtils.decrypt(new byte[]{}, 81), "feed");

        hub.event("other", data);
        assertEquals(0, MmkvStore.getInt(eventCount, 0));

        hub.event(counted, data);
        assertEquals(1, MmkvStore.getInt(eventCount, 0));
        assertEquals(1, MmkvStore.getInt(sourceCount, 0));
        assertTrue(heard.isEmpty());

        hub.registerMonitorEvent(new ArrayList<>(Collections.singletonList(counted)));
        hub.event(counted, data);
        assertEquals(Collections.singletonList(counted), heard);
    }
}
