/*
 * Counts one accepted analytics event and can forward it to a listener. report logs each call and
 * accepts only the event equal to one decoded constant. It drops that event when data is null;
 * otherwise it bumps two MmkvStore counters through countEvent and countSource. It then calls the
 * listener if the event is in the whitelist. The whitelist and listener live on the singleton, are
 * set through setWhitelist and setListener, and stay null until those calls succeed.
 */
package app.analytics;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.storage.MmkvStore;
import app.core.storage.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class EventDispatcher {

    /**
     * Creates the shared instance lazily on the first call; later calls return that same object.
     */
    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public static EventDispatcher instance;

    public EventReporter.EventListener l;

    public ArrayList<String> whiteList;

    public void report(String event, HashMap<String, String> data) {
        Logger.d(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 111), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 188) + event + com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 88) + data);
        // Any other event name is only logged; nothing is counted or forwarded.
        if (com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 80).equals(event)) {
            if (data == null) {
                return;
            }
            countEvent(data);
            countSource(data);
            // 只有白名单内的事件才回调给监听器
            if (whiteList != null && whiteList.contains(event)) {
                if (l != null) {
                    l.onEvent(event, data);
                }
            }
        }
    }

    /**
     * A null or empty list is ignored and the previous whitelist stays in place. Otherwise the
     * caller's list object is kept by reference, so later changes to it affect the filtering.
     */
    public void setWhitelist(ArrayList<String> list) {
        Logger.d(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 93), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 188) + list);
        if (list == null || list.size() <= 0) {
            return;
        }
        whiteList = list;
    }

    /**
     * Null is ignored, so this method cannot clear a listener once one is set.
     */
    public void setListener(EventReporter.EventListener l) {
        Logger.d(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 60), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 80) + l);
        if (l != null) {
            this.l = l;
        }
    }

    /**
     * Counts only when the source field is non-empty and differs from a decoded constant. The name
     * comes from data, and a missing name makes the key end in null through string concatenation.
     */
    public final void countSource(HashMap<String, String> data) {
        Logger.d(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 6), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 245) + data);
        String name = data.get(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 177));
        String source = data.get(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 81));
        if (!TextUtils.isEmpty(source) && !com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 157).equals(source)) {
            int count = MmkvStore.getInt(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 205) + name, 0);
            count++;
            MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 35) + name, count);
        }
    }

    /**
     * Runs for every accepted event. It reads an int under a decoded prefix plus the name, using 0
     * when the key is absent. It writes that value plus one under the next decoded prefix plus the
     * name.
     */
    public final void countEvent(HashMap<String, String> data) {
        Logger.d(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 107), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 70) + data);
        String name = data.get(Base64DecryptUtils.decrypt(new byte[]{}, 227));
        int count = MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 189) + name, 0);
        count++;
        MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 64) + name, count);
    }

}
