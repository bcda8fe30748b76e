package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;

import com.qq.e.comm.plugin.core.GlobalContext;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ad plugin's utilities: files, images, device, network and crypto. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PluginFilesImagesDeviceTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GlobalContext.getInstance().setContext(app);
    }

    @Test
    public void cacheFoldersAreMadeAndFilesWrittenReadAndMoved() throws Exception {
        File main = FileCacheUtils.getMainCacheDir();
        assertTrue(main.isDirectory());
        File file = new File(main, "f");
        assertTrue(FileCacheUtils.writeStringToFile(file, "content"));
        assertEquals("content", FileCacheUtils.readFileToString(file));
        assertEquals(file, FileCacheUtils.getCachedFile("f"));

        // the folder of the target does not exist yet, so renaming fails and the file is copied
        File moved = new File(FileCacheUtils.getDownloadDir(), "sub/f2");
        assertTrue(FileCacheUtils.moveFile(file, moved));
        assertEquals("content", FileCacheUtils.readFileToString(moved));
        assertEquals(7, FileCacheUtils.getDirSize(moved.getParentFile()));

        SharedPrefsUtil.putString2("k", "v");
        assertEquals("v", SharedPrefsUtil.getString2("k", ""));
        SamplingStore.getInstance().updateSampling("x");
    }

    @Test
    public void aMissingFileGivesAnEmptyString() {
        File missing = new File(app.getCacheDir(), "missing");
        assertEquals("", DigestUtil.digestFile(missing));
        assertNull(FileCacheUtils.readFileToString(missing));
        assertFalse(FileCacheUtils.moveFile(missing, new File(app.getCacheDir(), "other")));
    }

    @Test
    public void trimmingFreesWhatIsLeftAcrossFolders() throws Exception {
        long old = System.currentTimeMillis() - 100L * 3600 * 1000;
        File first = new File(app.getCacheDir(), "trim1");
        File second = new File(app.getCacheDir(), "trim2");
        File a = oldFile(first, "a", old);
        File b = oldFile(second, "b", old);
        File c = oldFile(second, "c", old + 1000);

        new CacheCleaner().trimFiles(Arrays.asList(first, second), 150);

        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue("the second folder frees only the 50 bytes still asked for", c.exists());
    }

    @Test
    public void imagesAreDecodedScaledAndGifsTold() throws Exception {
        Bitmap source = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        byte[] png = BitmapUtil2.bitmapToBytes(source, false);
        Bitmap decoded = BitmapUtil2.decodeByteArray(png);
        assertEquals(8, decoded.getWidth());
        Bitmap scaled = ImageUtil.decodeScaledBitmap(Base64.encodeToString(png, Base64.DEFAULT), 4, 2);
        assertEquals(4, scaled.getWidth());
        assertEquals(2, scaled.getHeight());

        File gif = new File(app.getCacheDir(), "a.gif");
        write(gif, "GIF89a-rest".getBytes());
        File notGif = new File(app.getCacheDir(), "a.png");
        write(notGif, png);
        assertTrue(BitmapUtil2.isGifFile(gif));
        assertFalse(BitmapUtil2.isGifFile(notGif));
        assertFalse(BitmapUtil2.isGifFile(new File(app.getCacheDir(), "none")));
    }

    @Test
    public void badBytesGiveNull() {
        assertNull(BitmapUtil2.decodeByteArray(new byte[]{1, 2, 3, 4}));
        assertNull(BitmapUtil2.decodeByteArray(null));
        assertNull(ImageUtil.decodeBitmap(""));
    }

    @Test
    public void noPermissionGivesNoWifiList() {
        assertNull(WifiScanUtil.getWifiList(app, 5));
    }

    @Test
    public void aConnectionFollowsNoRedirectWhenTheServerAnswers() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.createContext("/moved", exchange -> {
            exchange.getResponseHeaders().add("Location", "/ok");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            HttpURLConnection ok = (HttpURLConnection) new URL(base + "/ok").openConnection();
            assertSame(ok, NetworkUtil.followRedirects(ok));
            assertEquals(200, ok.getResponseCode());
            // the redirect header's name is a hidden string, so the next hop cannot be read
            HttpURLConnection moved = (HttpURLConnection) new URL(base + "/moved").openConnection();
            moved.setInstanceFollowRedirects(false);
            try {
                NetworkUtil.followRedirects(moved);
                throw new AssertionError("a redirect without a readable target must fail");
            } catch (IOException expected) {
                // error path
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void activityLifecycleTrackersFollowTheApp() {
        ForegroundMonitor monitor = ForegroundMonitor.getInstance();
        monitor.attach(app);
        ActivityStateTracker tracker = ActivityStateTracker.getInstance();
        app.registerActivityLifecycleCallbacks(tracker);
        final List<String> events = new ArrayList<>();
        monitor.addListener(new ForegroundMonitor.ForegroundListener() {
            @Override
            public boolean onBackground() {
                events.add("background");
                return true;
            }

            @Override
            public boolean onForeground() {
                events.add("foreground");
                return false;
            }
        });
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(monitor.isForeground());
        first.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(monitor.isForeground());
        assertEquals(Arrays.asList("foreground", "background"), events);

        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        assertEquals(second.hashCode(), tracker.getTopActivityHash());
    }

    @Test
    public void deviceHelpersAnswerAndTheReportIdPairIsRefreshed() {
        assertTrue(AppInfoUtil.isCurrentPackage(app));
        assertFalse(AppInfoUtil.isSystemApp(app));
        assertEquals(String.class, ReflectUtil2.classForName("java.lang.String"));
        // the RSA key and cipher names are hidden strings: encryption takes its error path and gives ""
        assertEquals("", RsaUtil.encryptToBase64("text"));
        new LogRunnable().run();
        assertEquals(DeviceIdProvider.getDeviceId(), AdPairProvider.getPair().second);
    }

    private static File oldFile(File dir, String name, long time) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        write(f, new byte[100]);
        assertTrue(f.setLastModified(time));
        return f;
    }

    private static void write(File f, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
    }
}
