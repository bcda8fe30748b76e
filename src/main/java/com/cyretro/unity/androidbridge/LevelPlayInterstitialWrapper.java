package com.cyretro.unity.androidbridge;

/**
 * Holds the game's interstitial listener of the newer (level play) interface.
 */
public class LevelPlayInterstitialWrapper {

    public UnityLevelPlayInterstitialListener mUnityLevelPlayInterstitialListener;

    public void setInterstitialLevelPlaylistener(UnityLevelPlayInterstitialListener listener) {
        mUnityLevelPlayInterstitialListener = listener;
    }
}
