package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import task.TaskExecutor;

/** BackoffHandler's receiver: on its broadcast, a StartupTask re-arms the upload messages. */
public class NetworkReceiver extends BroadcastReceiver {
    public final BackoffHandler handler;

    public NetworkReceiver(BackoffHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TaskExecutor.getInstance().execute(new StartupTask(this));
    }
}
