package app.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerInitializer;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.ex.xxzmc.mig.R;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.DeviceProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.core.storage.MmkvStore;
import app.work.ExitWorker;
import app.permission.PermissionHelper;
import celb.work.SKUPlayerAcitvity;
import registry.ModuleRegistry;

/**
 * Age gate: the registry's auth module is started at init off the main thread and reads the stored age; its
 * real-name dialog, shown on the game's screen, refuses a bad ID number before anything is sent; a minor's
 * countdown queues the exit worker, whose dialog closes the game.
 */
@RunWith(RobolectricTestRunner.class)
public class AgeGateTest {

    SKUPlayerAcitvity launcher;

    /** Starts the game with an age of 20 stored under the hidden name the gate reads; returns the gate once it has read it. */
    NoticeDialog startGate() throws Exception {
        MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 92), "20");
        launcher = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        NoticeDialog gate = NoticeDialog.getInstance(); // made here first: the gate's thread would race this call
        PermissionHelper.getInstance(launcher).callback.onSuccess(); // what the agreement's accept button does
        for (int i = 0; i < 50 && gate.age != 20; i++) {
            Thread.sleep(100);
        }
        return gate;
    }

    @Test
    public void initStartsTheAgeGateWhoseRealNameDialogRefusesABadIdNumber() throws Exception {
        assertTrue(ModuleRegistry.authService instanceof IdCardServiceImpl);
        Robolectric.setupContentProvider(WorkManagerInitializer.class);
        NoticeDialog gate = startGate();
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
        // a number that the checks throw on is refused, not passed
        assertNotEquals(HexDecryptUtils.decrypt(new byte[]{}, 248), IdCardValidator.verifyIdCard(null));

        // a minor's play time: the countdown's confirm queues the exit for when the time is up
        NoticeDialog.showCountdown(gate, launcher, "time left", "play-time", 60);
        ((TextView) gate.tipDialog.findViewById(R.id.kxu)).performClick();
        List<WorkInfo> exit = WorkManager.getInstance(launcher).getWorkInfosByTag("play-time").get();
        assertEquals(1, exit.size());
        assertFalse(gate.tipDialog.isShowing());

        // when it runs, the exit worker shows its dialog on the game's screen
        Executor executor = Executors.newSingleThreadExecutor();
        WorkerParameters params = new WorkerParameters(exit.get(0).getId(), Data.EMPTY, Collections.singleton("play-time"),
                new WorkerParameters.RuntimeExtras(), 0, executor, new WorkManagerTaskExecutor(executor),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        new ExitWorker(launcher, params).doWork();
        ShadowLooper.idleMainLooper();
        Dialog exitDialog = ShadowDialog.getLatestDialog();
        assertTrue(exitDialog.isShowing());
        assertEquals(launcher.getString(R.string.ckz), ((TextView) exitDialog.findViewById(R.id.dc3)).getText().toString());
    }

    @Test
    public void aNoticePolledOffTheMainThreadStartsTheAgeRecheckCountdown() throws Exception {
        NoticeDialog gate = startGate();
        // the channel config can't be read here: the wait limit and this device's maker let the preset notice through
        gate.waitLimit = 0;
        gate.allowedValues = new String[]{DeviceProbe.getDeviceInfo()};
        // the age the countdown reads back when it ends
        MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 218), "20");
        gate.age = 0;

        Thread poll = new Thread(gate::pollAndShowNotice);
        poll.start();
        poll.join(10000);
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);

        assertEquals(20, gate.age);
    }
}
