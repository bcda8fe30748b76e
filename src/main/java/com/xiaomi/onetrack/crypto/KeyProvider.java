package com.xiaomi.onetrack.crypto;

import android.provider.Settings;

import app.core.storage.Base64Codec;

import com.xiaomi.onetrack.payload.AppContext;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

/** Keys: the local one that seals stored events and logs, and the upload key from its stored form. */
public class KeyProvider {
    private static volatile byte[] key;

    // 16 bytes from the app and the device, the same on every start
    public static byte[] getKey() {
        if (key == null) {
            try {
                String seed = AppContext.getPackageName() + Settings.Secure.getString(
                        AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
                key = Arrays.copyOf(digest, 16);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return key;
    }

    // the upload key is kept encoded (RemoteConfig.fetchConfig)
    public static byte[] deriveKey(String stored) {
        return Base64Codec.decode(stored);
    }
}
