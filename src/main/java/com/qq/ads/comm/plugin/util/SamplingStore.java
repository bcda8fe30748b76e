/*
 * Process-wide singleton that decides whether a string falls inside a configured sampling
 * percentage and records the outcome in shared preferences. Inside the sample the device ID is
 * stored; outside it a key is removed. Writes use apply, so they reach storage asynchronously.
 */
package com.qq.ads.comm.plugin.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.core.GlobalContext;

public class SamplingStore {

    /**
     * volatile is required for the double-checked locking in getInstance, so no thread sees a
     * partly built instance.
     */
    public static volatile SamplingStore instance = null;

    public static SamplingStore getInstance() {
        if (instance == null) {
            synchronized (SamplingStore.class) {
                if (instance == null) {
                    instance = new SamplingStore();
                }
            }
        }
        return instance;
    }

    public void updateSampling(String str) {
        try {
            // The rate defaults to 0, which samples nothing since no bucket is below 0. Example: a
            // hash of 1234 or -1234 gives bucket 34, which saves at rate 50 and clears at rate 30.
            int sampleRate = GlobalContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 165), 0);
            // The hash of the value picks a bucket from 0 to 99, compared with the configured rate.
            if (!TextUtils.isEmpty(str) && Math.abs(str.hashCode() % 100) < sampleRate) {
                saveSampleFlag();
            } else {
                clearSampleFlag();
            }
        } catch (Exception e) {
            // Failures such as a missing context are only logged and leave preferences unchanged.
            DebugLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 208) + e.getMessage(), new Object[0]);
        }
    }

    private void saveSampleFlag() {
        SharedPreferences.Editor editor = GlobalContext.getInstance().getContext().getApplicationContext()
                .getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 241), 0).edit();
        String deviceId = DeviceIdProvider.getDeviceId();
        editor.putString(Base64DecryptUtils.decrypt(new byte[]{}, 90), deviceId);
        editor.apply();
    }

    private void clearSampleFlag() {
        SharedPreferences.Editor editor = GlobalContext.getInstance().getContext().getApplicationContext()
                .getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 194), 0).edit();
        editor.remove(Base64DecryptUtils.decrypt(new byte[]{}, 132));
        editor.apply();
    }
}
