package app.init.tasks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;

import com.miui.zeus.mimo.sdk.MimoSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ad.util.SdkEnvironment;

/**
 * The init task runner's failure path and the debug receiver's switch.
 */
@RunWith(RobolectricTestRunner.class)
public class InitTaskRulesTest {

    public abstract static class BrokenTask implements InitTask {
    }

    public static class RecordingTask implements InitTask {
        static final AtomicBoolean ran = new AtomicBoolean();

        public boolean isMainThread() {
            return true;
        }

        public void init(Application app) {
            ran.set(true);
        }
    }

    @Test
    public void aTaskThatCannotBeMadeIsSkippedAndTheRestRun() throws Exception {
        List<Class<? extends InitTask>> saved = InitTaskRunner.taskClasses;
        InitTaskRunner.taskClasses = new ArrayList<>();
        InitTaskRunner.taskClasses.add(BrokenTask.class);
        InitTaskRunner.taskClasses.add(RecordingTask.class);
        try {
            InitTaskRunner.initAll(SdkEnvironment.getApplication());
            ShadowLooper.idleMainLooper();
            assertTrue(RecordingTask.ran.get());
        } finally {
            InitTaskRunner.taskClasses = saved;
        }
    }

    @Test
    public void theDebugReceiverSwitchesTheSdkDebugFlag() {
        Application app = SdkEnvironment.getApplication();
        BroadcastReceiver receiver = new ReceiverRegistrationTask.DebugModeReceiver();
        receiver.onReceive(app, new Intent("b105"));
        assertTrue(MimoSdk.debugOn);
        receiver.onReceive(app, new Intent("h168"));
        assertFalse(MimoSdk.debugOn);
    }
}
