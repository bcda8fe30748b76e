package sdk.analytics.bridge;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.uj.social.SocialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.permission.PermissionHelper;
import celb.work.SKUPlayerAcitvity;
import registry.ModuleRegistry;
import sdk.analytics.service.impl.AnalyticsServiceImpl;

/**
 * The social and analytics-service modules are bound in the registry; the hook's lifecycle reaches the social
 * module, which starts its hub and tells it the game's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistryModulesTest {

    @Test
    public void theHookReachesTheSocialModule() {
        assertTrue(ModuleRegistry.analyticsService instanceof SocialServiceImpl);
        assertSame(ModuleRegistry.analyticsService, ModuleRegistry.blockHandler);
        assertTrue(ModuleRegistry.pluginLifecycle instanceof AnalyticsServiceImpl);

        SKUPlayerAcitvity launcher = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        PermissionHelper.getInstance(launcher).callback.onSuccess();

        assertTrue(SocialManager.getInstance().initialized);
        assertSame(launcher, SocialManager.getInstance().currentActivity);
    }
}
