/*
 * Forwards analytics events to TrackerDispatcher, always passing the Application taken from
 * SdkBridge's shared instance. Callers can send their own string properties, a bare event name, or
 * a map of arbitrary values turned into strings. For one particular event name, reportDefaultEvent
 * builds four properties itself, with values supplied by ValueResolver. Every reporting method
 * catches Throwable and only prints it, so a failed report never reaches the caller.
 */
package com.talmetec.events;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.evtelin.dispatch.TrackerDispatcher;
import com.resolver.ValueResolver;

import app.lifecycle.hook.SdkBridge;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class EventReporter {

    /**
     * Set only by startReport and read only by checkInitialized; nothing clears it.
     */
    private static boolean initialized;

    private EventReporter() {

    }

    /**
     * The caller's map is handed over as is; any Throwable from the bridge lookup or the dispatch
     * is printed and dropped.
     */
    public static void reportEvent(final String eventName, final HashMap<String, String> props) {
        try {
            TrackerDispatcher.getInstance().event(SdkBridge.getSharedInstance().getApplication(), eventName, props);
        } catch (final Throwable t) {
            t.printStackTrace();
        }
    }

    public static void reportDefaultEvent(final String eventName) {
        try {
            // Only a name equal to this decoded constant gets properties; every other name,
            // including a mismatch, goes to the property-less overload in the else branch.
            // TextUtils.equals also treats two nulls as equal.
            if (TextUtils.equals(eventName, Base64DecryptUtils.decrypt(new byte[]{}, 135))) {
                // Any failure while building the properties aborts the report
                HashMap<String, String> hashMap = new HashMap<>();
                // Each key is a decoded constant and each value is what ValueResolver.resolve
                // returns for another decoded constant.
                String regAdid = Base64DecryptUtils.decrypt(new byte[]{}, 140);
                hashMap.put(regAdid, ValueResolver.resolve(HexDecryptUtils.decrypt(new byte[]{}, 250)));
                String regGuid = HexDecryptUtils.decrypt(new byte[]{}, 110);
                hashMap.put(regGuid, ValueResolver.resolve(Base64DecryptUtils.decrypt(new byte[]{}, 234)));
                String timeStamp = Base64DecryptUtils.decrypt(new byte[]{}, 243);
                // Same resolve argument as the entry above, so both entries get values from
                // identical input.
                hashMap.put(timeStamp, ValueResolver.resolve(Base64DecryptUtils.decrypt(new byte[]{}, 234)));
                String fromPackageName = HexDecryptUtils.decrypt(new byte[]{}, 183);
                hashMap.put(fromPackageName, ValueResolver.resolve(HexDecryptUtils.decrypt(new byte[]{}, 127)));
                TrackerDispatcher.getInstance().event(SdkBridge.getSharedInstance().getApplication(), eventName, hashMap);
            } else {
                TrackerDispatcher.getInstance().event(SdkBridge.getSharedInstance().getApplication(), eventName);
            }
        } catch (final Throwable t) {
            t.printStackTrace();
        }
    }

    public static void startReport() {
        initialized = true;
    }

    public static void checkInitialized() {
        if (initialized == false) {

        }
    }

    /**
     * A null objectMap still sends the event, with an empty property map.
     */
    public static void reportMappedEvent(String eventName, Map<String, ?> objectMap) {

        try {
            HashMap<String, String> hashMap = new HashMap<>();
            if (objectMap != null) {
                Set<String> keys = objectMap.keySet();
                for (String key : keys) {
                    // Concatenation with "" turns a null value into "null" and any other value
                    // into its toString(); for example {count=3, id=null} becomes {"count"="3",
                    // "id"="null"}.
                    hashMap.put(key, objectMap.get(key) + "");
                }
            }
            TrackerDispatcher.getInstance().event(SdkBridge.getSharedInstance().getApplication(), eventName, hashMap);
        } catch (final Throwable t) {
            t.printStackTrace();
        }
    }
}
