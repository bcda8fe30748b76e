package com.cyretro.unity.androidbridge;

import android.util.Log;

/**
 * Holds the game's rewarded-video listeners of the newer (level play) interface.
 */
public class LevelPlayRewardedVideoWrapper {

    public UnityLevelPlayRewardedVideoListener mUnityLevelPlayRewardedVideoListener;
    public UnityLevelPlayRewardedVideoManualListener mUnityLevelPlayRewardedVideoManualListener;

    public void setLevelPlayRewardedVideoListener(UnityLevelPlayRewardedVideoListener listener) {
        mUnityLevelPlayRewardedVideoListener = listener;
    }

    public void setLevelPlayManualRewardedVideoListener(UnityLevelPlayRewardedVideoManualListener listener) {
        mUnityLevelPlayRewardedVideoManualListener = listener;
    }

    public void setIronSourceManualLoadListener(boolean enabled) {
        Log.i("LevelPlayRewardedVideo", "manual load " + enabled);
    }
}
