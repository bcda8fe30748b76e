/*
 * Holds one lazily built singleton that maps each ad info object to a single EventMessage.
 * getOrCreate looks up the EventMessage for an info, creating and storing it if absent. It then
 * attaches the caller's listener wrapped in a logging CallbackForwarder and starts the download
 * from the info's action URL and package name unless it has already started. Repeated calls for an
 * equal info therefore reuse one EventMessage and do not restart it.
 */
package app.download.callback;

import app.ad.util.Logger;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.HashMap;
import java.util.Map;

public class DownloadManager2<T extends BaseAdInfo> {
    public static volatile DownloadManager2 instance;

    /**
     * Double-checked locking on the volatile field ensures that only one instance is created even
     * when several threads race on the first call.
     */
    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2<>();
                }
            }
        }
        return instance;
    }

    /**
     * Lookup relies on the info type's equals and hashCode, and nothing here removes entries.
     */
    public Map<T, EventMessage> handlers = new HashMap<>();

    public EventMessage getOrCreate(Context context, T info, SplashAdRenderer listener) {
        // A fresh wrapper is made on each call. A null listener leaves whatever listener the
        // EventMessage already has.
        CallbackForwarder splashAdRenderer = listener != null ? new CallbackForwarder(listener) : null;
        EventMessage eventMessage = handlers.get(info);
        if (eventMessage == null) {
            eventMessage = new EventMessage(context);
            handlers.put(info, eventMessage);
        }
        if (splashAdRenderer != null) {
            eventMessage.setListener(splashAdRenderer);
        }
        // The started flag keeps repeated requests for the same info from launching the download
        // twice.
        if (!eventMessage.started) {
            eventMessage.startDownload(info.getActionUrl(), info.getPackageName());
        }
        return eventMessage;
    }

    // Logs every callback; only some of them are passed on to the wrapped listener.
    public static class CallbackForwarder implements SplashAdRenderer {
        /**
         * Called without a null check in the forwarding methods; getOrCreate only builds a
         * forwarder around a non-null listener.
         */
        public SplashAdRenderer delegate;

        public CallbackForwarder(SplashAdRenderer delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onStatusChanged(EventMessage manager, int status) {
            Logger.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 45), new Object[]{});
            delegate.onStatusChanged(manager, status);
        }

        @Override
        public void onDownloadFinished(EventMessage manager) {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 88),
                    Base64DecryptUtils.decrypt(new byte[]{}, 175));
            delegate.onDownloadFinished(manager);
        }

        /**
         * Paused, progress, install start and install success are only logged here; the delegate
         * never receives them.
         */
        @Override
        public void onDownloadPaused() {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 219),
                    HexDecryptUtils.decrypt(new byte[]{}, 227));
        }

        @Override
        public void onProgress(int percent) {
            // The logged message is a prefix followed by the percent value, for example the prefix
            // plus "75".
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 240)
                    + percent;
            Logger.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 199), msg);
        }

        @Override
        public void onDownloadCanceled(EventMessage manager) {
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 45),
                    Base64DecryptUtils.decrypt(new byte[]{}, 169));
            delegate.onDownloadCanceled(manager);
        }

        @Override
        public void onDownloadError(EventMessage manager, int error) {
            Logger.logDebugValues(Base64DecryptUtils.decrypt(new byte[]{}, 206), new Object[]{});
            delegate.onDownloadError(manager, error);
        }

        @Override
        public void onDownloadFailed(EventMessage manager, String msg) {
            Logger.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 191), new Object[]{});
            delegate.onDownloadFailed(manager, msg);
        }

        @Override
        public void onInstallStart() {
            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 196),
                    HexDecryptUtils.decrypt(new byte[]{}, 229));
        }

        @Override
        public void onInstallSuccess() {
            Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 211),
                    Base64DecryptUtils.decrypt(new byte[]{}, 44));
        }
    }
}
