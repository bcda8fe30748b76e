package com.cyretro.unity.androidbridge;

/**
 * Implemented by the game's scripts: hears the bridge's ad events.
 */
public interface UnityLevelPlayInterstitialListener {
    void onAdReady(String adInfo);

    void onAdOpened(String adInfo);

    void onAdShowSucceeded(String adInfo);

    void onAdClosed(String adInfo);
}
