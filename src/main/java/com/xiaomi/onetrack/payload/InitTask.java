package com.xiaomi.onetrack.payload;

import android.content.Context;

/** Registers the library's action receiver off the caller's thread (ReceiverRegistry.init). */
public class InitTask implements Runnable {
    private final ReceiverRegistry registry;
    private final Context context;

    public InitTask(ReceiverRegistry registry, Context context) {
        this.registry = registry;
        this.context = context;
    }

    @Override
    public void run() {
        ReceiverRegistry.register(context);
    }
}
