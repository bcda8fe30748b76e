package com.resolver;

import app.core.storage.MmkvStore;

/**
 * Reads a value the SDK stored under a key; "" when there is none.
 */
public class ValueResolver {

    public static String resolve(String key) {
        return MmkvStore.getString(key, "");
    }
}
