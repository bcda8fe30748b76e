/*
 * Registers an InstallReceiver on the Application for two actions and one data scheme, running
 * from a worker thread.
 */
package app.init.tasks;

import android.app.Application;
import android.content.IntentFilter;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.lanmerio.InstallReceiver;

public class ReceiverInitTask implements InitTask {

    /**
     * This flag only blocks a second init on the same instance, and initAll creates a new instance
     * on each run.
     */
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
        filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 26));
        filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 193));
        // Because a data scheme is set, only intents whose data uses that scheme match this
        // filter.
        filter.addDataScheme(HexDecryptUtils.decrypt(new byte[]{}, 173));
        app.registerReceiver(new InstallReceiver(), filter);
    }
}
