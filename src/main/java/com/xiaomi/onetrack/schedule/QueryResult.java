package com.xiaomi.onetrack.schedule;

import com.xiaomi.onetrack.model.EventRecord;

import java.util.ArrayList;

/** The records due for a ping, and whether the query read the store to its end. */
public class QueryResult {
    public final int count;
    public final ArrayList<EventRecord> records;
    public final boolean finished;

    public QueryResult(int count, ArrayList<EventRecord> records, boolean finished) {
        this.count = count;
        this.records = records;
        this.finished = finished;
    }
}
