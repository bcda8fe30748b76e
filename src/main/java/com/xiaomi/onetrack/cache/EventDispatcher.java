package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import task.TaskExecutor;

/** The event cache's receiver: hands each broadcast to an IntentActionTask off the main thread. */
public class EventDispatcher extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TaskExecutor.getInstance().execute(new IntentActionTask(this, intent));
    }
}
