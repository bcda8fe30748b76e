package app.lifecycle.hook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.tracking.callback.SessionEventTracker;
import app.permission.PermissionHelper;
import celb.work.SKUPlayerAcitvity;
import logging.LogManager;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

    @Test
    public void theLauncherInitsTheSdkAndTheModuleStageRunsTheRest() {
        // an activity resumed before init is kept and replayed once init runs
        Activity early = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(early, AppLifecycleHook.currentActivity);

        SKUPlayerAcitvity launcher = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        PermissionHelper.getInstance(launcher).callback.onSuccess(); // the agreement accepted

        assertTrue(AppLifecycleHook.initialized);
        assertTrue(SdkBridge.getSharedInstance().isReady());
        assertFalse(LogManager.getInstance().printer.enabled);
        assertNull(AppLifecycleHook.currentActivity);
        assertSame(launcher, SdkBridge.getSharedInstance().getCurrentActivity());

        // the module stage (a module is listed, so stage 2) comes 5 s later and runs initAfterLogin
        assertFalse(SdkBridge.getSharedInstance().userVerified);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(SdkBridge.getSharedInstance().userVerified);
        assertTrue(SessionEventTracker.getInstance().started);
    }

    @Test
    public void initWithoutOptionsStillStartsTheSdk() {
        AppLifecycleHook.initialized = false;
        AppLifecycleHook.init(RuntimeEnvironment.getApplication(), null);
        assertTrue(SdkBridge.getSharedInstance().isReady());
    }
}
