/*
 * Registers DebugModeReceiver from a worker thread so that two broadcast actions can switch a
 * debug mode off or on at runtime. The receiver saves the choice with DebugFlags.saveFlag, applies
 * it with MimoSdk.setDebugOn, and then writes an error-level log line. As in ReceiverInitTask, the
 * registered flag only guards repeated init calls on the same instance.
 */
package app.init.tasks;

import app.ad.util.DebugFlags;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.MimoSdk;

@SuppressLint("LongLogTag")
public class ReceiverRegistrationTask implements InitTask {
    public boolean registered;

    @Override
    public boolean isMainThread() {
        return false;
    }

    @Override
    public void init(Application app) {
        if (registered) {
            return;
        }
        registered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 73));
        filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 162));
        app.registerReceiver(new DebugModeReceiver(), filter);
    }

    /**
     * Each matching broadcast sets the saved flag and the SDK debug switch to the same value, so
     * the two stay in step.
     */
    public static final class DebugModeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null context or intent is ignored. onReceive runs on the main thread because
            // registerReceiver was called without a Handler.
            if (context != null && intent != null) {
                String action = intent.getAction();
                String tag;
                String msg;
                if (TextUtils.equals(action,
                        HexDecryptUtils.decrypt(new byte[]{}, 168))) {
                    DebugFlags.saveFlag(false);
                    MimoSdk.setDebugOn(false);
                    tag = HexDecryptUtils.decrypt(new byte[]{}, 234);
                    msg = Base64DecryptUtils.decrypt(new byte[]{}, 32);
                } else {
                    // Any action other than the two expected ones returns here, before any flag
                    // changes or log output.
                    if (!TextUtils.equals(action,
                            Base64DecryptUtils.decrypt(new byte[]{}, 105))) {
                        return;
                    }
                    DebugFlags.saveFlag(true);
                    MimoSdk.setDebugOn(true);
                    tag = Base64DecryptUtils.decrypt(new byte[]{}, 65);
                    msg = HexDecryptUtils.decrypt(new byte[]{}, 117);
                }
                // This line is reached only after one of the two branches has set both tag and
                // msg.
                Log.e(tag, msg);
            }
        }
    }
}
