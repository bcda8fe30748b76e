package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.model.EventBatch;
import com.xiaomi.onetrack.model.EventRecord;
import com.xiaomi.onetrack.payload.EventPayload;

/** Stores the per-record pings a payload carries (an EventBatch's events) in the event store. */
public class LoadTask implements Runnable {
    private final EventStore store;
    private final EventPayload payload;

    public LoadTask(EventStore store, EventPayload payload) {
        this.store = store;
        this.payload = payload;
    }

    @Override
    public void run() {
        if (payload instanceof EventBatch && ((EventBatch) payload).getEvents() != null) {
            for (EventRecord record : ((EventBatch) payload).getEvents()) {
                EventStore.insert(store, record);
            }
        }
    }
}
