/*
 * Receives download and install lifecycle events. Methods that take an EventMessage get null when
 * called from AppConfig's broadcast dispatch.
 */
package app.download.callback;

public interface SplashAdRenderer {

    void onStatusChanged(EventMessage manager, int status);

    void onDownloadFinished(EventMessage manager);

    void onDownloadPaused();

    void onProgress(int percent);

    void onDownloadCanceled(EventMessage manager);

    void onDownloadError(EventMessage manager, int error);

    void onDownloadFailed(EventMessage manager, String msg);

    void onInstallStart();

    void onInstallSuccess();
}
