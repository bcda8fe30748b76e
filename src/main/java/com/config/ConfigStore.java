package com.config;

import app.lifecycle.hook.SdkBridge;

/**
 * Static reads of the app's ConfigStore table; "" when a key is not configured.
 */
public class ConfigStore {

    public static String getValue(String key) {
        app.core.storage.ConfigStore store = app.core.storage.ConfigStore.getInstance(SdkBridge.getSharedInstance().getContext());
        String value = store.values.get(key);
        return value == null ? "" : value;
    }

    public static String readValue(String key) {
        return getValue(key);
    }
}
