package com.xiaomi.ad.common.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.ad.common.device.DeviceIdProvider;
import com.xiaomi.ad.common.io.FileUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The week-old cleanup the tracker's start posts, and the device helpers.
@RunWith(RobolectricTestRunner.class)
public class OneTrackCleanupTest {

    @Test
    public void startingTheTrackerRunsTheWeekOldCleanupOfTheEventCache() throws Exception {
        OneTrackManager.getInstance().init(RuntimeEnvironment.getApplication());

        // OldEventCleaner, posted by the event cache's start, reaches the database and ends on its hidden SQL
        assertTrue(OneTrackEventTest.awaitLog(item -> item.type == Log.WARN
                && item.tag.equals(Base64DecryptUtils.decrypt(new byte[]{}, 142))));
    }

    @Test
    public void aFailingIdMethodGivesNullAndFilesKeepWhatIsWritten() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the id provider class is hidden, so the id method fails and gives null
        assertNull(new DeviceIdProvider().getDeviceId(app));
        assertFalse(DeviceIdProvider.isDeviceIdAvailable());

        File file = new File(app.getFilesDir(), "note");
        assertTrue(FileUtils.writeString("text", file));
        assertEquals("text" + Base64DecryptUtils.decrypt(new byte[]{}, 96), FileUtils.readString(file));
        assertFalse(FileUtils.writeBytes(new byte[]{1}, new File(file, "under-a-file")));
    }
}
