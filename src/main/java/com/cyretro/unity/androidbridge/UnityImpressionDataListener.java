package com.cyretro.unity.androidbridge;

/**
 * Implemented by the game's scripts: hears the bridge's ad events.
 */
public interface UnityImpressionDataListener {
    void onImpressionSuccess(String impressionData);
}
