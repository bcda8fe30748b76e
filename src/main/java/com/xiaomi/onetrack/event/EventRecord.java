/*
 * Builds an EventPayload for one event from its name, app id, session id and a JSON string of
 * extras, stamps the current time in milliseconds, and reads the event type from ConfigManager2
 * keyed by the event name and session id.
 */
package com.xiaomi.onetrack.event;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.payload.EventPayload;
import com.xiaomi.onetrack.util.Logger;

import org.json.JSONObject;

public class EventRecord extends EventPayload {
    private static final String LOG_TAG = null;

    public EventRecord(String eventName, String appId, String sessionId,
                       String extras) {
        try {
            setEventName(eventName);
            setSessionId(sessionId);
            setAppId(appId);
            setCreateTime(System.currentTimeMillis());
            setExtras(new JSONObject(extras));
            setEventType(ConfigManager2.getInstance().getInt(eventName, sessionId,
                    HexDecryptUtils.decrypt(new byte[]{}, 34), 1));
        } catch (Exception e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 215),
                    HexDecryptUtils.decrypt(new byte[]{}, 58) + e.toString());
        }
    }
}
