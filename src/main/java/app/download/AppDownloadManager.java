/*
 * Builds one shared download manager on the first init call, wiring a disk cache store capped at
 * 200 * 1024 * 1024 = 209,715,200 bytes to a FileDownloader, and hands it out through getInstance.
 */
package app.download;

import app.ad.util.ResultHandler;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class AppDownloadManager extends DownloadManager2 {

    public static volatile AppDownloadManager instance = null;

    public AppDownloadManager(CacheStore store, DownloadTask task) {
        super(store, task);
    }

    public static void init(Context ctx) {
        if (instance == null) {
            synchronized (AppDownloadManager.class) {
                // Double-checked locking: the volatile field lets the outer check skip the lock
                // once set, and this inner check stops two racing threads from each building a
                // manager.
                if (instance == null) {
                    // create the cache store
                    CacheStore store = DiskCacheStore.create(ResultHandler.application(ctx, Base64DecryptUtils.decrypt(new byte[]{}, 236)), 200 * 1024 * 1024);
                    FileDownloader task = new FileDownloader(ctx);

                    AppDownloadManager physicalDecorator = new AppDownloadManager(store, task);

                    instance = physicalDecorator;
                }
            }
        }
    }

    /**
     * Returns null until init has run.
     */
    public static AppDownloadManager getInstance() {
        return instance;
    }
}
