/*
 * Sends one of two broadcast intents through the SDK's Application object, one pair for stopping
 * and one for starting. The logout flag picks which action string is used in each pair.
 */
package app.analytics.tracker;

import app.ad.util.SdkEnvironment;

import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class BroadcastSender {

    public static void sendStopBroadcast(boolean logout) {
        Intent intent;
        if (logout) {
            intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 9));
        } else {
            intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 103));
        }
        // The intent has only an action set, so no extras travel with it.
        SdkEnvironment.getApplication().sendBroadcast(intent);
    }

    public static void sendStartBroadcast(boolean logout) {
        Intent intent;
        if (logout) {
            intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 163));
        } else {
            intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 144));
        }
        SdkEnvironment.getApplication().sendBroadcast(intent);
    }
}
