/*
 * A static wrapper over one MMKV store opened in multi-process mode under an identifier decoded
 * when the class loads. init must run before the accessors. It initializes MMKV when no root
 * directory is set, and on its first call in a process it migrates older values into the store.
 * Each accessor reopens the store by ID and forwards the call.
 */
package app.core.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.tencent.mmkv.MMKV;

public final class MmkvStore {

    private static final String storeId = new String(xorDecode(new byte[]{}, 29));
    private static boolean initialized = false;

    private MmkvStore() {
    }

    public static void init(Context context) {
        if (!initialized) {
            // MMKV is initialized only when no root directory is set yet, so an earlier
            // initialization elsewhere is kept.
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }

            migrateLegacy(context);
        }

        // The flag guards only initialization and migration. This tracker init runs on every call.
        UptimeTracker.getSharedInstance().init();
        initialized = true;
    }

    public static MMKV getMMKV() {
        return MMKV.mmkvWithID(storeId, MMKV.MULTI_PROCESS_MODE);
    }


    /**
     * Returns at once when the stage value is nonzero or the boolean checked is set. If the
     * default MMKV store's stage is 0, one int is copied across. Otherwise every entry of a
     * SharedPreferences file is imported. A boolean marker is written at the end either way.
     */
    private static void migrateLegacy(Context context) {
        int stage = getInt(Base64DecryptUtils.decrypt(new byte[]{}, 133), 0);
        if (stage != 0 || getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 140), false)) {
            return;
        }

        int legacyStage = MMKV.defaultMMKV().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 229), 0);
        if (legacyStage == 0) {
            int defaultVal = MMKV.defaultMMKV().getInt(HexDecryptUtils.decrypt(new byte[]{}, 2), 0);
            putInt(HexDecryptUtils.decrypt(new byte[]{}, 198), defaultVal);
        } else {
            SharedPreferences prefs = context.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 220), Context.MODE_PRIVATE);
            getMMKV().importFromSharedPreferences(prefs);
        }

        putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 216), true);
    }

    // Undoes a chained XOR in place, seeding the first byte with the key.
    private static byte[] xorDecode(byte[] data, Integer key) {
        if (data.length == 0) return data;
        byte[] result = data;
        // Walking backwards matters, because each byte is XORed with its predecessor while that
        // one is still encoded. For example [5, 7] with key 29 becomes [24, 2]. The input array
        // itself is changed and returned.
        for (int i = result.length - 1; i > 0; i--) {
            result[i] = (byte) (result[i] ^ result[i - 1]);
        }
        result[0] = (byte) (result[0] ^ key);
        return result;
    }

    /**
     * Values go to the multi-process store, not to MMKV's default one.
     */
    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static String getString(String key, String defaultValue) {
        return getMMKV().getString(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return getMMKV().getInt(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return getMMKV().getLong(key, defaultValue);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static float getFloat(String key, float defaultValue) {
        return getMMKV().getFloat(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().getBoolean(key, defaultValue);
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }

    /**
     * clearAll removes every key in this store only.
     */
    public static void clear() {
        getMMKV().clearAll();
    }

}
