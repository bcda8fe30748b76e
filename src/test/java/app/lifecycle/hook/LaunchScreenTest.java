package app.lifecycle.hook;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.config.xml.LaunchViewTest;
import android.content.Intent;

import app.permission.PermissionHelper;
import celb.work.SKUPlayerAcitvity;
import com.ralmevio.AgreementDialogActivity;
import com.unity3d.player.UnityPlayer;

/**
 * The start run: boots the app from the manifest, shows the launcher, runs the main looper and saves the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreenTest {

    @Test
    public void bootsToTheGameScreenAndSavesIt() throws Exception {
        SKUPlayerAcitvity launcher = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        // Android's part: create the agreement screen the launcher started, then answer as its accept button does
        Intent agreement = shadowOf(launcher).getNextStartedActivity();
        try {
            Robolectric.buildActivity(AgreementDialogActivity.class, agreement).setup();
        } catch (RuntimeException e) {
            System.out.println("agreement screen: " + e);
        }
        PermissionHelper.getInstance(launcher).setGranted();
        PermissionHelper.getInstance(launcher).callback.onSuccess();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);

        assertSame(launcher, SKUPlayerAcitvity.sInstance);
        assertSame(launcher, UnityPlayer.currentActivity);
        assertTrue(SdkBridge.getSharedInstance().userVerified);

        LaunchViewTest.save(launcher.getWindow().getDecorView(), "target/screen.png");
    }
}
