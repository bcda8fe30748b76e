package app.lanmerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import celb.work.SKUPlayerAcitvity;

/**
 * The install popup: a downloaded app's install reaches the install receiver the ad layer registered, and the popup
 * on the current activity opens the app.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallPopupTest {

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anInstallAfterADownloadShowsThePopupAndOpenLaunchesTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.ex.newapp";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.ex.newapp";
        shadowOf(app.getPackageManager()).installPackage(info);
        SKUPlayerAcitvity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        // the ad layer's receiver task registers the install receiver in the background
        for (int i = 0; i < 200 && shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(w -> w.broadcastReceiver instanceof InstallReceiver); i++) {
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();

        BaseAdInfo ad = new BaseAdInfo();
        ad.id = 9;
        ad.packageName = "com.ex.newapp";
        ad.deeplink = "newapp://home";
        ad.brand = "Brand";
        ad.popupActivate = true;
        ad.parameters = new BaseAdInfo.Parameters();
        ad.parameters.popStyle = "POPUP_A";
        ad.downloadStartTime = System.currentTimeMillis();
        PopupManager manager = PopupManager.getInstance();
        manager.addPendingInstall(ad);

        app.sendBroadcast(new Intent("b26", Uri.parse("h173:com.ex.newapp")));
        ShadowLooper.idleMainLooper();
        LanmeRioEntry entry = manager.records.get(9L);
        assertNotNull(entry);
        assertEquals("POPUP_A", entry.getPopStyle());

        // style A: a dialog on the current activity; "open" launches the app. It sizes itself with the window
        // service, which it asks for by a hidden name: the host supplies the service under that label.
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService("h188", app.getSystemService(Context.WINDOW_SERVICE));
        manager.showPopup(entry, ActivatePopupStyleType.typeOf(entry.getPopStyle()), System.currentTimeMillis());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        find(dialog.getWindow().getDecorView(), ActivatePopupStyleViewA.class).openBtn.performClick();
        assertFalse(dialog.isShowing());
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("newapp://home"), launched.getData());
        assertEquals("com.ex.newapp", launched.getPackage());

        // style B: a floating window over the activity, removed after its exposure time
        manager.showPopup(entry, ActivatePopupStyleType.POPUP_B, System.currentTimeMillis());
        assertNotNull(find(activity.getWindow().getDecorView(), ActivatePopupStyleViewB.class));
        ShadowLooper.idleMainLooper(entry.getPopExposedTimeMillis() + 100, TimeUnit.MILLISECONDS);
        assertEquals(null, find(activity.getWindow().getDecorView(), ActivatePopupStyleViewB.class));
    }
}
