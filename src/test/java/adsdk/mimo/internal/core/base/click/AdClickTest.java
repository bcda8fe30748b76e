package adsdk.mimo.internal.core.base.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.analytics.Tracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import ad.event.report.MonitorReporter;
import ad.AdServerStandIn;
import ad.util.AdInfoCache;
import app.download.callback.DownloadManager2;
import app.download.callback.SplashAdRenderer;
import app.lanmerio.InstallReceiver;
import app.lanmerio.PopupManager;

/**
 * Ad clicks with the ad layer the app started: open the installed app, download and install an APK, open the landing page.
 */
@RunWith(RobolectricTestRunner.class)
public class AdClickTest {
    static final byte[] APK = {'P', 'K', 3, 4, 1, 2, 3};

    Application app;
    AdClickHandler<BaseAdInfo> handler;
    HttpServer server;
    final AtomicInteger fetches = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        handler = new AdClickHandler<>(app, new MonitorReporter<BaseAdInfo>(app, "key-1"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            fetches.incrementAndGet();
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    static boolean tracked(String event) {
        synchronized (Tracker.tracked) {
            for (String line : Tracker.tracked) {
                if (line.contains("AdAction " + event + "{")) {
                    return true;
                }
            }
        }
        return false;
    }

    void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    Intent nextStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    static BaseAdInfo ad(long id) {
        BaseAdInfo ad = new BaseAdInfo();
        ad.id = id;
        return ad;
    }

    @Test
    public void aClickOpensTheInstalledAppByItsDeeplink() throws Exception {
        install("com.ex.target");
        BaseAdInfo ad = ad(1);
        ad.packageName = "com.ex.target";
        ad.deeplink = "target://open";
        ad.validationInfo = "v1";

        handler.onAdClick(ad, ClickAreaType.TYPE_PICTURE);
        Intent started = nextStarted();
        assertNotNull(started);
        assertEquals(Uri.parse("target://open"), started.getData());
        assertEquals("com.ex.target", started.getPackage());
        await(() -> tracked("APP_LAUNCH_SUCCESS_DEEPLINK"));
        assertTrue(tracked("APP_LAUNCH_SUCCESS_DEEPLINK"));
    }

    @Test
    public void noAdADisabledAreaOrASecondClickWithinASecondOpensNothing() throws Exception {
        install("com.ex.target");
        BaseAdInfo ad = ad(2);
        ad.packageName = "com.ex.target";
        ad.deeplink = "target://open";

        handler.onAdClick(null, ClickAreaType.TYPE_PICTURE);
        handler.onAdClick(ad, ClickAreaType.TYPE_ADMARK);
        assertFalse(handler.canHandleClick(ad, ClickAreaType.TYPE_ADMARK));
        Thread.sleep(300);
        assertNull(shadowOf(app).getNextStartedActivity());

        handler.onAdClick(ad, ClickAreaType.TYPE_PICTURE);
        handler.onAdClick(ad, ClickAreaType.TYPE_PICTURE);
        assertNotNull(nextStarted());
        Thread.sleep(300);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aClickDownloadsTheApkInstallsItAndCleansUpOnceInstalled() throws Exception {
        BaseAdInfo ad = ad(3);
        ad.appDownloadAd = true;
        ad.aa = true;
        ad.packageName = "com.ex.newapp";
        ad.deeplink = "newapp://open";
        ad.actionUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";

        handler.onAdClick(ad, ClickAreaType.TYPE_BUTTON);
        Intent installIntent = nextStarted();
        assertNotNull(installIntent);
        assertEquals("b26", installIntent.getAction());
        assertEquals("content", installIntent.getData().getScheme());
        File apk = new File(handler.downloadTask.filePath);
        assertTrue(apk.exists());
        // the download's start put the ad among the pending installs the install popup waits for
        assertNotNull(PopupManager.getInstance().pendingInstalls.get("com.ex.newapp"));

        // the user left the installer: a second click starts it again on the downloaded file, with no second fetch
        Thread.sleep(1100);
        handler.onAdClick(ad, ClickAreaType.TYPE_BUTTON);
        Intent again = nextStarted();
        assertNotNull(again);
        assertEquals("b26", again.getAction());
        assertEquals(installIntent.getData(), again.getData());
        assertEquals(1, fetches.get());

        // the system reports the package added: reported, the app launched as the ad asks, and the APK is removed
        install("com.ex.newapp");
        handler.installReceiver.onReceive(app, new Intent("b134", Uri.parse("package:com.ex.newapp")));
        Intent launched = nextStarted();
        assertNotNull(launched);
        assertEquals(Uri.parse("newapp://open"), launched.getData());
        assertEquals("com.ex.newapp", launched.getPackage());
        await(() -> !apk.exists() && tracked("APP_INSTALL_SUCCESS") && tracked("APP_LAUNCH_SUCCESS_DEEPLINK"));
        assertFalse(apk.exists());
        assertTrue(tracked("APP_INSTALL_SUCCESS"));
        assertTrue(tracked("APP_LAUNCH_SUCCESS_DEEPLINK"));
        assertTrue(handler.downloadTask.finished);
        assertNull(handler.installReceiver);
    }

    @Test
    public void aFailedDownloadAskedForAgainTellsTheNewListener() throws Exception {
        BaseAdInfo ad = ad(7);
        ad.actionUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/missing.apk";
        List<String> first = new CopyOnWriteArrayList<>();
        List<String> second = new CopyOnWriteArrayList<>();

        DownloadManager2.getInstance().getOrCreate(app, ad, AdServerStandIn.recorder(SplashAdRenderer.class, first));
        await(() -> first.contains("onDownloadError"));
        DownloadManager2.getInstance().getOrCreate(app, ad, AdServerStandIn.recorder(SplashAdRenderer.class, second));
        await(() -> second.contains("onDownloadError"));
        assertTrue(second.contains("onDownloadError"));
    }

    @Test
    public void aClickOpensTheLandingPageUnlessItHasNoUrl() throws Exception {
        BaseAdInfo ad = ad(4);
        ad.landingPageUrl = "http://127.0.0.1/page";

        handler.onAdClick(ad, ClickAreaType.TYPE_PICTURE);
        Intent started = nextStarted();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(4, started.getLongExtra("b65", 0));
        assertSame(ad, AdInfoCache.getAdInfo(4));

        Thread.sleep(1100);
        handler.onAdClick(ad(5), ClickAreaType.TYPE_PICTURE);
        Thread.sleep(300);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anInstallIsQueuedForItsPopupOnlyWhenPendingAndInTime() {
        BaseAdInfo ad = ad(6);
        ad.packageName = "com.ex.late";
        ad.popupActivate = true;
        ad.parameters = new BaseAdInfo.Parameters();
        ad.downloadStartTime = System.currentTimeMillis() - InstallReceiver.timeoutMillis - 1;
        Intent added = new Intent("b26", Uri.parse("h173:com.ex.late"));

        new InstallReceiver().onReceive(app, added);
        assertTrue(PopupManager.getInstance().records.isEmpty());

        PopupManager.getInstance().addPendingInstall(ad);
        new InstallReceiver().onReceive(app, added);
        assertNull(PopupManager.getInstance().pendingInstalls.get("com.ex.late"));
        assertTrue(PopupManager.getInstance().records.isEmpty());
    }
}
