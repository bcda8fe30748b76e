/*
 * Collects analytics events and forwards each one, as a name plus a string map, through sendEvent
 * to the external reporter's reportMappedEvent. reportKeyValue and reportEvent wrap a single value
 * into a map. reportLevel raises a shared static level and, for levels 1 to 3, sends an event
 * carrying the device ABI and the rounded time since the first level that passed. requestConfig
 * posts a code on a background task and hands the response body, or an empty string on failure, to
 * a callback.
 */
package app.lifecycle.hook;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.sdk.dispatch.http.HttpManager;
import app.core.sdk.dispatch.http.HttpResult;
import task.TaskExecutor;
import app.core.storage.Logger;
import app.core.storage.MmkvStore;
import app.core.storage.UptimeTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件报告者
 */
public final class EventReporter {
    /**
     * Set by the first reportLevel call that raises the level and stays 0 until then; all elapsed
     * times are measured from it.
     */
    public static long startTime;
    /**
     * Highest level accepted so far. It starts at -1, so any level of 0 or above passes the first
     * check.
     */
    public static int level = -1;

    /**
     * Called from inside the executor task, not on the thread that called requestConfig.
     */
    public interface ResultCallback {
        void onResult(String json);
    }

    public static void reportKeyValue(String name, String value) {

        // Capacity 1 matches the single entry; sendEvent later copies it into a HashMap.
        ArrayMap<String, String> map = new ArrayMap<>(1);
        map.put(name, value);
        report(name, map);
    }

    public static void reportEvent(String name) {
        // The name doubles as its own value, so the sent map is {name: name}.
        reportKeyValue(name, name);
    }

    public static void requestConfig(final String code, final ResultCallback callback) {
        Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 76) + code);

        // The POST runs off the calling thread, so requestConfig returns before any callback
        // fires.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpManager httpManager = new HttpManager();

                HttpResult httpResult = httpManager.postString(code, "");
                // Only status 200 counts as success. Any other code gives the callback an empty
                // string, so an empty successful body looks the same as a failure.
                if (httpResult.getCode() == 200) {
                    Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 204), Base64DecryptUtils.decrypt(new byte[]{}, 18) + httpResult.getBody());
                    if (callback != null) {
                        callback.onResult(httpResult.getBody());
                    }
                } else {

                    if (callback != null) {
                        callback.onResult("");
                    }
                    Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 186), HexDecryptUtils.decrypt(new byte[]{}, 144));
                }
            }
        });
    }


    public static void reportLevel(int level) {

        // Levels only move upward: a repeated or lower level returns early. For calls 2, 1, 3,
        // only 2 and 3 are reported.
        if (level <= EventReporter.level) {
            return;
        }
        EventReporter.level = level;
        // The clock starts at the first level that passes, so that level reports an elapsed time
        // near 0.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }

        String name = "";
        // Only levels 1 to 3 have names. Any other level still updates the stored level but sends
        // nothing.
        switch (EventReporter.level) {
            case 1:
                name = HexDecryptUtils.decrypt(new byte[]{}, 104);
                break;
            case 2:
                name = Base64DecryptUtils.decrypt(new byte[]{}, 83);
                break;
            case 3:
                name = Base64DecryptUtils.decrypt(new byte[]{}, 20);
                break;
            default:
                break;
        }
        if (name.length() > 0) {

            ArrayMap<String, String> parameters = new ArrayMap<>(1);
            String deviceArch = Build.CPU_ABI;
            parameters.put(Base64DecryptUtils.decrypt(new byte[]{}, 43), deviceArch);

            // 耗时上限 10 分钟，负值记为 -1，其余按 100 毫秒取整
            long second = System.currentTimeMillis() - startTime;
            // For example, 12,345 ms becomes 12,300, 700,000 ms is capped at 600,000, and a clock
            // set back gives -1.
            if (second > 10 * 60 * 1000) {
                second = 10 * 60 * 1000;
            } else if (second < 0) {
                second = -1;
            } else {
                second = second / 100 * 100;
            }
            parameters.put(HexDecryptUtils.decrypt(new byte[]{}, 96), "" + second);
            // When the name matches this one, an extra event is sent before the level event
            // itself.
            if (name.equals(HexDecryptUtils.decrypt(new byte[]{}, 90))) {
                report(HexDecryptUtils.decrypt(new byte[]{}, 86), parameters);
            }
            report(name, parameters);
            // Runs only while the stored int reads 0. It stores 1 before reporting the tracker's
            // elapsed milliseconds.
            if (TextUtils.equals(name, HexDecryptUtils.decrypt(new byte[]{}, 163)) && MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 105), 0) == 0) {
                HashMap<String, String> map = new HashMap<>();
                map.put(HexDecryptUtils.decrypt(new byte[]{}, 151), "" + UptimeTracker.getSharedInstance().getElapsedMillis());
                MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 232), 1);
                report(HexDecryptUtils.decrypt(new byte[]{}, 75), map);
            }
        }
    }


    /**
     * Every call through here passes false, which sendEvent does not read.
     */
    public static void report(String eventName, Map<String, String> map) {
        sendEvent(eventName, map, false);
    }

    /**
     * 上报事件，参数复制到新的 HashMap 后发送
     *
     * @param event            事件名
     * @param map              事件参数
     * @param enableCollection 未使用
     */
    public static void sendEvent(String event, Map<String, String> map, boolean enableCollection) {
        // The copy gives the external reporter its own HashMap. A null map sends an empty one, and
        // later changes to the caller's map do not reach it.
        HashMap<String, String> filterMap = new HashMap<>();
        if (map != null) {
            for (String key : map.keySet()) {
                filterMap.put(key, map.get(key));
            }
        }
        Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 44), Base64DecryptUtils.decrypt(new byte[]{}, 98) + event);
        com.talmetec.events.EventReporter.reportMappedEvent(event, filterMap);
    }

    /**
     * Returns 0 until reportLevel has accepted a level.
     */
    public static long getStartTime() {
        return startTime;
    }
}
