package app.lifecycle.hook;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.config.refresh.SessionTracker;
import app.permission.PermissionHelper;
import celb.work.SKUPlayerAcitvity;

@RunWith(RobolectricTestRunner.class)
public class ActivityFanOutTest {

    public static class WebViewScreen extends Activity {
    }

    @Test
    public void trackedActivitiesReachTheBridgeAndTheModulesAndKeywordsAreSkipped() {
        SKUPlayerAcitvity launcher = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        PermissionHelper.getInstance(launcher).callback.onSuccess(); // the agreement accepted
        SessionTracker.getInstance().lastActiveTime = 0;

        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        assertSame(game.get(), SdkBridge.getSharedInstance().getForegroundActivity());
        // the game analytics plugin marked the session active on create
        assertTrue(SessionTracker.getInstance().lastActiveTime > 0);

        game.pause();
        assertNull(SdkBridge.getSharedInstance().getForegroundActivity());

        // "webview" is a keyword of the shipped list: such screens are not tracked
        Activity web = Robolectric.buildActivity(WebViewScreen.class).setup().get();
        assertNotSame(web, SdkBridge.getSharedInstance().getCurrentActivity());
    }
}
