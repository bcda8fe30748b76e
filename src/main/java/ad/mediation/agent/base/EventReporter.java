/*
 * Counts events and forwards selected ones to two reporting backends, sending extra events on
 * milestones, bursts and high volume. onEvent is the main entry point. It raises totalCount and
 * matchCount, runs a rate check over the last nine timestamps and calls sendCounters. For names
 * that pass isAllowed, it then marks a ring slot with state 2. recordSlot marks ring slots with
 * state 1, and six pending state-2 slots trigger reportBlocked and a ring reset. recordWindowed
 * separately counts allowed events per minute. Every send goes through sendRaw, and only the ring
 * fields are guarded, by locking ringState.
 */
package ad.mediation.agent.base;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.AppValues;

import singleton.Singleton;
import app.core.storage.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Forwards events to the reporting backends and tracks event counts and rates.
 */
public class EventReporter extends Singleton {

    /**
     * Created eagerly when the class loads; getInstance2 returns this same object.
     */
    public static final EventReporter instance = new EventReporter();

    // Ring of recent slot states for burst detection
    public final int[] ringState = new int[16];
    /**
     * Grows with every mark and is reset only in onEvent; the slot used is ringIndex % 16.
     */
    public int ringIndex;
    /**
     * Number of slots taken to hold state 2: onEvent raises it when it writes 2 over any other
     * state, and recordSlot lowers it when it writes 1 over a 2.
     */
    public int pendingCount;

    // Timestamp list for rate detection
    public ArrayList<Long> timestamps = new ArrayList<>();

    // Summary window
    public long windowStartTime;
    /**
     * Starts at 0 with windowStartTime 0, so the first recordWindowed call sees a huge elapsed
     * time and opens a fresh window.
     */
    public int windowCount;

    // Event counters
    public int totalCount;
    /**
     * Raised only by onEvent calls whose name equals one fixed name.
     */
    public int matchCount;

    /**
     * Returns the singleton instance of {@link EventReporter}.
     */
    public static EventReporter getInstance2() {
        return instance;
    }

    /**
     * Sends a fixed event with the given parameters.
     * @param params    Event parameters
     */
    public void sendWithParams(Map<String, String> params) {
        String eventName;
        // The parameters go unchanged to both backends through sendRaw, then a warning is logged.
        eventName = HexDecryptUtils.decrypt(new byte[]{}, 92);
        sendRaw(eventName, params);
        Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 80), HexDecryptUtils.decrypt(new byte[]{}, 91));
    }

    /**
     * Sends the summary event once more than 100 allowed events fall within one window.
     */
    public final void sendSummary() {
        String eventName;
        eventName = HexDecryptUtils.decrypt(new byte[]{}, 97);
        sendEvent(eventName);
        Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 56), HexDecryptUtils.decrypt(new byte[]{}, 130));
    }

    /**
     * Sends milestone events when the total or matched counts reach fixed values.
     */
    public void sendCounters() {
        // onEvent calls this after every increment, and totalCount rises on every call, so each
        // total milestone fires once; matchCount does not always change, so its milestone is
        // resent on each onEvent call while it stays at 10, 20 or 30.
        switch (totalCount) {
            case 20:
                sendEvent(Base64DecryptUtils.decrypt(new byte[]{}, 210));
                break;
            case 30:
                sendEvent(HexDecryptUtils.decrypt(new byte[]{}, 49));
                break;
            case 40:
                sendEvent(Base64DecryptUtils.decrypt(new byte[]{}, 44));
                break;
            case 50:
                sendEvent(Base64DecryptUtils.decrypt(new byte[]{}, 47));
                break;
        }

        switch (matchCount) {
            case 10:
                sendEvent(Base64DecryptUtils.decrypt(new byte[]{}, 46));
                break;
            case 20:
                sendEvent(HexDecryptUtils.decrypt(new byte[]{}, 8));
                break;
            case 30:
                sendEvent(Base64DecryptUtils.decrypt(new byte[]{}, 241));
                break;
        }
    }

    public final boolean isAllowed(String eventName) {
        // Null or empty names are rejected; otherwise the lowercased name must contain none of
        // three fixed substrings.
        if (TextUtils.isEmpty(eventName)) return false;
        String lower = eventName.toLowerCase();
        return !lower.contains(HexDecryptUtils.decrypt(new byte[]{}, 139))
            && !lower.contains(HexDecryptUtils.decrypt(new byte[]{}, 71))
            && !lower.contains(HexDecryptUtils.decrypt(new byte[]{}, 78));
    }

    /**
     * Reports that too many ring slots were marked by {@link #onEvent(String)}.
     */
    public final void reportBlocked() {
        sendEvent(Base64DecryptUtils.decrypt(new byte[]{}, 60));
        Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 113), Base64DecryptUtils.decrypt(new byte[]{}, 214));
    }

    /**
     * Sends an event to both reporting backends.
     * @param eventName The event name
     * @param params    Optional parameters map
     */
    public void sendRaw(String eventName, Map<String, String> params) {
        // A null map selects the parameterless call on the first backend, while the second backend
        // always gets a map, empty when params is null.
        if (params != null) {
            app.lifecycle.hook.EventReporter.report(eventName, params);
        } else {
            app.lifecycle.hook.EventReporter.reportEvent(eventName);
        }
        // Exceptions from the second backend are swallowed, so the first report still stands.
        try {
            Map<String, Object> objParams = new HashMap<>();
            if (params != null) objParams.putAll(params);
            com.talmetec.events.EventReporter.reportMappedEvent(eventName, objParams);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Counts allowed events within a one-minute window.
     */
    public void recordWindowed(String eventName) {
        if (!isAllowed(eventName)) return;
        Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 74),
            HexDecryptUtils.decrypt(new byte[]{}, 163) + windowCount + Base64DecryptUtils.decrypt(new byte[]{}, 80) + windowStartTime);

        long now = AppValues.currentTimeMillis();
        long elapsed = now - windowStartTime;
        // A negative elapsed time, as when the clock moves back, also opens a new window.
        if (elapsed > 60_000 || elapsed < 0) {
            windowStartTime = AppValues.currentTimeMillis();
            windowCount = 0;
        }
        windowCount++;
        // The 101st allowed event in one window sends the summary and restarts the window at zero,
        // so that event is not counted in the new window.
        if (windowCount > 100) {
            windowStartTime = AppValues.currentTimeMillis();
            windowCount = 0;
            sendSummary();
        }
    }

    /**
     * Marks the next ring slot with state 1.
     */
    public void recordSlot(String eventName) {
        if (!isAllowed(eventName)) return;
        synchronized (ringState) {
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 164),
                Base64DecryptUtils.decrypt(new byte[]{110, 118, 71, 102, 57, 111, 76, 116, 110, 56, 121, 107, 121, 55, 121, 99,
                        118, 74, 122, 47, 107, 47, 113, 90, 56, 114, 80, 100, 117, 101, 113, 67, 55, 90, 114, 90, 116, 115,
                        79, 116, 50, 97, 113, 75, 116, 53, 99, 61, 10}, 243)
                    + ringIndex + Base64DecryptUtils.decrypt(new byte[]{}, 20) + pendingCount);
            int oldIndex = ringIndex % 16;
            // Overwriting a state-2 slot frees it: after five onEvent marks in slots 0 to 4 and
            // eleven recordSlot marks in slots 5 to 15, the next recordSlot lands on slot 0 and
            // pendingCount drops from 5 to 4.
            if (ringState[oldIndex] == 2) {
                pendingCount--;
            }
            ringState[ringIndex % 16] = 1;
            ringIndex = ringIndex + 1;
        }
    }

    /**
     * Counts an event, checks the event rate and marks the next ring slot with state 2.
     */
    public void onEvent(String eventName) {
        totalCount++;
        // eventName must be non-null, since equals is called before the isAllowed check.
        if (eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 222))) {
            matchCount++;
        }

        // Burst rate detection
        if (timestamps.size() < 9) {
            timestamps.add(AppValues.currentTimeMillis());
        } else if (timestamps.size() == 9) {
            long first = timestamps.get(0);
            long now = AppValues.currentTimeMillis();
            if (now - first <= 180) {
                timestamps.clear();
                sendEvent(Base64DecryptUtils.decrypt(new byte[]{}, 225));
            } else {
                // Otherwise the window slides: the oldest time goes and the current one is
                // appended, keeping nine entries.
                timestamps.remove(0);
                timestamps.add(AppValues.currentTimeMillis());
            }
        }
        sendCounters();

        // Rate and milestone checks cover every name, but only allowed names mark the ring.
        if (!isAllowed(eventName)) return;
        synchronized (ringState) {
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 172),
                HexDecryptUtils.decrypt(new byte[]{}, 52) + ringIndex + HexDecryptUtils.decrypt(new byte[]{}, 248) + pendingCount);
            int oldIndex = ringIndex % 16;
            if (ringState[oldIndex] != 2) {
                pendingCount++;
            }
            ringState[ringIndex % 16] = 2;
            ringIndex = ringIndex + 1;
            Logger.d(HexDecryptUtils.decrypt(new byte[]{}, 27),
                HexDecryptUtils.decrypt(new byte[]{}, 132) + ringIndex + HexDecryptUtils.decrypt(new byte[]{}, 198) + pendingCount);
            // Six state-2 marks with no state-1 overwrites in between reach this, for example six
            // onEvent calls on an empty ring.
            if (pendingCount >= 6) {
                reportBlocked();
                ringIndex = 0;
                pendingCount = 0;
                // Copying a fresh zeroed array clears every slot in place, keeping the same array
                // object that serves as the lock.
                System.arraycopy(new int[16], 0, ringState, 0, 16);
            }
        }
    }

    /**
     * Sends an event without parameters.
     * @param eventName The event name
     */
    public void sendEvent(String eventName) {
        // The null map selects the parameterless path in sendRaw.
        sendRaw(eventName, null);
    }
}
