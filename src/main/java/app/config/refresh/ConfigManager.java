package app.config.refresh;

import java.util.HashMap;
import java.util.Map;

import app.analytics.EventReporter;
import app.core.storage.MmkvStore;

/**
 * Session-side helpers: level-event parameters, total foreground time, and handing events to the app's listeners.
 */
public class ConfigManager {

    public static final String KEY_FOREGROUND = "session_foreground_ms";

    private static final ConfigManager instance = new ConfigManager();

    public long foregroundMillis;

    public static ConfigManager getInstance() {
        return instance;
    }

    public void loadFromStorage() {
        foregroundMillis = MmkvStore.getLong(KEY_FOREGROUND, 0);
    }

    // A level event: its type (0 start, 1 finish, -1 fail), the level and its detail.
    public Map<String, Object> buildReportParams(int eventType, String value, String additional) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", eventType);
        params.put("level", value);
        params.put("info", additional);
        return params;
    }

    public void reportStatus(int millis) {
        foregroundMillis += millis;
        MmkvStore.putLong(KEY_FOREGROUND, foregroundMillis);
    }

    public void dispatchEvent(String eventName, Map<String, Object> params) {
        HashMap<String, String> data = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            data.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        EventReporter.getInstance().reportEvent(eventName, data);
    }
}
