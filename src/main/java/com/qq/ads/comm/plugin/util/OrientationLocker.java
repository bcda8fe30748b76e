/*
 * Pins an activity to the orientation it currently shows and later puts back what it had requested
 * before. lockOrientation acts only when the requested orientation is one of the free-rotation
 * values in supportedOrientations. It turns the current configuration and display rotation into a
 * fixed portrait, landscape or reversed request, and remembers the old value in a weak map keyed
 * by activity. restoreOrientation writes every remembered value back and empties the map. The
 * Safely variants log an IllegalStateException instead of throwing it.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Surface;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class OrientationLocker {
    /**
     * Only these sensor- or user-driven values are replaced when locking; an activity that already
     * requests a fixed orientation is left alone. FULL_USER joins the set only on API 18 and
     * above.
     */
    public final static Set<Integer> supportedOrientations;
    static {
        /**
         * @see ActivityInfo#SCREEN_ORIENTATION_UNSPECIFIED
         */
        int SCREEN_ORIENTATION_UNSPECIFIED = -1;
        /**
         * @see ActivityInfo#SCREEN_ORIENTATION_USER
         */
        int SCREEN_ORIENTATION_USER = 2;
        /**
         * @see ActivityInfo#SCREEN_ORIENTATION_FULL_SENSOR
         */
        int SCREEN_ORIENTATION_FULL_SENSOR = 10;
        /**
         * @see ActivityInfo#SCREEN_ORIENTATION_SENSOR
         */
        int SCREEN_ORIENTATION_SENSOR = 4;
        /**
         * @see ActivityInfo#SCREEN_ORIENTATION_FULL_USER
         */
        int SCREEN_ORIENTATION_FULL_USER = 13;

        Set<Integer> orientations = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2
                ? new HashSet<Integer>(Arrays
                        .asList(SCREEN_ORIENTATION_UNSPECIFIED, SCREEN_ORIENTATION_USER,
                                SCREEN_ORIENTATION_FULL_SENSOR,
                                SCREEN_ORIENTATION_SENSOR,
                                SCREEN_ORIENTATION_FULL_USER))
                : new HashSet<Integer>(
                        Arrays.asList(SCREEN_ORIENTATION_UNSPECIFIED, SCREEN_ORIENTATION_USER,
                                SCREEN_ORIENTATION_FULL_SENSOR, SCREEN_ORIENTATION_SENSOR));
        supportedOrientations = Collections.unmodifiableSet(orientations);
    }

    /**
     * Entries drop out once their activity is otherwise unreachable, so restore never sees them.
     */
    public Map<Activity, Integer> originalOrientations = new WeakHashMap<Activity, Integer>(1);

    private boolean isSdkAbove8() {
        // FROYO is API 8, so this is true from API 9, where the reverse orientation constants
        // exist.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO;
    }

    public void lockOrientationSafely(Activity activity) {
        try {
            lockOrientation(activity);
        } catch (IllegalStateException e) {
            DebugLog.log(HexDecryptUtils.decrypt(new byte[]{}, 63), e);
        }
    }

    public void restoreOrientationSafely() {
        try {
            restoreOrientation();
        } catch (IllegalStateException e) {
            DebugLog.log(Base64DecryptUtils.decrypt(new byte[]{}, 199), e);
        }
    }

    public void lockOrientation(Activity activity) {
        int oldOrientation = activity.getRequestedOrientation();
        // Example: an activity requesting UNSPECIFIED (-1), shown in landscape at ROTATION_270,
        // gets REVERSE_LANDSCAPE, and -1 is stored. One requesting PORTRAIT is skipped and never
        // restored.
        if (supportedOrientations.contains(oldOrientation)) {
            Configuration config = activity.getResources().getConfiguration();
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            DebugLog.log(Base64DecryptUtils.decrypt(new byte[]{}, 29) + (config.orientation == Configuration.ORIENTATION_LANDSCAPE ? Base64DecryptUtils.decrypt(new byte[]{}, 143) : Base64DecryptUtils.decrypt(new byte[]{}, 25)) + Base64DecryptUtils.decrypt(new byte[]{}, 221) + rotation, new Object[0]);
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape, rotations of 180 or 270 mean the reversed landscape. In any other
                // configuration, 90 or 180 mean reversed portrait. On API 8 or lower the plain
                // values are always used.
                if (isSdkAbove8() && (Surface.ROTATION_180 == rotation || Surface.ROTATION_270 == rotation)) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else {
                if (isSdkAbove8() && (Surface.ROTATION_180 == rotation || Surface.ROTATION_90 == rotation)) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            // Stored only after the request succeeds. A second lock on the same activity finds a
            // fixed orientation and does nothing, so the first saved value survives.
            originalOrientations.put(activity, oldOrientation);
        }
    }

    public void restoreOrientation() {
        if (originalOrientations == null) {
            DebugLog.log(Base64DecryptUtils.decrypt(new byte[]{}, 66));
            return;
        }
        // More than one entry is only logged; every entry is still restored.
        if (originalOrientations.size() > 1) {
            DebugLog.log(HexDecryptUtils.decrypt(new byte[]{}, 105));
        }
        for (Activity activity : originalOrientations.keySet()) {
            if (activity != null) {
                activity.setRequestedOrientation(originalOrientations.get(activity));
            }
        }
        // Clearing makes a second restore with no lock in between do nothing.
        originalOrientations.clear();
    }
}
