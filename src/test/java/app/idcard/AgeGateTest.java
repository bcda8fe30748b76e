package app.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.core.storage.MmkvStore;
import app.permission.PermissionHelper;
import celb.work.SKUPlayerAcitvity;
import registry.ModuleRegistry;

/**
 * Age gate: the registry's auth module is started at init off the main thread and reads the stored age; its
 * real-name dialog, shown on the game's screen, refuses a bad ID number before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class AgeGateTest {

    @Test
    public void initStartsTheAgeGateWhoseRealNameDialogRefusesABadIdNumber() throws Exception {
        assertTrue(ModuleRegistry.authService instanceof IdCardServiceImpl);
        // an age stored under the hidden name the gate reads
        MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 92), "20");

        SKUPlayerAcitvity launcher = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        PermissionHelper.getInstance(launcher).callback.onSuccess(); // what the agreement's accept button does
        NoticeDialog gate = NoticeDialog.getInstance();
        for (int i = 0; i < 50 && gate.age != 20; i++) {
            Thread.sleep(100);
        }
        assertEquals(20, gate.age);

        // once the channel is known (its config table can't be read here) the gate shows the real-name dialog
        gate.showNoticeIfAllowed("c1");
        ShadowLooper.idleMainLooper();
        assertTrue(gate.mainDialog.isShowing());

        gate.accountInput.setText("Zhang San");
        gate.keyInput.setText("12345");
        gate.confirmButton.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(IdCardValidator.verifyIdCard("12345"), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, gate.loadingLayout.getVisibility());
    }
}
