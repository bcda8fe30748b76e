/*
 * Backs CacheStore with a SplashAdRenderer disk cache whose entry names are MD5 hashes of the
 * caller's key. read opens an edit entry and parks it in pendingEntries, and commit later finishes
 * or aborts that same entry, so per key read must come before commit; readAndRelease instead reads
 * a finished snapshot. If opening the cache fails, create still returns a store, but with a null
 * diskCache, so read and readAndRelease return null and commit finds no entry to finish.
 */
package app.download;

import app.ad.util.Logger;
import app.ad.util.Md5Util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class DiskCacheStore implements CacheStore {

    /**
     * Edit entries opened by read, keyed by the caller's unhashed key and waiting for commit.
     */
    public ConcurrentHashMap<String, SplashAdRenderer.Entry> pendingEntries = new ConcurrentHashMap<>();
    public SplashAdRenderer diskCache;

    /**
     * On any exception the failure is logged and a store without a disk cache is returned, so
     * callers never receive null.
     */
    public static DiskCacheStore create(String dir, long maxSize) {
        try {
            DiskCacheStore diskCacheStore = new DiskCacheStore();
            File dirFile = new File(dir);
            SplashAdRenderer cache = SplashAdRenderer.open(dirFile, 1, 1, maxSize);
            diskCacheStore.diskCache = cache;

            return diskCacheStore;
        } catch (Exception e) {
            Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 237), Base64DecryptUtils.decrypt(new byte[]{}, 230), e);
        }

        return new DiskCacheStore();
    }

    @Override
    public String readAndRelease(String url) {
        String returnString = null;
        try {
            if (diskCache == null) return null;

            // Lookups use the hashed key; a missing snapshot leaves returnString null.
            SplashAdRenderer.Snapshot snapshot = diskCache.get(hashKey(url));
            if (snapshot != null) {
                returnString = snapshot.getString(0);
                // release the snapshot once the value is read
                snapshot.close();
                // flush the cache for making sure the internal journal line get updated
                diskCache.flush();
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 102), Base64DecryptUtils.decrypt(new byte[]{}, 118), e);
        }
        return returnString;
    }

    @Override
    public boolean commit(String key, boolean success) {
        // just try to commit the cache pending
        SplashAdRenderer.Entry entry = pendingEntries.get(key);
        // The entry is removed before it is finished, so a second commit for the same key finds
        // nothing and returns true.
        pendingEntries.remove(key);

        // With no pending entry nothing is touched and true is returned.
        if (entry != null) {
            try {
                if (success) {
                    entry.commit();
                } else {
                    entry.abort();
                }

                if (diskCache == null) return false;

                diskCache.flush();
            } catch (Exception e) {
                Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 65), HexDecryptUtils.decrypt(new byte[]{}, 245), e);

                return false;
            }

        }

        return true;
    }

    @Override
    public String read(String key) {
        try {
            if (diskCache == null) return null;
            // A null edit result parks nothing and the method falls through to return null.
            SplashAdRenderer.Entry entry = diskCache.edit(hashKey(key));
            if (entry != null) {
                SplashAdRenderer.Entry previous = pendingEntries.putIfAbsent(key, entry);
                // if there is already a put in progress with this key, don't overwrite it
                if (previous == null) {
                    // Value 0 of the entry is handed back while the entry stays parked until
                    // commit.
                    return entry.getString(0);
                } else
                    return null;
            }

        } catch (Exception e) {
            Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 3), HexDecryptUtils.decrypt(new byte[]{}, 2), e);
        }
        return null;
    }

    @Override
    public String toPath(String key) {
        // The path is the hashed key plus a constant suffix, so it names the same entry that
        // hashKey selects.
        return hashKey(key) + HexDecryptUtils.decrypt(new byte[]{}, 63);
    }

    /**
     * The same key always hashes to the same cache name.
     */
    public final String hashKey(String key) {
        return Md5Util.md5(key);
    }
}
