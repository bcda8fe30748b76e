package app.lifecycle.hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics.AnalyticsManager;
import app.config.refresh.SessionTracker;
import app.module.init.ModuleInitService;
import registry.ModuleRegistry;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void androidStartsTheAppAndTheHookFansItOutToTheBoundModules() {
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(app instanceof MainApplication);
        assertTrue(AppLifecycleHook.applicationAttached && AppLifecycleHook.applicationCreated);
        assertSame(app, SdkBridge.getSharedInstance().getApplication());
        // attach and create reached the analytics hub (app handler) and the game analytics plugins (last handler)
        assertSame(app, AnalyticsManager.getInstance().getApplication());
        assertSame(app, SessionTracker.getInstance().context);
        assertTrue(ModuleRegistry.actionHandler instanceof ModuleInitService);
        // stage 0 at attach, stage 1 at create
        assertEquals(1, EventReporter.level);
    }
}
