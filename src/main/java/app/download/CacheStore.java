/*
 * Abstracts the key-to-string cache that DownloadManager2 reads, commits and turns into file
 * paths.
 */
package app.download;

public interface CacheStore {
    String readAndRelease(String key);

    boolean commit(String key, boolean success);

    String read(String key);

    String toPath(String key);
}
