/*
 * Links a package broadcast back to a stored ad and queues its popup. The package name in the
 * broadcast's data URI is the key into the popup manager's pending-install map, and the stored ad
 * info is queued only if its download started within the timeout.
 */
package app.lanmerio;

import app.ad.util.Logger;
import app.ad.util.TimeUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class InstallReceiver extends BroadcastReceiver {
    /**
     * This is the largest gap, counted from the ad's download start time, at which an install
     * still queues a popup. Older installs are dropped.
     */
    public static final long timeoutMillis = TimeUtils.DOWNLOAD_TIMEOUT_MS;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        // For a URI such as package:com.example.app, the scheme-specific part is com.example.app,
        // the same key addPendingInstall stores under.
        String packageName = data.getSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Logger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 209), packageName);
        // The entry is removed, not just read, so a second broadcast for the same package finds
        // nothing unless it was added again.
        BaseAdInfo adInfo = PopupManager.getInstance().removePendingInstall(packageName);
        if (adInfo == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime - adInfo.getDownloadStartTime() > timeoutMillis) {
            return;
        }
        PopupManager.getInstance().enqueueAd(adInfo, currentTime);
    }
}
