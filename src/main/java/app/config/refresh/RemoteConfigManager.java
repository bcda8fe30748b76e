package app.config.refresh;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.core.storage.Logger;
import app.core.storage.MmkvStore;
import app.db.EventStore;

/**
 * The server's event rules: events uploaded at once, events let through for a filtered user (block list),
 * and counted lists whose events are not stored. Kept in MMKV as the JSON the server sent.
 */
public class RemoteConfigManager {

    public static final String KEY_RULES = "session_event_rules";

    private static final RemoteConfigManager instance = new RemoteConfigManager();

    public final Set<String> ignored = new HashSet<>();
    public final Set<String> blockList = new HashSet<>();
    public final List<Set<String>> lists = new ArrayList<>();

    public static RemoteConfigManager getInstance() {
        return instance;
    }

    public void save(String json) {
        MmkvStore.putString(KEY_RULES, json);
        load();
    }

    public synchronized void load() {
        ignored.clear();
        blockList.clear();
        lists.clear();
        String json = MmkvStore.getString(KEY_RULES, "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject rules = new JSONObject(json);
            addAll(ignored, rules.optJSONArray("ignore"));
            addAll(blockList, rules.optJSONArray("block"));
            JSONArray groups = rules.optJSONArray("lists");
            for (int i = 0; groups != null && i < groups.length(); i++) {
                Set<String> list = new HashSet<>();
                addAll(list, groups.optJSONArray(i));
                lists.add(list);
            }
        } catch (Exception e) {
            Logger.e(KEY_RULES, json, e);
        }
    }

    private static void addAll(Set<String> set, JSONArray names) {
        for (int i = 0; names != null && i < names.length(); i++) {
            set.add(names.optString(i));
        }
    }

    public boolean isIgnored(String eventName) {
        return ignored.contains(eventName);
    }

    public boolean isBlocked(String eventName) {
        return blockList.contains(eventName);
    }

    // The index of the counted list the event is in, or -1.
    public int getListType(String eventName) {
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).contains(eventName)) {
                return i;
            }
        }
        return -1;
    }

    public void countAndReport(int index, String eventName, Map<String, Object> eventMap) {
        String key = KEY_RULES + index + eventName;
        int count = MmkvStore.getInt(key, 0) + 1;
        MmkvStore.putInt(key, count);
        if (eventMap != null) {
            eventMap.put("count", count);
        }
        EventStore.getInstance().uploadEvent(eventName, eventMap);
    }
}
