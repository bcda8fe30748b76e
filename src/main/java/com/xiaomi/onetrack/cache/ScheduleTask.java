package com.xiaomi.onetrack.cache;

/** Marks the handler's receiver as having reported the network once (BackoffHandler.runAsync). */
public class ScheduleTask implements Runnable {
    private final BackoffHandler handler;

    public ScheduleTask(BackoffHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        BackoffHandler.getRegistered(handler).set(true);
    }
}
