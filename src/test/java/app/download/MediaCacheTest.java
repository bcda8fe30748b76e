package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.storage.CacheCleaner;

/**
 * The media cache the ad layer's init task starts: loaders enqueue a URL and hear back.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaCacheTest {

    static void awaitSize(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 400 && list.size() < size; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    static List<String> listen(DownloadManager2 manager) {
        final List<String> heard = new CopyOnWriteArrayList<>();
        manager.addListener(new DownloadManager2.ManagerListener() {
            public void onSuccess(String url) {
                heard.add(url);
            }

            public void onFailure(String url) {
                heard.add(url);
            }
        });
        return heard;
    }

    @Test
    public void aLoaderEnqueuesAUrlAndHearsBackEachTime() throws Exception {
        ShadowLooper.idleMainLooper();
        AppDownloadManager manager = AppDownloadManager.getInstance();
        assertNotNull(manager);
        List<String> heard = listen(manager);
        String url = "http://127.0.0.1:9/ad.png";

        manager.enqueue("", false);
        assertTrue(manager.requested.isEmpty());

        // the fetch ends in an error here (the request method is hidden); the URL is released and can be fetched again
        manager.enqueue(url, false);
        awaitSize(heard, 1);
        assertEquals(1, heard.size());
        assertTrue(manager.requested.isEmpty());
        manager.enqueue(url, false);
        awaitSize(heard, 2);
        assertEquals(2, heard.size());
        assertNull(manager.getCacheUrl(url, false));
    }

    @Test
    public void aCacheFolderThatCannotBeOpenedLeavesAManagerThatStillAnswers() throws Exception {
        ShadowLooper.idleMainLooper();
        AppDownloadManager started = AppDownloadManager.getInstance();
        // a plain file stands where the cache's folder goes, so the disk cache cannot open
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{}, 236));
        CacheCleaner.deleteRecursive(folder);
        assertTrue(folder.createNewFile());
        AppDownloadManager.instance = null;
        try {
            AppDownloadManager.init(RuntimeEnvironment.getApplication());
            AppDownloadManager manager = AppDownloadManager.getInstance();

            manager.enqueue("http://127.0.0.1:9/ad.png", false);
            assertNull(manager.getCacheUrl("http://127.0.0.1:9/ad.png", false));
        } finally {
            AppDownloadManager.instance = started;
        }
    }

    @Test
    public void aDownloadTheTaskTurnsDownIsReleasedAndTold() {
        ShadowLooper.idleMainLooper();
        AppDownloadManager manager = AppDownloadManager.getInstance();
        List<String> heard = listen(manager);

        // a wifi-only download: the network here is not wifi
        manager.startDownload("http://127.0.0.1:9/wifi.png", false, true);

        assertEquals(1, heard.size());
        assertTrue(manager.requested.isEmpty());
        assertTrue(((DiskCacheStore) manager.store).pendingEntries.isEmpty());
    }
}
