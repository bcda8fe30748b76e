/*
 * Holds one event record (id, name, app id, session, type, extras, creation time), filled either
 * through setters or through Builder, and assembles the common JSON header that accompanies
 * events. buildEventJson delegates to buildEventJsonWithPlugin, which gathers device, app,
 * configuration and stored session data. buildEventJsonFromEvent builds the same header from an
 * EventInfo instead, taking name, session, timestamp, app id and channel from it. Both builders
 * draw one number from the EventSequencer per call, and every JSON key comes from the static Keys
 * fields.
 */
package com.xiaomi.onetrack.payload;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.EventInfo;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.ConfigPrefs;
import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Encryptor;
import com.xiaomi.onetrack.util.EventSequencer;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import app.core.storage.StringCodec;

import org.json.JSONException;
import org.json.JSONObject;

public class EventPayload {
    /**
     * Named values for eventType; the setters and Builder here accept any int, so nothing
     * restricts eventType to these three.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_INSTANT = 1;
    public static final int TYPE_DEFERRED = 2;
    private static final String logTag = null;
    /**
     * Stays 0 until setEventId or Builder.setEventId assigns it; no code here generates ids.
     */
    private long eventId;
    private String eventName;
    private String appId;
    private String sessionId;
    private int eventType;
    private JSONObject extras;
    /**
     * Milliseconds since the epoch when set by EventRecord, which passes
     * System.currentTimeMillis().
     */
    private long createTime;

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return this.eventId;
    }

    public String getEventName() {
        return this.eventName;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public int getEventType() {
        return this.eventType;
    }

    public JSONObject getExtras() {
        return this.extras;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    /**
     * Returns true only when extras is non-null, contains two specific keys, and both eventName
     * and appId are non-empty; for example an eventName of "" makes TextUtils.isEmpty true and the
     * result false. Any exception is logged and also yields false.
     */
    public boolean isValid() {
        try {
            JSONObject json = this.extras;
            if (json != null && json.has(HexDecryptUtils.decrypt(new byte[]{}, 131))) {
                if (this.extras.has(HexDecryptUtils.decrypt(new byte[]{}, 23)) && !TextUtils.isEmpty(this.eventName) && !TextUtils.isEmpty(this.appId)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 131), HexDecryptUtils.decrypt(new byte[]{}, 53), e);
        }
        return false;
    }

    /**
     * Leaves every field at its default (null strings and extras, 0 for ids, type and time);
     * EventRecord relies on this and fills the fields through setters.
     */
    public EventPayload() {
    }

    /**
     * Reachable only through Builder.build; copies each field, and extras is the same JSONObject
     * reference the builder holds, so later changes to that object show in both.
     */
    private EventPayload(Builder builder) {
        this.eventId = builder.eventId;
        this.eventName = builder.eventName;
        this.appId = builder.appId;
        this.sessionId = builder.sessionId;
        this.eventType = builder.eventType;
        this.extras = builder.extras;
        this.createTime = builder.createTime;
    }

    public void setEventName(String eventname) {
        this.eventName = eventname;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    /**
     * Passes "" as the plugin id, so putPluginId falls back to configuration.getPluginId().
     */
    public static JSONObject buildEventJson(String eventName, Configuration configuration,
                                            OneTrack.IEventHook operationInterface,
                                            EventSequencer eventSequencer, boolean offline, boolean ad) throws JSONException {
        return buildEventJsonWithPlugin(eventName, configuration, operationInterface,
                "", eventSequencer, offline, ad);
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public static JSONObject buildEventJsonWithPlugin(String eventName, Configuration configuration,
                                                      OneTrack.IEventHook operationInterface,
                                                      String pluginId, EventSequencer eventSequencer,
                                                      boolean offline, boolean ad)   throws JSONException  {
        // Android's org.json put removes the key when given a null value, so any helper below that
        // returns null simply leaves its key out of the result.
        JSONObject json = new JSONObject();
        Context context = AppContext.getContext();
        json.put(Keys.EVENT_NAME, eventName);
        // When offline, the identifier block, device key, plugin id, session and language are all
        // skipped; everything from the model onward is written in both cases.
        if (!offline) {
            // The system region, when present, takes precedence over the configuration.
            if (DeviceInfoUtil.hasRegion() ?
                    DeviceInfoUtil.isInternationalRegion() :
                    configuration.isInternational()) {
                // The GAID is added only when a hook is present, it marks this event name as a
                // recommend event, and the GAID is non-empty; otherwise no identifier is written
                // on this branch.
                if (operationInterface != null && operationInterface.isRecommendEvent(eventName)) {
                    String encodeG = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(encodeG)) {
                        json.put(Keys.GLOBAL_ID, encodeG);
                    }
                }
            } else {
                // Outside the international case the hashed IMEI and the OAID are sent instead of
                // the GAID.
                json.put(Keys.DEVICE_ID, DeviceUtil.getHashedImei(context));
                json.put(Keys.OAID, OaidManager.getInstance().getOaid(context));
            }
            json.put(Keys.DEVICE_KEY, Encryptor.getInstance().getDeviceKey());
            // An explicit non-empty pluginId wins over the configured one; see putPluginId.
            putPluginId(json, configuration, pluginId);
            // Session fields come from ConfigPrefs, not from the caller, and are written only as a
            // complete id and token pair.
            putSessionInfo(json, context);
            json.put(Keys.LANGUAGE, DeviceInfoUtil.getLanguage());
        }
        json.put(Keys.MODEL, DeviceUtil.getModel());
        json.put(Keys.MANUFACTURER, DeviceUtil.getManufacturer());
        json.put(Keys.PLATFORM, HexDecryptUtils.decrypt(new byte[]{}, 26));
        json.put(Keys.ANDROID_VERSION, DeviceInfoUtil.getAndroidVersion());
        json.put(Keys.MIUI_VERSION, DeviceInfoUtil.getMiuiVersion());
        json.put(Keys.BUILD_VERSION, DeviceInfoUtil.getBuildVersion());
        json.put(Keys.APP_VERSION, AppContext.getVersionName());
        // This is the time the JSON is built, not the event's own time; buildEventJsonFromEvent
        // uses eventInfo.getTimestamp() instead.
        json.put(Keys.TIMESTAMP, System.currentTimeMillis());
        json.put(Keys.REGION, DeviceInfoUtil.getRegion());
        json.put(Keys.NETWORK_TYPE, NetworkUtils.getNetworkType(context).toString());
        json.put(Keys.TIME_ZONE, DeviceInfoUtil.getTimeZone());
        json.put(Keys.SDK_VERSION, Base64DecryptUtils.decrypt(new byte[]{}, 129));
        // Ad events report the separate ad-event app id from the configuration; the AD_EVENT flag
        // below records which id was chosen.
        if (ad) {
            json.put(Keys.APP_ID, configuration.getAdEventAppId());
        } else {
            json.put(Keys.APP_ID, configuration.getAppId());
        }

        json.put(Keys.AD_EVENT, ad);
        json.put(Keys.PACKAGE_NAME, AppContext.getPackageName());

        String channel;
        // A null or empty configured channel falls back to a fixed default string.
        if (!TextUtils.isEmpty(configuration.getChannel())) {
            channel = configuration.getChannel();
        } else {
            channel = Base64DecryptUtils.decrypt(new byte[]{}, 99);
        }
        json.put(Keys.CHANNEL, channel);
        // A configuration with no mode is reported as OneTrack.Mode.APP.
        OneTrack.Mode mode = configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP;
        String type = mode.getType();
        json.put(Keys.MODE, type);

        // The raw key from ConfigPrefs is sent only after StringCodec.encode transforms it.
        json.put(Keys.CONFIG_KEY, StringCodec.encode(ConfigPrefs.getRawKey()));
        // The DEBUG key is present only when debug logging is on; otherwise it is absent rather
        // than false.
        if (Logger.debugEnabled) {
            json.put(Keys.DEBUG, true);
        }
        // Each call advances the sequencer once, even if the caller later discards this JSON, so
        // sequence numbers can have gaps.
        json.put(Keys.SEQUENCE, eventSequencer.next());
        json.put(Keys.ROM_VERSION, DeviceUtil.getRomName());
        json.put(Keys.OFFLINE, offline);
        return json;
    }

    /**
     * Mirrors buildEventJsonWithPlugin but takes the event name, session, timestamp, app id and
     * channel from eventInfo. Plugin id always comes from the configuration, the ad flag does not
     * change which app id is written, and a SOURCE key is added at the end.
     */
    public static JSONObject buildEventJsonFromEvent(EventInfo eventInfo, Configuration configuration,
                                                     OneTrack.IEventHook operationInterface, EventSequencer eventSequencer,
                                                     boolean offline, boolean adEvent) throws JSONException {
        Context context;
        JSONObject json = new JSONObject();
        context = AppContext.getContext();
        json.put(Keys.EVENT_NAME, eventInfo.getEventName());
        if (!offline){
            // The system region, when present, takes precedence over the configuration.
            if (DeviceInfoUtil.hasRegion() ?
                    DeviceInfoUtil.isInternationalRegion() :
                    configuration.isInternational()) {
                if (operationInterface != null && operationInterface.isRecommendEvent(eventInfo.getEventName())) {
                    String encodeG = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(encodeG)) {
                        json.put(Keys.GLOBAL_ID, encodeG);
                    }
                }
            } else {
                String deviceIdHasher = DeviceUtil.getHashedImei(context);
                json.put(Keys.DEVICE_ID ,deviceIdHasher);
                json.put(Keys.OAID, OaidManager.getInstance()
                        .getOaid(context));
            }
            json.put(Keys.DEVICE_KEY, Encryptor.getInstance().getDeviceKey());
            // No per-call plugin override exists here, unlike putPluginId, so the configured value
            // is always used.
            json.put(Keys.PLUGIN_ID, configuration.getPluginId());
            // Both session id and token must be non-empty; if either is missing, neither is
            // written, so the JSON never has an id without its token.
            if (!TextUtils.isEmpty(eventInfo.getSessionId()) && !TextUtils.isEmpty(eventInfo.getSessionToken())) {
                json.put(Keys.SESSION_ID, eventInfo.getSessionId());
                json.put(Keys.SESSION_TOKEN, eventInfo.getSessionToken());
            }
            json.put(Keys.LANGUAGE, DeviceInfoUtil.getLanguage());
        }
        json.put(Keys.AD_EVENT, adEvent);
        json.put(Keys.MODEL, DeviceUtil.getModel());
        json.put(Keys.MANUFACTURER, DeviceUtil.getManufacturer());
        json.put(Keys.PLATFORM, Base64DecryptUtils.decrypt(new byte[]{}, 21));
        json.put(Keys.ANDROID_VERSION, DeviceInfoUtil.getAndroidVersion());
        json.put(Keys.MIUI_VERSION, DeviceInfoUtil.getMiuiVersion());
        json.put(Keys.BUILD_VERSION, DeviceInfoUtil.getBuildVersion());
        json.put(Keys.APP_VERSION, AppContext.getVersionName());
        // Uses the event's recorded time so the header reflects when the event happened rather
        // than when it was serialized.
        json.put(Keys.TIMESTAMP, eventInfo.getTimestamp());
        json.put(Keys.REGION, DeviceInfoUtil.getRegion());
        json.put(Keys.NETWORK_TYPE, NetworkUtils.getNetworkType(context).toString());
        json.put(Keys.TIME_ZONE, DeviceInfoUtil.getTimeZone());
        json.put(Keys.SDK_VERSION, Base64DecryptUtils.decrypt(new byte[]{}, 153));
        // Unlike buildEventJsonWithPlugin, adEvent does not switch to the ad-event app id; the app
        // id always comes from eventInfo.
        json.put(Keys.APP_ID, eventInfo.getAppId());
        json.put(Keys.PACKAGE_NAME, AppContext.getPackageName());
        // Falls back to a fixed default string when the event carries a null or empty channel.
        json.put(Keys.CHANNEL, !TextUtils.isEmpty(eventInfo.getChannel())
                ? eventInfo.getChannel() : Base64DecryptUtils.decrypt(new byte[]{}, 23));
        OneTrack.Mode mode;
        mode = configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP;
        String type = mode.getType();
        json.put(Keys.MODE, type);
        json.put(Keys.CONFIG_KEY, StringCodec.encode(ConfigPrefs.getRawKey()));
        if (Logger.debugEnabled) {
            json.put(Keys.DEBUG, true);
        }
        json.put(Keys.SEQUENCE, eventSequencer.next());
        json.put(Keys.ROM_VERSION, DeviceUtil.getRomName());
        json.put(Keys.OFFLINE, offline);
        // Only this builder writes the SOURCE key, which sets its output apart from
        // buildEventJsonWithPlugin.
        json.put(Keys.SOURCE, HexDecryptUtils.decrypt(new byte[]{}, 154));
        return json;
    }

    /**
     * Writes both session fields only when the stored id and token are both non-empty, so a
     * half-stored session is sent as no session at all.
     */
    private static void putSessionInfo(JSONObject json, Context context) throws JSONException{
        String sessionId = ConfigPrefs.getSessionId();
        String sessionToken = ConfigPrefs.getSessionToken();
        if (!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(sessionToken)) {
            json.put(Keys.SESSION_ID, sessionId);
            json.put(Keys.SESSION_TOKEN, sessionToken);
        }
    }

    /**
     * A null or empty pluginId falls back to configuration.getPluginId(); for example,
     * buildEventJson's "" always takes the fallback.
     */
    private static void putPluginId(JSONObject json, Configuration
                                    configuration, String pluginId) throws JSONException {
        if (!TextUtils.isEmpty(pluginId)) {
            json.put(Keys.PLUGIN_ID, pluginId);
        } else {
            json.put(Keys.PLUGIN_ID, configuration.getPluginId());
        }
    }

    /**
     * JSON field names shared by both header builders; each value is computed once, when Keys is
     * first loaded.
     */
    public static class Keys {
        public static String EVENT_NAME = Base64DecryptUtils.decrypt(new byte[]{}, 162);
        public static String DEVICE_ID = Base64DecryptUtils.decrypt(new byte[]{}, 52);
        public static String OAID = HexDecryptUtils.decrypt(new byte[]{}, 164);
        public static String USER_ID = Base64DecryptUtils.decrypt(new byte[]{}, 36);
        public static String GLOBAL_ID = Base64DecryptUtils.decrypt(new byte[]{}, 77);
        public static String INSTANCE_ID = HexDecryptUtils.decrypt(new byte[]{},
                146);
        public static String DEVICE_KEY = HexDecryptUtils.decrypt(new byte[]{}, 84);
        public static String MODEL = Base64DecryptUtils.decrypt(new byte[]{}, 155);
        public static String MANUFACTURER = HexDecryptUtils.decrypt(new byte[]{}, 168);
        public static String PLATFORM = Base64DecryptUtils.decrypt(new byte[]{}, 23);
        public static String ANDROID_VERSION = Base64DecryptUtils.decrypt(new byte[]{}, 214);
        public static String MIUI_VERSION = Base64DecryptUtils.decrypt(new byte[]{}, 201);
        public static String BUILD_VERSION = Base64DecryptUtils.decrypt(new byte[]{}, 239);
        public static String APP_ID = Base64DecryptUtils.decrypt(new byte[]{}, 50);
        public static String APP_VERSION = HexDecryptUtils.decrypt(new byte[]{}, 202);
        public static String PACKAGE_NAME = Base64DecryptUtils.decrypt(new byte[]{}, 34);
        public static String CHANNEL = HexDecryptUtils.decrypt(new byte[]{}, 179);
        public static String TIMESTAMP = Base64DecryptUtils.decrypt(new byte[]{}, 166);
        public static String REGION = Base64DecryptUtils.decrypt(new byte[]{}, 175);
        public static String NETWORK_TYPE = Base64DecryptUtils.decrypt(new byte[]{}, 72);
        public static String TIME_ZONE = Base64DecryptUtils.decrypt(new byte[]{}, 220);
        public static String PLUGIN_ID = HexDecryptUtils.decrypt(new byte[]{}, 218);
        public static String SDK_VERSION = HexDecryptUtils.decrypt(new byte[]{}, 129);
        public static String SESSION_ID = Base64DecryptUtils.decrypt(new byte[]{}, 123);
        public static String SESSION_TOKEN = Base64DecryptUtils.decrypt(new byte[]{}, 118);
        public static String LANGUAGE = HexDecryptUtils.decrypt(new byte[]{}, 201);
        public static String MODE = HexDecryptUtils.decrypt(new byte[]{}, 232);
        public static String CONFIG_KEY = Base64DecryptUtils.decrypt(new byte[]{}, 120);
        public static String DEBUG = Base64DecryptUtils.decrypt(new byte[]{}, 82);
        public static String SEQUENCE = HexDecryptUtils.decrypt(new byte[]{}, 188);
        public static String ROM_VERSION = HexDecryptUtils.decrypt(new byte[]{}, 27);
        public static String AD_EVENT = HexDecryptUtils.decrypt(new byte[]{}, 61);
        public static String OFFLINE = HexDecryptUtils.decrypt(new byte[]{}, 237);
        public static String EVENTS = "events";
        public static String EXTRA = Base64DecryptUtils.decrypt(new byte[]{}, 85);
        public static String SOURCE = HexDecryptUtils.decrypt(new byte[]{}, 30);
    }

    /**
     * Collects the same seven fields as EventPayload; the setters return this so calls can be
     * chained, and the static getters read the fields of the builder passed to them.
     */
    public static class Builder {
        private long eventId;
        private String eventName;
        private String appId;
        private String sessionId;
        private int eventType;
        private JSONObject extras;
        private long createTime;

        public static long getEventId(Builder builder) {
            return builder.eventId;
        }

        public static String getEventName(Builder builder) {
            return builder.eventName;
        }

        public static String getAppId(Builder builder) {
            return builder.appId;
        }

        public static String getSessionId(Builder builder) {
            return builder.sessionId;
        }

        public static int getEventType(Builder builder) {
            return builder.eventType;
        }

        public static JSONObject getExtras(Builder builder) {
            return builder.extras;
        }

        public static long getCreateTime(Builder builder) {
            return builder.createTime;
        }

        public Builder setEventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder setEventType(int eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder setExtras(JSONObject extras) {
            this.extras = extras;
            return this;
        }

        /**
         * Each call creates a new payload from the builder's current values; unset fields keep
         * their defaults (0 or null), and the extras object is shared rather than copied.
         */
        public EventPayload build() {
            return new EventPayload(this);
        }
    }
}
