// Stand-in for the landing-page SDK's download listener (landingpage.sdk.DownloadListener).
package com.miui.zeus.landingpage.sdk;

public interface DownloadListener {
    void onDownloadStarted(String packageName);

    void onDownloadPaused(String packageName);

    void onDownloadProgressUpdated(String packageName, int progress);

    void onDownloadFinished(String packageName);

    void onDownloadFailed(String packageName, int errorCode);

    void onInstallFailed(String packageName, int errorCode);

    void onCancelDownload(String packageName);

    void onInstallStart(String packageName);

    void onInstallSuccess(String packageName);
}
