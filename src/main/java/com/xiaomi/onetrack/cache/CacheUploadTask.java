/*
 * Hands the locally stored log entries to a caller-supplied callback on a worker thread. It then
 * deletes the log files and clears the uploading flag that LogFileStore.upload set before queuing
 * this task.
 */
package com.xiaomi.onetrack.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.onetrack.api.ReadCallback;
import com.xiaomi.onetrack.util.Logger;

import java.util.List;

import org.json.JSONObject;

public final class CacheUploadTask implements Runnable {
    public final ReadCallback  callback;

    public CacheUploadTask(ReadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // readLogs returns null when no file exists for the current date, so the loop is
            // skipped and cleanup runs.
            List<JSONObject> logs = LogFileStore.readLogs();
            if (logs != null && logs.size() > 0) {
                for (JSONObject log : logs) {
                    String tag = log.optString(Base64DecryptUtils.decrypt(new byte[]{}, 117));
                    String message = log.optString(Base64DecryptUtils.decrypt(new byte[]{}, 170));
                    this.callback.onRead(tag, message);
                }
            }
            // This is reached only when reading and every callback finished without an exception,
            // so after a failure the files stay for a later attempt.
            LogFileStore.cleanLogFiles(true);
        } catch (Exception e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 131), 
                    Base64DecryptUtils.decrypt(new byte[]{}, 232) + e.toString());
        }
        // This sits after the catch so the flag is cleared even when an exception stopped the
        // upload; otherwise canUpload would keep returning false.
        LogFileStore.setUploading(false);
    }
}
