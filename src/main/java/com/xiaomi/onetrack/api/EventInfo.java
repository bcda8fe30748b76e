package com.xiaomi.onetrack.api;

/** An event described by its caller, for EventPayload.buildEventJsonFromEvent. */
public interface EventInfo {
    String getEventName();

    String getSessionId();

    String getSessionToken();

    long getTimestamp();

    String getAppId();

    String getChannel();
}
