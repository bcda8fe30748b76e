package com.xiaomi.onetrack.util;

import java.util.concurrent.atomic.AtomicLong;

/** The running number each tracked event carries. */
public class EventSequencer {
    private final AtomicLong sequence = new AtomicLong();

    public long next() {
        return sequence.incrementAndGet();
    }
}
