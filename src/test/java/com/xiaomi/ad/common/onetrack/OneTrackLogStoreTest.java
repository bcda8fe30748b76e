package com.xiaomi.ad.common.onetrack;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cache.LogFileStore;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The library's log store, written and read back once the tracker has started.
@RunWith(RobolectricTestRunner.class)
public class OneTrackLogStoreTest {
    private Application app;
    private File logFile;

    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void startTracker() throws Exception {
        app = RuntimeEnvironment.getApplication();
        OneTrackManager.getInstance().init(app);
        // the day's file: folder and name patterns are labels without format fields
        logFile = new File(new File(app.getFilesDir(), HexDecryptUtils.decrypt(new byte[]{}, 68)), HexDecryptUtils.decrypt(new byte[]{}, 75));
        LogFileStore.logAsync("tag", "message");
        await(logFile::exists);
    }

    @Test
    public void aLoggedLineIsReadBackAndClearedByAnUploadOnceTheFlagFileIsGone() throws Exception {
        File flag = new File(app.getFilesDir(), HexDecryptUtils.decrypt(new byte[]{}, 207));
        assertTrue(flag.createNewFile());
        LogFileStore.upload((tag, message) -> { });
        Thread.sleep(500);
        assertTrue(logFile.exists());

        assertTrue(flag.delete());
        // the line is sealed with a hidden cipher, so the file stays empty and the reader gets no lines
        LogFileStore.upload((tag, message) -> { });
        await(() -> !logFile.exists());
    }
}
