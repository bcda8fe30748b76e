package com.xiaomi.onetrack.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.payload.EventPayload;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventBatch extends EventPayload {
    private static final String tag = null;

    private List<EventRecord> events = null;

    public EventBatch(String event, String appId, String tripId, String content) {
        super();
        try {
            setEventName(event);
            setSessionId(tripId);
            setAppId(appId);
            setCreateTime(System.currentTimeMillis());
            JSONObject evt = new JSONObject(content);
            JSONObject realEvents = evt.getJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 37));
            setExtras(evt);

            int priority = ConfigManager2.getInstance().getInt(event, tripId,
                    Base64DecryptUtils.decrypt(new byte[]{}, 143), 0);
            setEventType(priority);

            // parse real event and keep realEvents in memory
            parseEvents(realEvents);

            // remove real event array
            stripEvents(realEvents);
        } catch (Exception e) {
            Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 211),
                    Base64DecryptUtils.decrypt(new byte[]{}, 112) + e.toString());
        }
    }

    private void stripEvents(JSONObject evt) {
        if (evt == null) {
            return;
        }
        if (evt.has(Keys.EVENTS)) {
            evt.remove(Keys.EVENTS);
        }
    }

    public List<EventRecord> getEvents() {
        return events;
    }

    public void parseEvents(JSONObject payload) {
        if (payload == null) {
            return;
        }
        try {
            JSONArray h = payload.optJSONArray(Keys.EVENTS);
            if (h != null && h.length() > 0) {
                List<EventRecord> events = new ArrayList<>();
                for (int i = 0; i < h.length(); i++) {
                    String ek = h.optString(i);
                    if (!TextUtils.isEmpty(ek)) {
                        // tag matching entries with a random UUID
                        if (ek.contains(Base64DecryptUtils.decrypt(new byte[]{}, 42))
                                && !ek.contains(HexDecryptUtils.decrypt(new byte[]{}, 189))) {
                            if (ek.contains(Base64DecryptUtils.decrypt(new byte[]{}, 30))) {
                                ek += HexDecryptUtils.decrypt(new byte[]{}, 98) + UUID.randomUUID().toString();
                            } else {
                                ek += HexDecryptUtils.decrypt(new byte[]{}, 16) + UUID.randomUUID().toString();
                            }
                        }

                        EventRecord record = new EventRecord();
                        record.setEventId(getEventName());
                        record.setExtra(getSessionId());
                        record.setTimestamp(getCreateTime());
                        record.setContent(getAppId());
                        record.setAppId(ek);
                        events.add(record);
                    }
                }
                this.events = events;
            }
        } catch (Throwable e) {
            Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 108),
                    HexDecryptUtils.decrypt(new byte[]{}, 99) + e.getMessage());
        }
    }
}
