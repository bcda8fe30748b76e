/*
 * Base for downloaders: subclasses implement startDownload and report through notifyCompleted or
 * notifyFailed, which forward to the single registered DownloadCallback.
 */
package app.download;

public abstract class DownloadTask {

    public DownloadCallback listener;

    public void setListener(DownloadCallback callback) {
        listener = callback;
    }

    public void notifyCompleted(String key, boolean success) {
        // Copied to a local so a concurrent setListener cannot change it between the check and the
        // call; with no listener the report is dropped.
        DownloadCallback callback = listener;
        if (callback != null) {
            callback.onComplete(key, success);
        }
    }

    public void notifyFailed(String key, int reason) {
        DownloadCallback callback = listener;
        if (callback != null) {
            callback.onDownloadFailed(key, reason);
        }
    }

    public abstract void startDownload(String key, String destinationPath, boolean allowTouchDown, boolean allowShake);
}
