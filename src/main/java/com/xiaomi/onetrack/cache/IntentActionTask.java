/*
 * Reacts to a received broadcast by posting an upload to UploadManager and triggering
 * UploadScheduler, but only for two specific intent actions.
 */
package com.xiaomi.onetrack.cache;

import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.schedule.UploadScheduler;
import com.xiaomi.onetrack.util.Logger;

public class IntentActionTask implements Runnable {

    public final EventDispatcher dispatcher;
    public final Intent intent;

    public IntentActionTask(EventDispatcher dispatcher, Intent intent) {
        this.dispatcher = dispatcher;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = intent.getAction();
        // Any other action returns here without logging or uploading.
        if (!(action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 224)) 
                || action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 50)))) return;

        Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 63), 
                Base64DecryptUtils.decrypt(new byte[]{}, 89));

        // The upload type is 0 only when the action equals this string, and 2 for every other
        // accepted action.
        int appType = action.equals(HexDecryptUtils.decrypt(new byte[]{}, 184))
                ? 0 : 2;
        UploadManager.getInstance().postUpload(appType, false);
        // The scheduler is triggered after the upload request has been posted.
        UploadScheduler.getInstance().triggerUpload();
    }
}
