/*
 * Keeps one lazily created instance that owns the DownloadReceiver, the per-package TaskState map
 * the receiver writes, and a static map of package names. registerListener must run before any
 * listener hears broadcasts. Its first call registers the DownloadReceiver for one action and the
 * ReceiverHolder receiver for a scheme-filtered action delivered on a background handler; every
 * call adds the listener to the receiver's list.
 */
package app.download2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;

import app.download.receiver.DownloadReceiver;
import app.launch.intents.AppGlobals;
import app.launch.intents.AppLog;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.DownloadListener;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager2 {


    public static DownloadManager2 instance = null;
    public boolean registered = false;
    public DownloadReceiver receiver;
    public HashMap<String, TaskState> tasks=new HashMap<>();
   public static ConcurrentHashMap<String,String> installedPackages=new ConcurrentHashMap<>();
    /**
     * Captured once when the instance is constructed, so it holds whatever AppGlobals.getContext()
     * returned at that moment.
     */
    public Context appContext = AppGlobals.getContext();

    /**
     * Double-checked creation under the class lock lets only the first caller build the instance.
     */
    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2();
                }
            }
        }
        return instance;
    }

    public void registerListener(DownloadListener listener) {
        AppLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 227), Base64DecryptUtils.decrypt(new byte[]{}, 126));
        // The registered flag makes both receiver registrations happen once; later calls go
        // straight to adding the listener.
        if (!registered) {
            AppLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 90), Base64DecryptUtils.decrypt(new byte[]{}, 233));
            IntentFilter filter=new IntentFilter();
            filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 229));
           receiver = new DownloadReceiver();
            appContext.registerReceiver(
                    receiver, filter
            );

            registered =true;

            // ReceiverHolder is created once under its class lock, and its receiver is the one
            // registered below with the scheme filter.
            if (ReceiverHolder.instance == null) {
                synchronized (ReceiverHolder.class) {
                    if (ReceiverHolder.instance == null) {
                        ReceiverHolder.instance = new ReceiverHolder();
                    }
                }
            }
            ReceiverHolder holder = ReceiverHolder.instance;
            IntentFilter schemeFilter = new IntentFilter();
            schemeFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 193));
            schemeFilter.addDataScheme(HexDecryptUtils.decrypt(new byte[]{}, 126));
            Context context = AppGlobals.getContext();
            BroadcastReceiver holderReceiver = holder.receiver;
            if (AppGlobals.context == null) {
                throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 206));
            }
            // Lazily start the background thread whose handler delivers the broadcasts
            if (AppGlobals.handler == null) {
                synchronized (AppGlobals.class) {
                    if (AppGlobals.handler == null) {
                        HandlerThread thread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 146) + AppGlobals.context.getPackageName());
                        if (!thread.isAlive()) {
                            thread.start();
                        }
                        AppGlobals.handler = new Handler(thread.getLooper());
                    }
                }
            }
            // The four-argument registerReceiver runs this receiver's onReceive on the handler
            // thread instead of the main thread; the null permission lets any sender reach it.
            context.registerReceiver(holderReceiver, schemeFilter, null, AppGlobals.handler);

        }

        // A null listener is ignored.
        if (listener != null) {
            receiver.listeners.add(listener);
        }

    }

    /**
     * Removes only the first matching occurrence. Before any registration the receiver is null, so
     * the call only logs.
     */
    public void unregisterListener(DownloadListener listener) {
        AppLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 137), Base64DecryptUtils.decrypt(new byte[]{}, 173));
        try {
            if ( receiver != null) {

                receiver.listeners.remove(listener);

            }

        } catch (Exception e) {
            AppLog.logException(HexDecryptUtils.decrypt(new byte[]{}, 160), Base64DecryptUtils.decrypt(new byte[]{}, 40), e);
        }
    }
}
