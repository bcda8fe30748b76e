/*
 * Maps small integer keys to MMKV storage keys, storing ints directly and byte arrays as Base64
 * strings. Each method resolves its key through its own switch. Unknown keys are ignored when
 * saving and give 0 or an empty array when loading.
 */
package app.prefs;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.AppValues;

import app.core.storage.MmkvStore;

public final class PrefsHelper {

    /**
     * Empty; the other methods do not depend on it being called.
     */
    public static void init(final Context context) {
    }

    /**
     * 保存整型
     *
     * @param key   主键
     * @param value 值
     */
    public static void saveInt(int key, final int value) {
        String keyStr = "";
        // Only keys 12 and 23 are stored; any other key returns without writing.
        switch (key) {
            case 12:
                keyStr = HexDecryptUtils.decrypt(new byte[]{}, 240);
                break;
            case 23:
                keyStr = HexDecryptUtils.decrypt(new byte[]{}, 143);
                break;
            default:
                return;
        }
        MmkvStore.putInt(keyStr, value);
    }

    /**
     * 获取整型
     *
     * @param key 主键
     * @return 整数
     */
    public static int loadInt(int key) {
        String keyStr = "";
        // Any exception from the key lookup or the store read is printed and turned into 0, the
        // same result as a missing value.
        try {
            switch (key) {
                case 12:
                    keyStr = HexDecryptUtils.decrypt(new byte[]{}, 112);
                    break;
                case 23:
                    keyStr = HexDecryptUtils.decrypt(new byte[]{}, 39);
                    break;
                default:
                    // Unknown keys return 0 without reading storage.
                    return 0;
            }
            return MmkvStore.getInt(keyStr, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    /**
     * 获取二进制信息
     *
     * @param key 主键
     * @return 字节数组
     */
    public static byte[] loadBytes(int key) {
        String keyStr = "";
        switch (key) {
            case 19:
                keyStr = Base64DecryptUtils.decrypt(new byte[]{}, 26);
                break;
            case 20:
                keyStr = Base64DecryptUtils.decrypt(new byte[]{}, 169);
                break;
            case 21:
                keyStr = HexDecryptUtils.decrypt(new byte[]{}, 147);
                break;
            case 22:
                keyStr = Base64DecryptUtils.decrypt(new byte[]{}, 199);
                break;
            case 24:
                keyStr = HexDecryptUtils.decrypt(new byte[]{}, 93);
                break;
            case 25:
                keyStr = HexDecryptUtils.decrypt(new byte[]{}, 142);
                break;
            default:
                // Unknown keys give a zero-length array rather than null.
                return "".getBytes();
        }
        // Stored values are Base64 text, decoded back to bytes here as the counterpart to
        // saveBytes.
        return AppValues.decodeBase64(MmkvStore.getString(keyStr, ""));
    }

    /**
     * 保存二进制信息
     *
     * @param key 主键
     * @param val 值
     */
    public static void saveBytes(int key, byte[] val) {
        String keyStr = "";
        switch (key) {
            case 19:
                keyStr = HexDecryptUtils.decrypt(new byte[]{}, 228);
                break;
            case 20:
                keyStr = Base64DecryptUtils.decrypt(new byte[]{}, 51);
                break;
            case 21:
                keyStr = HexDecryptUtils.decrypt(new byte[]{}, 236);
                break;
            case 22:
                keyStr = Base64DecryptUtils.decrypt(new byte[]{}, 38);
                break;
            case 24:
                keyStr = HexDecryptUtils.decrypt(new byte[]{}, 196);
                break;
            case 25:
                keyStr = Base64DecryptUtils.decrypt(new byte[]{}, 154);
                break;
            default:
                return;
        }
        // The bytes are encoded as Base64 because the store holds them as a string.
        MmkvStore.putString(keyStr, AppValues.encodeBase64(val));
    }


}
