package com.xiaomi.onetrack.util;

import com.xiaomi.onetrack.crypto.KeyProvider;

/** The device key each event header carries: the hex of the local store's key. */
public class Encryptor {
    private static final Encryptor INSTANCE = new Encryptor();

    public static Encryptor getInstance() {
        return INSTANCE;
    }

    public String getDeviceKey() {
        return IOUtils.toHex(KeyProvider.getKey());
    }
}
