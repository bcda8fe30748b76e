package com.ralmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.lifecycle.hook.AppLifecycleHook;
import app.permission.PermissionHelper;
import app.report.upload.RemoteConfig;
import celb.work.SKUPlayerAcitvity;

/**
 * Agreement before init: the launcher asks for the agreement, and the SDK starts only once it is accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    @Before
    public void startAfresh() {
        // the helper and the hook keep their state in statics, which outlive a test
        PermissionHelper.instance = null;
        AppLifecycleHook.initialized = false;
        RemoteConfig.getShared().code = -1;
    }

    private AgreementDialogActivity agreementStartedBy(SKUPlayerAcitvity launcher) {
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AgreementDialogActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<AgreementDialogActivity> controller = Robolectric.buildActivity(AgreementDialogActivity.class, started);
        // its text colours are hidden strings, which Color.parseColor refuses
        assertThrows(IllegalArgumentException.class, controller::setup);
        return controller.get();
    }

    private static View button(Context context, int tag) {
        View view = new View(context);
        view.setTag(tag);
        return view;
    }

    @Test
    public void launcherAsksForTheAgreementAndAcceptStartsTheSdk() {
        SKUPlayerAcitvity launcher = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        assertFalse(AppLifecycleHook.initialized);

        AgreementDialogActivity agreement = agreementStartedBy(launcher);
        agreement.onClick(button(agreement, 2));

        assertTrue(AppLifecycleHook.initialized);
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void declineWithoutTheAskAgainKindCallsBackDenied() {
        RemoteConfig.getShared().code = 1;
        SKUPlayerAcitvity launcher = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();

        AgreementDialogActivity agreement = agreementStartedBy(launcher);
        agreement.onClick(button(agreement, 1));

        assertFalse(AppLifecycleHook.initialized);
        assertTrue(launcher.isFinishing());
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void alreadyGrantedCallsBackAtOnce() {
        Context app = RuntimeEnvironment.getApplication();
        // the grant is read under these hidden names (and written under others)
        app.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 162), Context.MODE_PRIVATE).edit()
                .putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 71), true).commit();
        assertTrue(PermissionHelper.getInstance(app).isGranted());

        SKUPlayerAcitvity launcher = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();

        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertTrue(AppLifecycleHook.initialized);
    }
}
