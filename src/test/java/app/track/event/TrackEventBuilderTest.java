package app.track.event;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackEventBuilderTest {

    @Test
    public void builtEventFillsEventJson() throws Exception {
        TrackEvent event = new TrackEventBuilder().setEventId(7).setName("open").setLabel("home").setDuration(1500).build();

        JSONObject json = EventJson.fillParams(event, new HashMap<>());

        Map<String, Object> fields = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            fields.put(key, json.get(key));
        }
        assertEquals(Map.of("b38", "7", "b153", "open", "b116", "no_value", "h129", "no_value", "h187", "click",
                "h254", "home", "b245", "1500", "b200", "h213"), fields);
    }
}
