package app.core.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyValueStorageTest {

    @Test
    public void theStartOpensTheStoresAndTheirValuesOutliveARestart() {
        UptimeTracker uptime = UptimeTracker.getSharedInstance();
        long firstLaunch = uptime.firstLaunchTime;
        assertTrue(firstLaunch > 0 && uptime.startTime >= firstLaunch);

        MmkvStore.putString("s", "text");
        MmkvStore.putInt("i", 7);
        MmkvStore.putLong("l", 1L << 40);
        MmkvStore.putFloat("f", 1.5f);
        MmkvStore.putBoolean("b", true);
        PrefsUtils.putString3("p.", "s", "pref");
        PrefsUtils.putInt3("p.", "i", 3);

        // a restart opens the stores again over the same files
        PrefsUtils.sharedPreferences = null;
        PrefsUtils.init(RuntimeEnvironment.getApplication());
        MmkvStore.init(RuntimeEnvironment.getApplication());

        assertTrue(uptime.startTime >= firstLaunch);
        assertEquals("text", MmkvStore.getString("s", ""));
        assertEquals(7, MmkvStore.getInt("i", 0));
        assertEquals(1L << 40, MmkvStore.getLong("l", 0));
        assertEquals(1.5f, MmkvStore.getFloat("f", 0), 0);
        assertTrue(MmkvStore.getBoolean("b", false));
        assertEquals("pref", PrefsUtils.getString("p.", "s", ""));
        assertEquals(3, PrefsUtils.getInt("p.", "i", 0));
        assertTrue(PrefsUtils.contains("p.", "s"));

        MmkvStore.remove("s");
        assertFalse(MmkvStore.contains("s"));
        assertEquals("none", MmkvStore.getString("s", "none"));
    }
}
