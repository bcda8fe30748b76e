/*
 * Coordinates downloads: startDownload drops empty or already requested URLs, records the URL in
 * requested, opens a store entry via read and passes its value to the DownloadTask as destination.
 * The task reports back through completionListener, which clears requested, commits or aborts the
 * store entry and fans the outcome out to each ManagerListener. getCacheUrl looks up a finished
 * value in the store, optionally asking the proxy service first and committing a fresh entry.
 * requested and listeners are thread-safe collections because the callbacks change them without
 * taking the manager lock.
 */
package app.download;

import app.ad.util.Logger;
import app.ad.util.SdkEnvironment;
import app.ad.util.ThreadUtils;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.cache.MsaDiskLruCacheProxyService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class DownloadManager2 {

    public CacheStore store;

    public DownloadTask task;

    /**
     * URLs with a download in flight; blocks duplicate starts and is cleared by either callback.
     */
    public List<String> requested;

    /**
     * Copy-on-write, so notify loops can iterate while listeners are added or removed.
     */
    public CopyOnWriteArraySet<ManagerListener> listeners;

    public DownloadCallback completionListener = new DownloadCallback() {
        @Override
        public void onComplete(String s, boolean b) {
            // Only a true result hands the file to the background cache service through
            // cacheEntry.
            if (b) cacheEntry(s);
            // tell we have completed this downloading work, can receive other jobs
            requested.remove(s);
            // dispatch the event to others if we complete this downloading
            boolean result = store.commit(s, true);

            if (result) {
                notifyFailure(s);
            } else {
                notifySuccess(s);
            }

        }

        @Override
        public void onDownloadFailed(String key, int reason) {
            // Clears the in-flight mark first so the URL can be started again, then aborts the
            // pending store entry.
            requested.remove(key);
            store.commit(key, false);
            notifySuccess(key);
        }
    };

    public DownloadManager2(CacheStore store, DownloadTask task) {
        this.store = store;
        this.task = task;
        // Synchronized list because startDownload reads it under the manager lock while the
        // callbacks change it without one.
        requested = Collections.synchronizedList(new ArrayList<>());
        listeners = new CopyOnWriteArraySet<>();
        // Registers the completion listener so the task's notify calls reach this manager; a later
        // setListener on the same task would replace it.
        this.task.setListener(completionListener);
    }

    public void enqueue(String path, boolean isTouchDown) {
        // Shake is always off on this path.
        startDownload(path, isTouchDown, false);
    }

    public synchronized void addListener(ManagerListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(ManagerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Synchronized on the same monitor as startDownload and the listener methods, so a listener
     * that blocks here also holds up new downloads.
     */
    public final synchronized void notifySuccess(String adid) {
        Logger.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 249) + adid);

        for (ManagerListener listener : listeners) {
            if (listener != null) {
                listener.onSuccess(adid);
            }
        }

    }

    public final synchronized void notifyFailure(String adid) {
        Logger.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 59));

        for (ManagerListener listener : listeners) {
            if (listener != null) {
                listener.onFailure(adid);
            }
        }

    }

    public final void cacheEntry(final String adid) {
        // hand the downloaded file to the disk cache service in the background
        ThreadUtils.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A new service object is built on each call from the SDK application context.
                    MsaDiskLruCacheProxyService cache = new MsaDiskLruCacheProxyService(SdkEnvironment.getApplication());
                    // Only whether the returned code is 0 is used, to choose which message is
                    // logged.
                    int result = cache.a(store.toPath(adid));
                    if (result == 0) {
                        Logger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 129), Base64DecryptUtils.decrypt(new byte[]{}, 51));
                    } else {
                        Logger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 71), HexDecryptUtils.decrypt(new byte[]{}, 200) + result);
                    }
                } catch (Throwable e) {
                    Logger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 122) + e.getMessage());
                }

            }
        });

    }

    public synchronized void startDownload(String url, boolean allowTouchDown, boolean allowShake) {
        // Null or empty URLs are ignored and no callback fires.
        if (TextUtils.isEmpty(url)) return;
        // already requested, skip
        if (requested.contains(url)) {
            return;
        }

        // Marked before the task starts, so a callback fired synchronously from the task still
        // finds the URL and clears it.
        requested.add(url);
        Logger.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 48));

        // store.read opens the pending entry and supplies its value as the destination; if an
        // entry is already pending for the URL or the store has no cache, null is passed.
        task.startDownload(url, store.read(url), allowTouchDown, allowShake);
    }

    public String getCacheUrl(String source, boolean needCacheFile) {
        // Null or empty input yields null without touching the store.
        if (TextUtils.isEmpty(source)) return null;
        // look in the local store first
        String returnMemcacheValue = store.readAndRelease(source);
        if (returnMemcacheValue != null) {
            Logger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 106), HexDecryptUtils.decrypt(new byte[]{}, 73));
            return returnMemcacheValue;
        }
        // then ask the disk cache service, if requested
        if (needCacheFile) {
            try {
                MsaDiskLruCacheProxyService cache = new MsaDiskLruCacheProxyService(SdkEnvironment.getApplication());
                // Only whether the returned code is 0 matters here.
                int returnDiskCacheValue = cache.b(store.toPath(source));
                // on result 0, create and commit a store entry for the key
                if (returnDiskCacheValue == 0) {
                    Logger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 184), Base64DecryptUtils.decrypt(new byte[]{}, 174));
                    // read parks an edit entry and commit(true) finishes it, so the final
                    // readAndRelease can see it; the value returned by read is not used.
                    store.read(source);
                    store.commit(source, true);
                } else {
                    Logger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 98), HexDecryptUtils.decrypt(new byte[]{}, 71) + returnDiskCacheValue);
                }
            } catch (Throwable e) {
                Logger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 146), HexDecryptUtils.decrypt(new byte[]{}, 251) + e.getMessage());
            }

        }

        // we then check the store again if needed, since the cache entry may have been loaded
        return store.readAndRelease(source);
    }

    /**
     * Receives per-key outcomes dispatched by notifySuccess and notifyFailure.
     */
    public interface ManagerListener {
        void onSuccess(String adid);

        void onFailure(String adid);
    }
}
