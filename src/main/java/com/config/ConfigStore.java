package com.config;

import app.lifecycle.hook.SdkBridge;

/**
 * Static reads of the app's ConfigStore table; "" when a key is not configured or the table can't be read.
 */
public class ConfigStore {

    public static String getValue(String key) {
        String value;
        try {
            value = app.core.storage.ConfigStore.getInstance(SdkBridge.getSharedInstance().getContext()).values.get(key);
        } catch (RuntimeException e) {
            value = null;
        }
        return value == null ? "" : value;
    }

    public static String readValue(String key) {
        return getValue(key);
    }
}
