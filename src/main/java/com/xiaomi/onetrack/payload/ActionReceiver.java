/*
 * Handles broadcasts and, when the action matches either of two fixed action strings, writes one
 * of two info messages to the log; every other action is ignored.
 */
package com.xiaomi.onetrack.payload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger;

public final class ActionReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 179)) || action.equals(HexDecryptUtils.decrypt(new byte[]{}, 199))) {
            // The first message is chosen only when the action equals a third fixed string; every
            // other matching action gets the second message.
            String message = action.equals(HexDecryptUtils.decrypt(new byte[]{}, 185))
                    ? HexDecryptUtils.decrypt(new byte[]{}, 132)
                    : HexDecryptUtils.decrypt(new byte[]{}, 15);
            Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 33), message);
        }
    }
}
