/*
 * Follows the device's physical tilt through an OrientationEventListener and forces the activity
 * into portrait, landscape or reverse landscape to match, calling an optional callback just before
 * each switch. currentState records the forced pose: 0 portrait, 1 landscape, 2 reverse landscape.
 * toggleOrientationLock flips between portrait and landscape on demand and sets locked. While
 * locked, the listener makes no switch until the device is held in a pose that releases the lock;
 * rotationPending and reversePending widen which poses count. The listener is built in the
 * constructor but fires only after setEnabled(true), and release disables it and drops the
 * activity.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.ref.WeakReference;

public class OrientationController {
    /**
     * Weak, so this object does not keep the activity alive; set to null by release.
     */
    public WeakReference<Activity> activityRef;
    public OrientationCallback callback;
    public OrientationEventListener orientationListener;
    public boolean enabled;

    /**
     * Set by toggleOrientationLock. While true, tilt readings only test whether the lock can be
     * released.
     */
    public boolean locked;
    public int currentState;
    /**
     * Set when a landscape or reverse-landscape pose releases the lock, and cleared only by
     * toggling to landscape. While set, a portrait pose also releases the lock.
     */
    public boolean rotationPending;
    /**
     * Set when a portrait pose releases the lock, and cleared only by toggling to portrait. While
     * set, a landscape or reverse-landscape pose also releases the lock.
     */
    public boolean reversePending;
    public int pendingOrientation;

    public OrientationController(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
        // The listener gets the application context; only the weak reference points at the
        // activity.
        createOrientationListener(activity.getApplicationContext());
    }

    private void createOrientationListener(Context context) {
        // Guards against building a second listener.
        if (null == orientationListener) {
            orientationListener = new OrientationEventListener(context) {

                @Override
                public void onOrientationChanged(final int orientation) {
                    // Tilt is acted on only while a system setting, read under a decoded name,
                    // equals 1. A missing setting reads as 0, so nothing happens.
                    boolean ifSystemNeed = (Settings.System.getInt(context.getContentResolver(),
                            HexDecryptUtils.decrypt(new byte[]{}, 42), 0) == 1);
                    if (!ifSystemNeed) {
                        return;
                    }
                    // Angle bands: 0–30 or at least 330 is portrait, 240–300 landscape, and 61–119
                    // reverse landscape. Any other angle, including the unknown value -1, falls to
                    // the final else and changes nothing.
                    if ((orientation >= 0 && orientation <= 30) || (orientation >= 330)) {
                        if (locked) {
                            // unlock once the device is physically back in the forced orientation
                            if (currentState <= 0 || rotationPending) {
                                reversePending = true;
                                locked = false;
                                currentState = 0;
                            }
                            return;
                        } else {
                            // Already portrait, so there is nothing to switch.
                            if (currentState <= 0) {
                                return;
                            }
                            pendingOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            if (null != callback) {
                                callback.onPortrait();
                            }
                            // currentState advances only when the orientation was actually
                            // requested on a live activity.
                            if (null != activityRef && null != activityRef.get()) {
                                activityRef.get().setRequestedOrientation(
                                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                currentState = 0;
                            }
                        }
                    } else if (orientation >= 240 && orientation <= 300) {
                        if (locked) {
                            // Example: from portrait, a toggle forces landscape with state 1.
                            // Holding the phone upright (10°) keeps it locked; turning it to 270°
                            // releases the lock here and keeps landscape.
                            if (currentState == 1 || reversePending) {
                                rotationPending = true;
                                locked = false;
                                currentState = 1;
                            }
                            return;
                        } else {
                            if (currentState == 1) {
                                return;
                            }
                            pendingOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                            if (null != callback) {
                                callback.onLandscape();
                            }
                            if (null != activityRef && null != activityRef.get()) {
                                activityRef.get().setRequestedOrientation(
                                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                currentState = 1;
                            }
                        }
                    } else if (orientation > 60 && orientation < 120) {
                        if (locked) {
                            if (currentState == 2 || reversePending) {
                                rotationPending = true;
                                locked = false;
                                currentState = 2;
                            }
                            return;
                        } else {
                            if (currentState == 2) {
                                return;
                            }
                            pendingOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                            if (null != callback) {
                                callback.onReverseLandscape();
                            }
                            if (null != activityRef && null != activityRef.get()) {
                                activityRef.get().setRequestedOrientation(
                                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                                currentState = 2;
                            }
                        }
                    } else {
                        return;
                    }
                    // Reached only after an unlocked switch, because every locked branch returns
                    // earlier.
                    locked = false;
                }
            };
        }
    }

    /**
     * After release, toggleOrientationLock only logs and returns, because activityRef is null.
     */
    public void release() {
        if (null != orientationListener) {
            orientationListener.disable();
            activityRef = null;
        }
    }

    public void setCallback(OrientationCallback cb) {
        this.callback = cb;
    }

    public void setEnabled(boolean state) {
        this.enabled = state;
        if (state) {
            // Without this call the listener never receives readings.
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    /**
     * From portrait (state 0) it forces landscape; from either landscape state it forces portrait.
     */
    public void toggleOrientationLock() {
        if (null == activityRef) {
            DebugLog.log(HexDecryptUtils.decrypt(new byte[]{}, 219));
            return;
        }
        // locked is set before the activity check, so it stays set even when no switch happens.
        locked = true;
        if (this.currentState == 0) {
            if (null != activityRef && null != activityRef.get()) {
                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                if (null != callback) {
                    callback.onLandscape();
                }
                currentState = 1;
                // With rotationPending cleared, only a landscape pose, or a still-set
                // reversePending, can release this lock.
                rotationPending = false;
            }
        } else {
            if (null != activityRef && null != activityRef.get()) {
                activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (null != callback) {
                    callback.onPortrait();
                }
                currentState = 0;
                reversePending = false;
            }
        }
    }

    /**
     * Each method is called just before the matching orientation is requested, from both the
     * listener and the toggle.
     */
    public interface OrientationCallback {
        public void onPortrait();

        public void onLandscape();

        public void onReverseLandscape();
    }
}
