/*
 * Tracks Android activity lifecycle events per task so the SDK can tell which activity came to the
 * front after another stopped. Each callback writes the activity's latest state into a per-task
 * LinkedHashMap keyed by the activity's hashCode. Because re-putting an existing key keeps its
 * place, the map's last entry is the activity most recently added to that task, not the one most
 * recently updated. onActivityCreated inspects that last entry before adding the new activity, and
 * onActivityDestroyed either marks the entry as awaiting a configuration-change recreation or
 * drops it. All state lives in the single shared instance returned by getInstance.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActivityStateTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Marks an activity destroyed for a configuration change, so its recreated instance can
     * replace the old entry.
     */
    public static final int TPAFTER_RESTORE = 6;
    public static final int TPBEAR_STATE_CREATE = 1;
    public static final int TPBEAR_STATE_START = 2;
    public static final int TPBEAR_STATE_RESUME = 3;
    public static final int TPBEAR_STATE_PAUSE = 4;
    public static final int TPBEAR_STATE_STOP = 5;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * tracker.
     */
    public static volatile ActivityStateTracker instance;

    /**
     * Task id to an ordered map of activity hashCode to its last recorded state constant (1 to 6).
     */
    public SparseArray<LinkedHashMap<Integer, Integer>> taskStates = new SparseArray<LinkedHashMap<Integer, Integer>>();
    /**
     * Holds 0 when no activity is marked as top.
     */
    public int topActivityHash;

    /**
     * Lazily creates the per-task map, so later lookups for that task id find it.
     */
    private LinkedHashMap<Integer, Integer> getTaskStack(Activity activity) {
        LinkedHashMap<Integer, Integer> stack = this.taskStates.get(activity.getTaskId());
        if (stack == null) {
            stack = new LinkedHashMap<Integer, Integer>();
            this.taskStates.put(activity.getTaskId(), stack);
        }
        return stack;
    }

    private void logState(Activity activity, String str) {
    }

    /**
     * Overwrites the previous state for this activity but keeps its original position in the
     * task's insertion order.
     */
    private void recordState(Activity activity, int state) {
        getTaskStack(activity).put(activity.hashCode(), state);
    }

    public static ActivityStateTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityStateTracker.class) {
                if (instance == null) {
                    instance = new ActivityStateTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Walks the whole entry set because LinkedHashMap exposes no direct last-entry accessor;
     * returns null for a task with no tracked activities.
     */
    private Map.Entry<Integer, Integer> getLastEntry(Activity acitivity) {
        Map.Entry<Integer, Integer> lastEntry = null;
        for (Map.Entry<Integer, Integer> currentEntry : getTaskStack(acitivity).entrySet()) {
            lastEntry = currentEntry;
        }
        return lastEntry;
    }

    public int getTopActivityHash() {
        return this.topActivityHash;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The last entry is read before this activity is recorded, so it describes the activity
        // that was added to the task before this one.
        Map.Entry<Integer, Integer> lastEntry = getLastEntry(activity);
        if (lastEntry != null) {
            // If the previous activity was torn down for a configuration change, this creation is
            // its replacement, so the stale entry is removed to keep one entry per live activity.
            if (lastEntry.getValue() == ActivityStateTracker.TPAFTER_RESTORE) {
                getTaskStack(activity).remove(lastEntry.getKey());
            } else if (lastEntry.getValue() == ActivityStateTracker.TPBEAR_STATE_STOP) {
                this.topActivityHash = activity.hashCode();
            }
        }
        logState(activity,Base64DecryptUtils.decrypt(new byte[] {}, 73));
        recordState(activity, ActivityStateTracker.TPBEAR_STATE_CREATE);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

        // Configuration-change destruction keeps the entry as TPAFTER_RESTORE for the next
        // onActivityCreated in the same task; a real finish drops it.
        if (activity.isChangingConfigurations()) {
            recordState(activity, ActivityStateTracker.TPAFTER_RESTORE);
        } else {
            getTaskStack(activity).remove(activity.hashCode());
        }

        // Clears the top marker when the marked activity goes away, so the getter returns 0 rather
        // than a dead hash.
        if (activity.hashCode() == this.topActivityHash) {
            this.topActivityHash = 0;
        }

        logState(activity, Base64DecryptUtils.decrypt(new byte[] {}, 215));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        logState(activity, HexDecryptUtils.decrypt(new byte[] {}, 1));
        recordState(activity, ActivityStateTracker.TPBEAR_STATE_PAUSE);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        logState(activity, HexDecryptUtils.decrypt(new byte[] {}, 16));
        recordState(activity, ActivityStateTracker.TPBEAR_STATE_RESUME);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        logState(activity, Base64DecryptUtils.decrypt(new byte[] {}, 141));
        recordState(activity, ActivityStateTracker.TPBEAR_STATE_START);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        logState(activity, Base64DecryptUtils.decrypt(new byte[] {}, 175));
        recordState(activity, ActivityStateTracker.TPBEAR_STATE_STOP);
    }
}
