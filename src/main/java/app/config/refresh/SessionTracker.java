/*
 * Tracks foreground time and routes analytics events for the app through one lazily created
 * singleton. init runs the startup steps of the settings, config, time-sync, device and event
 * stores. onActivityResumed or markActive opens a foreground span in foregroundStart, and
 * onActivityPaused closes it and reports its length. trackEvent filters each event, adds common
 * fields and sends it directly or saves it as JSON in EventStore. An upload starts once 30 records
 * are queued.
 */
package app.config.refresh;

import android.app.Activity;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.base.IBase;

import app.device.info.DeviceInfo;
import analytics.session.SettingsManager;
import app.db.EventStore;
import app.core.storage.MmkvStore;
import app.core.storage.DeviceTimeSync;
import app.core.storage.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class SessionTracker {
    /**
     * Created on the first getInstance call and reused after that.
     */
    public static SessionTracker instance;
    public Context context;

    /**
     * Epoch milliseconds from DeviceTimeSync when the current foreground span began; 0 means no
     * span is open.
     */
    public long foregroundStart = 0;
    /**
     * Set on every markActive call, whether or not a span is already open.
     */
    public long lastActiveTime = 0;

    public static SessionTracker getInstance() {
        return instance == null ? instance = new SessionTracker() : instance;
    }

    public void onAppExit() {
        SettingsManager.getInstance().markLaunchTime();
    }

    /**
     * Stores the context before the try, so it is set even if setup fails. The steps run in the
     * order written, and the first Throwable skips all the steps after it; the error is logged and
     * init returns normally.
     */
    public void init(Context context) {
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 101), Base64DecryptUtils.decrypt(new byte[]{}, 210));
        this.context = context;
        try {
            SettingsManager.getInstance().saveInt(HexDecryptUtils.decrypt(new byte[]{}, 183), 0);
            RemoteConfigManager.getInstance().load();
            DeviceTimeSync.getInstance().sync();
            EventStore.getInstance().init(context);
            SettingsManager.getInstance().fetchRemoteConfig();
            DeviceInfo.getInstance().loadDeviceInfo();
            ConfigManager.getInstance().loadFromStorage();
            UpdateScheduler.getInstance().schedulePeriodicRefresh();
            SettingsManager.getInstance().loadEvents();
            SettingsManager.getInstance().loadUserProperties();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 168), HexDecryptUtils.decrypt(new byte[]{}, 95)+e);
        }
    }

    // Picks one of two keys depending on whether a full day has passed since the stored time.
    public String getDailyReportKey() {
        // The threshold is 86,400,000 ms. If nothing is stored, last is 0, so any real clock time
        // picks the first key.
        long now = DeviceTimeSync.getInstance().getCurrentDate().getTime();
        long last = MmkvStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 211), 0);
        return (now - last >= 1000 * 60 * 60 * 24) ? Base64DecryptUtils.decrypt(new byte[]{}, 98) : Base64DecryptUtils.decrypt(new byte[]{}, 206);
    }

    public void reportEvent(int eventType, String value, String additionalStr) {
        // Builds the map through ConfigManager and sends it through trackEvent under a fixed name,
        // so it passes the same blocking and enrichment as other events.
        Map<String, Object> params = ConfigManager.getInstance().buildReportParams(eventType, value, additionalStr);
        trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 17), params);
    }

    public void recordFirstLaunch() {
        // The key read here and the key written below come from different decrypt calls. The write
        // happens only when the read returns 0, either because it was stored as 0 or because it is
        // absent.
        long firstLaunch = MmkvStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 17), 0);
        if (firstLaunch == 0) {
            MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 196), DeviceTimeSync.getInstance().getCurrentDate().getTime());
        }
    }

    public void onActivityPaused(Activity activity) {
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 60), Base64DecryptUtils.decrypt(new byte[]{}, 19)+activity.getLocalClassName());
        // Only activities that implement IBase close a span and start an upload; all other
        // activities are only logged.
        if (activity instanceof IBase) {
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 205), Base64DecryptUtils.decrypt(new byte[]{}, 224) +foregroundStart);
            // Reading, computing and resetting foregroundStart happen under the lock on this,
            // which trackEvent also uses.
            synchronized (this) {
                if (this.foregroundStart > 0) {
                    // For example, a start of 1,000,000 and a now of 1,045,000 give 45000 ms.
                    // Spans longer than Integer.MAX_VALUE ms, about 24.8 days, wrap in the int
                    // cast.
                    int currentTime = (int) (DeviceTimeSync.getInstance().getCurrentDate().getTime() - this.foregroundStart);
                    this.foregroundStart = 0;
                    // A zero or negative duration, from the same millisecond or a clock moved
                    // backwards, is reset but not reported.
                    if (currentTime > 0) {
                        ConfigManager.getInstance().reportStatus(currentTime);
                    }
                }
            }
            // Runs on every IBase pause, even when no span was open.
            EventStore.getInstance().uploadRecords();
        }
    }

    public void putCommonFields(Map<String, Object> commonObj) {
        SettingsManager.getInstance().updateUserProperties(commonObj);
    }

    public void fillEventParams(String eventName, Map<String, Object> params) {
        // Changes the caller's map in place. The two counters are incremented once per event. The
        // session id is an empty string when none is stored.
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 144), eventName);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 1), DeviceTimeSync.getInstance().getCurrentDate().getTime());
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 22), UUID.randomUUID().toString());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 60), SettingsManager.getInstance().incrementInt(HexDecryptUtils.decrypt(new byte[]{}, 13), 1));
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 15), SettingsManager.getInstance().incrementInt(Base64DecryptUtils.decrypt(new byte[]{}, 104), 1));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 220), DeviceTimeSync.getInstance().synced ? 1 : 0);
        String sessionId = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 90), "");
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 174), sessionId);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 100), DeviceTimeSync.getInstance().elapsedRealtime());
        HashMap<String, Object> userProperties = SettingsManager.getInstance().userProperties;
        if (userProperties != null && userProperties.size() > 0) {
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 164), HexDecryptUtils.decrypt(new byte[]{}, 228) +userProperties);
            // putAll runs last, so a user property overwrites any earlier field with the same key.
            params.putAll(userProperties);
        }
    }

    public void recordStringParams(String eventName, HashMap<String, String> params) {
        SettingsManager.getInstance().reportEvent(eventName, params);
    }

    public void markActive() {
        // A span opens only if none is open, so repeated calls keep the first start time and
        // refresh only lastActiveTime.
        this.lastActiveTime = DeviceTimeSync.getInstance().getCurrentDate().getTime();
        if (this.foregroundStart == 0) {
            this.foregroundStart = DeviceTimeSync.getInstance().getCurrentDate().getTime();
        }
    }

    public void onActivityResumed(Activity activity) {
        Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 126)+activity.getLocalClassName());
        if (!(activity instanceof IBase)){
            return;
        }
        // A resume while a span is open keeps the earlier start.
        if (this.foregroundStart == 0) {
            this.foregroundStart = DeviceTimeSync.getInstance().getCurrentDate().getTime();
        }
    }

    synchronized public void trackEvent(String eventName, Map<String, Object> eventMap) {
        try {
            // The lock on this serialises the whole pipeline. Any Throwable is caught below and
            // only printed, so a failing event is dropped.
            if (isEventBlocked(eventName, eventMap)){
                return;
            }

            // Aliases the caller's map, so the caller sees every field added below.
            Map<String, Object> params = eventMap;
            if (params == null) {
                params = new HashMap<>();
            }
            if (HexDecryptUtils.decrypt(new byte[]{}, 10).equals(eventName) || Base64DecryptUtils.decrypt(new byte[]{}, 31).equals(eventName)) {
                // Runs before fillEventParams, so the common fields overwrite matching keys from
                // buildReportParams.
                params.putAll(SettingsManager.getInstance().buildReportParams(eventName, 0));
            }
            fillEventParams(eventName, params);
            ConfigManager.getInstance().dispatchEvent(eventName, params);

            if (!tryDispatchEvent(eventName, params)){
                // The stored JSON holds the fully enriched map.
                EventStore.getInstance().insertRecord(eventName, new JSONObject(params).toString());
            }

            // Upload once enough records are queued.
            if (EventStore.getInstance().queryCount() >= 30) {
                // The count is checked after every event, including events sent through
                // tryDispatchEvent.
                EventStore.getInstance().uploadRecords();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void flushReports(){
        // Only cancels the scheduler's timer; no upload happens here.
        UpdateScheduler.getInstance().cancelTimer();
    }

    public void setUserId(String userId) {
        SettingsManager.getInstance().saveRemoteConfig(userId);
    }

    public void saveSessionId(String sessionId) {
        MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 231),sessionId);
    }

    /**
     * Returns true when RemoteConfigManager marks the name as ignored; the event is then sent
     * through uploadEvent instead of being stored. Returns false to let trackEvent store it.
     */
    public final boolean tryDispatchEvent(String eventName, Map<String, Object> eventMap) {
        if (RemoteConfigManager.getInstance().isIgnored(eventName)){
            EventStore.getInstance().uploadEvent(eventName, eventMap);
            return true;
        }
        return false;
    }

    public boolean isEventBlocked(String eventName, Map<String, Object> eventMap) {
        // The checks run in order. A send strategy of 0 blocks every event before any other check.
        if (SettingsManager.getInstance().getSendStrategy() == 0) {
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 82), Base64DecryptUtils.decrypt(new byte[]{}, 102));
            return true;
        }
        String userId = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 50), "");
        // When the stored id equals the fixed value, the event is dropped unless isBlocked returns
        // true for its name.
        if (HexDecryptUtils.decrypt(new byte[]{}, 69).equals(userId) && !RemoteConfigManager.getInstance().isBlocked(eventName)) {
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 32), eventName+HexDecryptUtils.decrypt(new byte[]{}, 163)+userId+HexDecryptUtils.decrypt(new byte[]{}, 76));
            return true;
        }

        int matchedIndex = RemoteConfigManager.getInstance().getListType(eventName);
        // -1 means no list matched. Any other index is passed to countAndReport, and the event is
        // counted there instead of tracked.
        if (matchedIndex != -1) {
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 160), Base64DecryptUtils.decrypt(new byte[]{}, 173) +eventName+HexDecryptUtils.decrypt(new byte[]{}, 106)+eventMap);
            RemoteConfigManager.getInstance().countAndReport(matchedIndex, eventName, eventMap);
            return true;
        }
        return false;
    }
}
