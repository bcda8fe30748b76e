package com.cyretro.unity.androidbridge;

/**
 * Implemented by the game's scripts: hears the bridge's ad events.
 */
public interface UnityLevelPlayRewardedVideoListener {
    void onAdOpened(String adInfo);

    void onAdClosed(String adInfo);

    void onAdRewarded(String placement, String adInfo);

    void onAdShowFailed(String error, String adInfo);
}
