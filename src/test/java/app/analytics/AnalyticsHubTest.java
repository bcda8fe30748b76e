package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.sdk.Tracking;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHubTest {

    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void theStartLoadsThePluginsNamedInTheAssetAndEventsAndPaymentsReachThem() {
        // both plugins named in the asset were loaded and found available
        assertTrue(lastLog("UMConfigure").startsWith("init"));
        assertTrue(Tracking.debugMode);
        assertEquals(MobclickAgent.PageMode.LEGACY_MANUAL, MobclickAgent.pageMode);

        HashMap<String, String> args = new HashMap<>();
        args.put("level", "3");
        AnalyticsManager.getInstance().event(HexDecryptUtils.decrypt(new byte[]{}, 162), args);
        assertTrue(lastLog("MobclickAgent").contains("level=3"));

        AnalyticsManager.getInstance().pay(6.0, "coins", 1, 60.0, 2);
        assertEquals("pay 6.0 coins 1 60.0 2", lastLog("UMGameAgent"));
        AnalyticsManager.getInstance().pay(6.0, 60.0, 2);
        assertEquals("pay 6.0 60.0 2", lastLog("UMGameAgent"));
    }
}
