package app.config.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class ConfigReadersTest {

    private static String b(int key) {
        return Base64DecryptUtils.decrypt(new byte[]{}, key);
    }

    private static String h(int key) {
        return HexDecryptUtils.decrypt(new byte[]{}, key);
    }

    @Test
    public void theSplashConfigIsReadAtStartAndTheXmlReadersReadWhatTheyAreGiven() {
        assertTrue(SplashConfig.getInstance().loaded);

        SimpleXmlConfig xml = SimpleXmlConfig.fromXml("<c><title>Game</title><empty/></c>");
        assertEquals("Game", xml.getValue("title", ""));
        assertEquals("none", xml.getValue("empty", "none"));
        assertNull(SimpleXmlConfig.fromXml("<c>"));
    }

    @Test
    public void remoteConfigLoadsTheFileConfigWhenTheAssetHasNone() throws Exception {
        // each part is looked up under one hidden key and read under another: the file carries both
        JSONArray items = new JSONArray().put(new JSONObject().put(b(237), "slot").put(h(153), "summary").put(b(175), 3));
        JSONObject group = new JSONObject().put(b(131), "Ads").put(h(103), 1).put(b(67), items);
        JSONArray groups = new JSONArray().put(group);
        JSONArray entries = new JSONArray().put(new JSONObject().put(b(61), "v").put(h(217), "/p"));
        JSONArray values = new JSONArray().put("x");
        JSONArray filters = new JSONArray().put(new JSONObject().put(Base64DecryptUtils.decrypt(new byte[]{52, 89, 106, 115, 110, 119, 61, 61, 10}, 146), values));
        JSONObject json = new JSONObject().put(b(54), 1).put(b(144), groups).put(b(6), 1).put(b(245), entries)
                .put(h(193), 1).put(h(55), filters);
        Context context = RuntimeEnvironment.getApplication();
        try (FileWriter out = new FileWriter(new File(context.getFilesDir(), b(49)))) {
            out.write("<config><" + h(116) + "><![CDATA[" + json + "]]></" + h(116) + "></config>");
        }

        RemoteConfig config = RemoteConfig.load(context);

        assertEquals(1, config.entries.size());
        assertEquals("/p", config.entries.get(0).path);
        assertEquals(3, config.findItem("ads", "SLOT").priority);
        assertEquals("x", config.filters.get(0).values.get(0));
        assertEquals(json.toString(), config.getSource());
    }
}
