package com.cyretro.unity.androidbridge;

/**
 * Implemented by the game's scripts: hears the bridge's ad events.
 */
public interface UnityRewardedVideoListener {
    void onRewardedVideoAvailabilityChanged(String instanceName);

    void onRewardedVideoAdStarted();

    void onRewardedVideoAdEnded();

    void onRewardedVideoAdRewarded(String placement);

    void onRewardedVideoAdShowFailed(String placement);

    void onRewardedVideoAdClosed();
}
