/*
 * Stores one event through EventCache on a background thread and passes it to EventStore's
 * asynchronous query. It then logs the event's id and extras and asks UploadManager to schedule an
 * upload for the event's type.
 */
package com.xiaomi.onetrack.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.database.EventStore;
import com.xiaomi.onetrack.payload.EventPayload;
import com.xiaomi.onetrack.util.Logger;

public class EventSaveTask implements Runnable {

    public final EventCache manager;
    public final EventPayload event;

    public EventSaveTask(EventCache manager, EventPayload event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            // Insertion comes first. An exception here or in any later step, including getExtras()
            // returning null in the log line, jumps to the catch, so no upload is requested for
            // that event.
            EventCache.insertEvent(manager, event);
            EventStore.getInstance().queryAsync(event);
            Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 7), 
                    Base64DecryptUtils.decrypt(new byte[]{}, 55) 
                    + this.event.getEventId() + Base64DecryptUtils.decrypt(new byte[]{}, 2) 
                    + this.event.getExtras().toString());
            int appType = this.event.getEventType();
           // The event's own type is used as the upload type.
           UploadManager.getInstance().postUpload(appType, false);
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 230), 
                    Base64DecryptUtils.decrypt(new byte[]{}, 73), e);
        }
    }
}
