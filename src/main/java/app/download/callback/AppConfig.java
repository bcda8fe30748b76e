/*
 * Turns download-status broadcasts into callbacks on one SplashAdRenderer listener, scoped to a
 * single task key. onReceive drops broadcasts whose action or key extra does not match. It then
 * reads three int extras on a worker pool thread and switches on the first to pick a static fire
 * helper. Each helper calls the matching notify method, which logs and forwards to the listener if
 * one is set. setListener ignores null, so clearListener is the only way to detach.
 */
package app.download.callback;

import app.ad.util.Logger;
import app.ad.util.ThreadPools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class AppConfig extends BroadcastReceiver {

    /**
     * Compared with the broadcast's key extra through TextUtils.equals, so a null key here matches
     * only broadcasts whose key extra is also missing or null.
     */
    public String taskKey;
    /**
     * May be null at any time; every notify method checks it before calling.
     */
    public SplashAdRenderer listener;

    public AppConfig(String taskKey) {
        this.taskKey = taskKey;
    }

    public static void firePaused(AppConfig config) {
        config.notifyPaused();
    }

    public static void fireCanceled(AppConfig config) {
        config.notifyCanceled();
    }

    public static void fireFailed(AppConfig config) {
        config.notifyFailed();
    }

    public static void fireError(AppConfig config, int errorCode) {
        config.notifyError(errorCode);
    }

    public static void fireSuccess(AppConfig config) {
        config.notifySuccess();
    }

    public static void fireStart(AppConfig config) {
        config.notifyStart();
    }

    public static void fireFinished(AppConfig config) {
        config.notifyFinished();
    }

    public static void fireProgress(AppConfig config, int percent) {
        config.notifyProgress(percent);
    }

    public static void fireStatus(AppConfig config, int action) {
        config.notifyStatus(action);
    }

    /**
     * The percent is passed on unchanged and is Integer.MIN_VALUE when the broadcast lacked that
     * extra.
     */
    public final void notifyProgress(int percent) {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 69),
                Base64DecryptUtils.decrypt(new byte[]{}, 253));
        // Reading the field once into a local means a clearListener on another thread between the
        // check and the call cannot cause a null dereference.
        SplashAdRenderer current = listener;
        if (current != null) {
            current.onProgress(percent);
        }
    }

    /**
     * A null argument keeps the current listener rather than clearing it.
     */
    public void setListener(SplashAdRenderer listener) {
        if (listener == null) {
            return;
        }
        this.listener = listener;
    }

    public final void notifySuccess() {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 230),
                HexDecryptUtils.decrypt(new byte[]{}, 216));
        SplashAdRenderer current = listener;
        if (current != null) {
            current.onInstallSuccess();
        }
    }

    public final void notifyPaused() {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 71),
                HexDecryptUtils.decrypt(new byte[]{}, 25));
        SplashAdRenderer current = listener;
        if (current != null) {
            current.onDownloadPaused();
        }
    }

    public final void notifyFailed() {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 217),
                Base64DecryptUtils.decrypt(new byte[]{}, 165));
        SplashAdRenderer current = listener;
        if (current != null) {
            // The listener gets null for both the manager and the message, because the broadcast
            // carries neither.
            current.onDownloadFailed(null, null);
        }
    }

    public final void notifyStatus(int action) {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 162),
                Base64DecryptUtils.decrypt(new byte[]{}, 229));
        SplashAdRenderer current = listener;
        if (current != null) {
            // The manager is null here; the status value is the action int extra from the
            // broadcast.
            current.onStatusChanged(null, action);
        }
    }

    public final void notifyCanceled() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 162),
                Base64DecryptUtils.decrypt(new byte[]{}, 209));
        SplashAdRenderer current = listener;
        if (current != null) {
            current.onDownloadCanceled(null);
        }
    }

    public void clearListener() {
        this.listener = null;
    }

    public final void notifyStart() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 222),
                Base64DecryptUtils.decrypt(new byte[]{}, 198));
        SplashAdRenderer current = listener;
        if (current != null) {
            current.onInstallStart();
        }
    }

    public final void notifyFinished() {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 234),
                HexDecryptUtils.decrypt(new byte[]{}, 64));
        SplashAdRenderer current = listener;
        if (current != null) {
            current.onDownloadFinished(null);
        }
    }

    public final void notifyError(int errorCode) {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 16),
                Base64DecryptUtils.decrypt(new byte[]{}, 200));
        SplashAdRenderer current = listener;
        if (current != null) {
            // The error code reaching here comes from the percent extra, as dispatched in
            // onReceive.
            current.onDownloadError(null, errorCode);
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A missing intent or an empty action ends handling before any extra is read.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        if (!Base64DecryptUtils.decrypt(new byte[]{}, 59).equals(action)) {
            return;
        }
        // Only broadcasts for this receiver's task key go on, so several receivers can share one
        // action without crossing events.
        String key = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 193));
        if (!TextUtils.equals(this.taskKey, key)) {
            return;
        }
        // Callbacks run on a worker pool thread rather than the thread that delivered the
        // broadcast, so listeners that touch UI must switch threads themselves.
        ThreadPools.WORKER_POOL.execute(new Runnable() {
            @Override
            public void run() {
                // A missing extra defaults to Integer.MIN_VALUE, which matches no case, so nothing
                // fires.
                int errorType = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 138), Integer.MIN_VALUE);
                int action = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 255), Integer.MIN_VALUE);
                int percent = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 181), Integer.MIN_VALUE);
                Logger.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 129), new Object[]{});
                // The first extra selects the event. For example, a value of -3 with percent 40
                // calls onProgress(40), and a value of 1 calls onDownloadCanceled(null).
                switch (errorType) {
                    case -8:
                        firePaused(AppConfig.this);
                        break;

                    case -3:
                        fireProgress(AppConfig.this, percent);
                        break;

                    case -2:
                        // The percent extra doubles as the error code for this case.
                        fireError(AppConfig.this, percent);
                        break;

                    case 1:
                        fireCanceled(AppConfig.this);
                        break;

                    case 2:
                        fireFailed(AppConfig.this);
                        break;
                    // A value of 4 fires onInstallSuccess and then, falling through,
                    // onInstallStart as well.
                    case 4:
                        fireSuccess(AppConfig.this);
                        // falls through to the start callback
                    case 3:
                        fireStart(AppConfig.this);
                        break;
                    case 5:
                        // For case 5 the percent extra picks the sub-event: -3 gives
                        // onDownloadFinished, -2 gives onStatusChanged with the action extra, and
                        // any other value fires nothing.
                        switch (percent) {
                            case -3:
                                fireFinished(AppConfig.this);
                                break;
                            case -2:
                                fireStatus(AppConfig.this, action);
                                break;
                        }
                        break;
                }
            }
        });
    }
}
