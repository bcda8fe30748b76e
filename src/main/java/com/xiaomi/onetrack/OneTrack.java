package com.xiaomi.onetrack;

import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cache.EventCache;
import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.event.EventRecord;
import com.xiaomi.onetrack.payload.AppContext;
import com.xiaomi.onetrack.payload.EventPayload;
import com.xiaomi.onetrack.payload.ReceiverRegistry;
import com.xiaomi.onetrack.util.ConfigPrefs;
import com.xiaomi.onetrack.util.EventSequencer;
import com.xiaomi.onetrack.util.Logger;

import java.util.Map;

import org.json.JSONObject;

/**
 * The event-tracking library's entry: creates the tracker (starting the event cache, the receivers and
 * the global config fetch) and turns each tracked event into a payload for the event cache.
 */
public class OneTrack {
    private static final String TAG = "OneTrack";
    private static volatile boolean accessNetworkEnable = false;
    private static volatile boolean disable = false;
    private static volatile boolean testMode = false;

    private final Configuration configuration;
    private final EventSequencer sequencer = new EventSequencer();
    private volatile boolean privacyPolicyAccepted = false;

    public enum Mode {
        APP("app"), SDK("sdk");

        private final String type;

        Mode(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    private OneTrack(Configuration configuration) {
        this.configuration = configuration;
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        AppContext.init(context, configuration);
        EventCache.init(context);
        ReceiverRegistry.init(context);
        ConfigManager.scheduleFetch();
        return new OneTrack(configuration);
    }

    public static void setAccessNetworkEnable(Context context, boolean enable) {
        accessNetworkEnable = enable;
    }

    public static boolean isAccessNetworkEnable() {
        return accessNetworkEnable;
    }

    public static void setDebugMode(boolean debug) {
        Logger.debugEnabled = debug;
    }

    public static void setDisable(boolean value) {
        disable = value;
    }

    public static boolean isDisable() {
        return disable;
    }

    public static void setTestMode(boolean value) {
        testMode = value;
    }

    public void setCustomPrivacyPolicyAccepted(boolean accepted) {
        privacyPolicyAccepted = accepted;
    }

    // the payload holds the common header and the caller's properties under the keys EventPayload.isValid checks
    public void track(String eventName, Map<String, Object> properties) {
        if (disable || !privacyPolicyAccepted) {
            Logger.warn(TAG, "track skipped: " + eventName);
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 131),
                    EventPayload.buildEventJson(eventName, configuration, null, sequencer, false, false));
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 23),
                    properties == null ? new JSONObject() : new JSONObject(properties));
            EventCache.getInstance().enqueueInsert(
                    new EventRecord(eventName, configuration.getAppId(), ConfigPrefs.getSessionId(), data.toString()));
        } catch (Exception e) {
            Logger.error(TAG, "track failed: " + eventName, e);
        }
    }
}
