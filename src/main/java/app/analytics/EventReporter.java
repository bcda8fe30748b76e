/*
 * Public facade for the analytics module. Reporting, listener and whitelist calls pass straight to
 * the EventDispatcher singleton. The stat getters read MmkvStore values whose keys are a decoded
 * prefix followed by the event name.
 */
package app.analytics;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.storage.MmkvStore;

import java.util.ArrayList;
import java.util.HashMap;

public class EventReporter {

    /**
     * Lazily creates the shared instance on first use and returns the same object afterwards.
     */
    public static EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    public static EventReporter instance;

    public void reportEvent(String event, HashMap<String, String> data) {
        EventDispatcher.getInstance().report(event, data);
    }

    public void setEventListener(EventListener l) {
        EventDispatcher.getInstance().setListener(l);
    }

    public void setWhitelist(ArrayList<String> list) {
        EventDispatcher.getInstance().setWhitelist(list);
    }

    /**
     * Returns 0 when nothing is stored under the key.
     */
    public int getIntStat(String eventName) {
        String key = Base64DecryptUtils.decrypt(new byte[]{}, 66) + eventName;
        return MmkvStore.getInt(key, 0);
    }

    /**
     * Unlike the int and boolean getters, this falls back to -1L when the key is absent, so a
     * missing value differs from a stored 0.
     */
    public long getLongStat(String eventName) {
        String key = HexDecryptUtils.decrypt(new byte[]{}, 40) + eventName;
        return MmkvStore.getLong(key, -1L);
    }

    public int getIntCount(String eventName) {
        String key = HexDecryptUtils.decrypt(new byte[]{}, 132) + eventName;
        return MmkvStore.getInt(key, 0);
    }

    /**
     * Returns false when nothing is stored under the key.
     */
    public boolean getBooleanStat(String eventName) {
        String key = com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 181) + eventName;
        return MmkvStore.getBoolean(key, false);
    }

    public interface EventListener {
        /**
         * 当有事件上报的时候，如果该事件在白名单内，就回调过来
         *
         * event 当前事件的 event
         * data  当前事件的所有数据，hashmap
         */
        void onEvent(String event, HashMap<String, String> data);
    }

}
