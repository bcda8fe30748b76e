/*
 * Creates one lazily built registry whose constructor hands an InitTask to TaskExecutor along with
 * the application context. Separately, register attaches the single shared ActionReceiver to a
 * given context for two actions, and it does not depend on init having run.
 */
package com.xiaomi.onetrack.payload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import task.TaskExecutor;

public class ReceiverRegistry {
    private static ReceiverRegistry instance;
    /**
     * One ActionReceiver instance serves every context passed to register.
     */
    private static BroadcastReceiver receiver = new ActionReceiver();
    private static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 150);

    private ReceiverRegistry(Context context) {
        // Passes the application context to the task so it holds a long-lived context instead of
        // the caller's.
        Context applicationContext = context.getApplicationContext();
        TaskExecutor.getInstance().execute(new InitTask(this, applicationContext));
    }

    /**
     * Only the first call creates the registry and starts InitTask; later calls, and their
     * contexts, are ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new ReceiverRegistry(context);
        }
    }

    public static void register(Context context) {
        registerActions(context);
    }

    private static void registerActions(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 178));
        intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 10));
        context.registerReceiver(receiver, intentFilter);
    }
}
