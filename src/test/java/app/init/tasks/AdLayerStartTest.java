package app.init.tasks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.market.sdk.utils.AppGlobal;
import com.miui.zeus.landingpage.sdk.LandingPageSDK;
import com.miui.zeus.mimo.sdk.MimoSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.ad.util.SdkEnvironment;
import app.download.AppDownloadManager;
import app.lanmerio.InstallReceiver;
import app.launch.intents.AppGlobals;

/**
 * The ad layer as the app starts it: its init tasks, the current activity and the debug switch.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLayerStartTest {

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    static boolean registered(Application app, Class<?> type) {
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (type.isInstance(w.broadcastReceiver)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theAppStartsTheAdLayerAndItsSevenTasks() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        assertSame(app, SdkEnvironment.getContext());
        assertNotNull(SdkEnvironment.getSessionId());

        await(() -> AppGlobal.getContext() != null && registered(app, InstallReceiver.class)
                && registered(app, ReceiverRegistrationTask.DebugModeReceiver.class));
        assertSame(app, AppGlobal.getContext());
        assertTrue(registered(app, InstallReceiver.class));
        assertTrue(registered(app, ReceiverRegistrationTask.DebugModeReceiver.class));
        assertNotNull(AppDownloadManager.getInstance());
        assertSame(app, LandingPageSDK.context);
        assertSame(app, AppGlobals.context);

        // the debug receiver is registered under one label and compares others: a registered action is ignored
        app.sendBroadcast(new Intent("b73"));
        ShadowLooper.idleMainLooper();
        assertFalse(MimoSdk.debugOn);
    }
}
