package app.download2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.miui.zeus.landingpage.sdk.DownloadListener;
import com.miui.zeus.landingpage.sdk.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.launch.intents.IntentLauncher;

/**
 * The download status hub and the landing-URL opener, reached through their public calls once the ad layer has
 * started (its landing-page task sets the context they use).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadStatusTest {

    @Test
    public void listenersHearADownloadsStatusAndALandingUrlOpensTheWebScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper();
        final List<String> heard = new CopyOnWriteArrayList<>();
        DownloadListener listener = (DownloadListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DownloadListener.class}, (proxy, method, args) -> {
                    heard.add(method.getName() + " " + args[0]);
                    return null;
                });
        DownloadManager2 hub = DownloadManager2.getInstance();
        hub.registerListener(listener);
        assertTrue(hub.registered);

        // the hub registers one label and its receiver compares another: the status reaches it by its own action
        Intent started = new Intent("h190").putExtra("b32", "com.ex.newapp").putExtra("b56", 1);
        hub.receiver.onReceive(app, started);
        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("onDownloadStarted com.ex.newapp", heard.get(0));
        assertEquals(1, hub.tasks.get("com.ex.newapp").status);

        assertFalse(IntentLauncher.openWebView("", false, 0));
        assertTrue(IntentLauncher.openWebView("h143page", true, 0));
        assertEquals(WebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
