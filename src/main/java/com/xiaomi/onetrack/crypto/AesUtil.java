/*
 * Wraps javax.crypto Cipher for symmetric encryption and decryption of byte arrays, with string
 * helpers that turn text keys and payloads into bytes and encode results as URL-safe Base64 or
 * hex. A shared KeyGenerator, set up once in the static block, supplies fresh 128-bit keys. Each
 * cipher call builds its own SecretKeySpec and Cipher, so no cipher state is shared between calls,
 * and failures are logged and turned into a null result. sortAndHash stands apart: it reorders a
 * string's characters and hands them to DigestUtil for hashing.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.IOUtils;
import com.xiaomi.onetrack.util.Logger;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    private static final String unusedTextOne;
    private static final String unusedTextTwo;
    private static final String unusedTextThree;
    /**
     * Stays null if getInstance or init throws in the static block, in which case generateKey
     * throws a NullPointerException.
     */
    private static KeyGenerator keyGenerator;

    static {
        try {
            keyGenerator = KeyGenerator.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 99));
            // Sets a key size of 128 bits for every key that generateKey returns.
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger.log(Logger.buildTag(HexDecryptUtils.decrypt(new byte[]{}, 63)), Base64DecryptUtils.decrypt(new byte[]{}, 143), e);
        }
        unusedTextOne = Base64DecryptUtils.decrypt(new byte[]{}, 85);
        unusedTextTwo = Base64DecryptUtils.decrypt(new byte[]{}, 159);
        unusedTextThree = HexDecryptUtils.decrypt(new byte[]{}, 22);
    }

    /**
     * Each call draws a new random key from the shared generator and returns its raw encoded
     * bytes.
     */
    public static byte[] generateKey() {
        return keyGenerator.generateKey().getEncoded();
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, Base64DecryptUtils.decrypt(new byte[]{}, 152));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 238));
            // Mode 2 is Cipher.DECRYPT_MODE. The key bytes are used as given, so their length must
            // suit the cipher, or init throws and null is returned.
            cipher.init(2, secretKeySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 61), HexDecryptUtils.decrypt(new byte[]{}, 66), e);
            // Logs only the input and key lengths, not their contents, as a hint for diagnosing
            // size mismatches.
            Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 140), Base64DecryptUtils.decrypt(new byte[]{}, 179) + data.length + HexDecryptUtils.decrypt(new byte[]{}, 142) + key.length);
            return null;
        }
    }

    /**
     * Turns each pair of hex digits into one byte as high digit times 16 plus low digit: "1f"
     * gives 1*16+15 = 31, and "ff" gives 255, which the cast stores as -1. An odd trailing digit
     * is dropped, null or empty input yields null, and a non-hex digit makes Integer.parseInt
     * throw NumberFormatException.
     */
    private static byte[] hexToBytes(String hex) {
        if (hex != null) {
            if (hex.length() < 1) {
                return null;
            }
            byte[] bytes = new byte[(hex.length() / 2)];
            for (int i = 0; i < hex.length() / 2; i++) {
                bytes[i] = (byte) (Integer.parseInt(hex.substring(i * 2, (i * 2) + 1), 16) * 16
                        + Integer.parseInt(hex.substring((i * 2) + 1, (i * 2) + 2), 16));
            }
            return bytes;
        }
        return null;
    }

    public static String decryptFromBase64(String text, String key) {
        // Flag 10 is Base64.URL_SAFE | Base64.NO_WRAP, matching encryptToBase64. If decryption
        // fails, decryptWithKey returns null and the String constructor throws instead of
        // returning text.
        return new String(decryptWithKey(Base64.decode(text, 10), key));
    }

    private static byte[] encryptToBytes(String text, String key) {
        // Both text and key use the platform default charset, so the byte length of the key string
        // sets the key size.
        return encrypt(text.getBytes(), key.getBytes());
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, HexDecryptUtils.decrypt(new byte[]{}, 95));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 10));
            // Mode 1 is Cipher.ENCRYPT_MODE. On any failure the exception is logged and null is
            // returned.
            cipher.init(1, secretKeySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.log(Logger.buildTag(Base64DecryptUtils.decrypt(new byte[]{}, 209)), HexDecryptUtils.decrypt(new byte[]{}, 48), e);
            return null;
        }
    }

    private static byte[] decryptWithKey(byte[] data, String key) {
        try {
            // The key string is turned into bytes directly, not hex-decoded. A null key gives null
            // bytes, the SecretKeySpec constructor throws, and the catch turns that into null.
            byte[] bytes = toBytes(key);
            SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, Base64DecryptUtils.decrypt(new byte[]{}, 254));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 24));
            cipher.init(2, secretKeySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.log(Logger.buildTag(Base64DecryptUtils.decrypt(new byte[]{}, 133)), HexDecryptUtils.decrypt(new byte[]{}, 188), e);
            return null;
        }
    }

    private static byte[] toBytes(String text) {
        if (text != null) {
            return text.getBytes();
        }
        return null;
    }

    public static String decryptFromHex(String text, String key) {
        // Unlike the Base64 path, a malformed hex string throws from hexToBytes before the try in
        // decryptWithKey is reached.
        return new String(decryptWithKey(hexToBytes(text), key));
    }

    public static String encryptToBase64(String text, String key) {
        // Uses the same URL-safe, unwrapped flags (10) that decryptFromBase64 expects.
        return Base64.encodeToString(encryptToBytes(text, key), 10);
    }

    public static String encryptToHex(String text, String key) {
        return IOUtils.toHex(encryptToBytes(text, key));
    }

    /**
     * Compares each position i with every position before the last and swaps when position i holds
     * the smaller char, then hashes the result. For "ba" only j = 0 is checked: at i = 1, 'a' <
     * 'b', so they swap to "ab". Any exception is logged and the empty result is returned.
     */
    public static String sortAndHash(String text) {
        String result = "";
        try {
            char[] charArray = (text + KeyStoreCipher.emptyString).toCharArray();
            for (int i = 0; i < charArray.length; i++) {
                int j = 0;
                while (j < charArray.length - 1) {
                    if (charArray[i] < charArray[j]) {
                        char c = charArray[i];
                        charArray[i] = charArray[j];
                        charArray[j] = c;
                    }
                    j++;
                }
            }
            // When the reordered text is empty, hashHexOrEmpty returns "" rather than a digest.
            return DigestUtil.hashHexOrEmpty(new String(charArray));
        } catch (Exception e) {
            Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 230), "" + Base64DecryptUtils.decrypt(new byte[]{}, 209));
            return result;
        }
    }
}
