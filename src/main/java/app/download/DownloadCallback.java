/*
 * Callback a DownloadTask uses to report, per key, a finished or failed download.
 */
package app.download;

public interface DownloadCallback {

    void onComplete(String adid, boolean result);

    void onDownloadFailed(String adid, int reason);
}
