/*
 * Forwards an event to the listener registered in ModuleRegistry, first putting the event name
 * into the caller's map under a fixed key; with no listener registered, nothing is sent and the
 * map is left unchanged.
 */
package app.core.storage;

import android.content.Context;

import registry.ModuleRegistry;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

public class EventReporter {
    public static void reportEvent(Context context, String eventName, HashMap<String, String> eventData) {
        if (ModuleRegistry.eventListener != null) {
            eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 216), eventName);
            ModuleRegistry.eventListener.onEvent(context, Base64DecryptUtils.decrypt(new byte[]{}, 126), eventData);
        }
    }
}
