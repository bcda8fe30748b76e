package com.xiaomi.onetrack.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger;

public class EventRecord {
    private static final String tag = null;

    private String appId;
    private String eventId = "";
    private String content = "";
    private String extra = "";        // sessionId
    private int status = 0;
    private long timestamp;
    private int type;

    public static final int PRIORITY_LOW = 0;
    public static final int PRIORITY_NORMAL = 1;
    public static final int PRIORITY_HIGH = 2;

    public String getAppId() {
        return appId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getEventId() {
        return eventId;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public String getExtra() {
        return extra;
    }

    public int getType() {
        return type;
    }

    /**
     * 校验event数据完整性
     */
    public boolean isValid() {
        try {
            if (!TextUtils.isEmpty(this.appId)
                    && !TextUtils.isEmpty(this.eventId)
                    && !TextUtils.isEmpty(this.content)) {
                return true;
            }
        } catch (Exception e) {
            Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 114),
                    HexDecryptUtils.decrypt(new byte[]{}, 141) + e.getMessage());
        }
        return false;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setAppId(String appWithTrips) {
        this.appId = appWithTrips;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
