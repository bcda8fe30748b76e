package com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

import app.core.storage.FileIntentUtils;
import app.notification.NotificationHelper;

/**
 * Receives the tap on a download's notification: the intent's one text extra is the download's url; a finished
 * download's file is opened and its notification removed.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String) {
                NotificationHelper helper = NotificationHelper.getInstance(context);
                File file = helper.getFile((String) value);
                if (file != null) {
                    helper.cancelByKey((String) value);
                    FileIntentUtils.openFile(context, file);
                }
            }
        }
    }
}
