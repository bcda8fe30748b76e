package com.talmetec;

import static org.junit.Assert.assertEquals;

import com.android.lib.string.decrypt.HexDecryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import app.core.storage.MmkvStore;

@RunWith(RobolectricTestRunner.class)
public class GameAnalyticsTest {

    @Test
    public void theFacadeReachesTheSessionThroughTheLoadedPlugin() {
        // every event the session tracks takes the next number of its counter
        String counter = HexDecryptUtils.decrypt(new byte[]{}, 13);
        int before = MmkvStore.getInt(counter, 0);

        AnalyticsFacade.logEventWithParams("open_shop", new HashMap<>());
        AnalyticsFacade.logLevelStart("1");
        AnalyticsFacade.logLevelFinish("1", "win");

        assertEquals(before + 3, MmkvStore.getInt(counter, 0));
    }
}
