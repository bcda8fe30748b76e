/*
 * Restarts upload scheduling for a NetworkReceiver: it first asks the receiver's handler to start
 * its async task, then, if the network is available, queues one delayed message for each of event
 * codes 0, 1 and 2 at Config's delay for that code. Any exception is logged and swallowed.
 */
package com.xiaomi.onetrack.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.Config;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.Logger;

public class StartupTask implements Runnable {
    public final NetworkReceiver owner;

    public StartupTask(NetworkReceiver receiver) {
        this.owner = receiver;
    }

    @Override
    public void run() {
        this.owner.handler.runAsync();

        try {
            boolean available = NetworkUtils.isAvailable();
            Logger.log(HexDecryptUtils.decrypt(new byte[]{13, 125, 17, 126, 31, 123, 47, 70, 43, 78, 60}, 88), Base64DecryptUtils.decrypt(
                    new byte[]{},
                    247) + available);
            if (available) {
                // Posts directly rather than through schedule(), so these messages are queued even
                // while a backoff check is pending; a code that already has a queued message keeps
                // it.
                for (int eventCode : new int[]{0, 1, 2}) {
                    int delay = Config.getDelay(eventCode);
                    if (!this.owner.handler.hasMessages(eventCode)) {
                        this.owner.handler.sendEmptyMessageDelayed(eventCode, delay);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 159), Base64DecryptUtils.decrypt(new byte[]{}, 180) + e);
        }

    }
}
