/*
 * Encrypts strings into Base64 text and decrypts them back with a javax.crypto Cipher, building a
 * fixed 16-byte key from a caller string. encryptToBase64 runs encryptBytes and then
 * Base64-encodes the result. decryptFromBase64 Base64-decodes its input and then runs
 * decryptBytes. Both byte methods build the key with toKeyBytes and pass those same 16 bytes as
 * the IvParameterSpec, so a round trip needs only the key string. Failures are swallowed: the byte
 * methods return null and the string methods return an empty string.
 */
package app.core.storage;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    /**
     * Charset that toKeyBytes and encryptBytes use to turn strings into bytes.
     */
    public static Charset CHARSET = Charset.forName(Base64DecryptUtils.decrypt(new byte[]{}, 8));

    static {
        // Results are not used.
        HexDecryptUtils.decrypt(new byte[]{}, 156);
        Base64DecryptUtils.decrypt(new byte[]{}, 21);
    }

    public static String decryptFromBase64(String input, String key) {
        if (TextUtils.isEmpty(input)) {
            return "";
        } else {
            String result = "";

            try {
                // Flag 2 is Base64.NO_WRAP, the same flag encryptToBase64 encodes with. Malformed
                // Base64 throws here and ends in the empty result.
                byte[] bytes = Base64.decode(input.getBytes(), 2);
                if (bytes != null) {
                    // decryptBytes returns null on a wrong key or bad padding instead of throwing,
                    // which leaves result empty.
                    bytes = decryptBytes(bytes, key);
                    if (bytes != null) {
                        result = new String(bytes);
                    }
                }
            } catch (Exception e) {
                // Invalid input yields an empty result.
            }

            return result;
        }
    }

    public static String encryptToBase64(String input, String key) {
        byte[] bytes = encryptBytes(input, key);
        String result;
        if (bytes != null) {
            // A null from encryptBytes, which a null input or key also causes, becomes an empty
            // string. Otherwise the output is a single line with no line breaks.
            result = new String(Base64.encode(bytes, 2));
        } else {
            result = "";
        }

        return result;
    }

    public static byte[] decryptBytes(byte[] input, String key) {
        try {
            byte[] keyBytes = toKeyBytes(key);
            SecretKeySpec spec = new SecretKeySpec(keyBytes, HexDecryptUtils.decrypt(new byte[]{}, 230));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 111));
            // Mode 2 is Cipher.DECRYPT_MODE. The key bytes are reused as the IV so the parameters
            // match encryptBytes.
            cipher.init(2, spec, new IvParameterSpec(keyBytes));
            return cipher.doFinal(input);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] encryptBytes(String input, String key) {
        try {
            byte[] keyBytes = toKeyBytes(key);
            SecretKeySpec spec = new SecretKeySpec(keyBytes, Base64DecryptUtils.decrypt(new byte[]{}, 108));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 125));
            // Mode 1 is Cipher.ENCRYPT_MODE. The IV is the key bytes themselves, which is what
            // lets decryptBytes rebuild the parameters from the key alone.
            cipher.init(1, spec, new IvParameterSpec(keyBytes));
            byte[] plain = input.getBytes(CHARSET);
            return cipher.doFinal(plain);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    // Truncates or pads the key with '0' to 16 bytes.
    public static byte[] toKeyBytes(String key) {
        // A null key throws here; both callers catch it and return null.
        byte[] source = key.getBytes(CHARSET);
        byte[] result = new byte[16];

        // Example: a key that encodes to 3 bytes keeps those 3 bytes and gets 13 bytes of 48 after
        // them. A 20-byte encoding keeps only its first 16 bytes.
        for(int i = 0; i < 16; ++i) {
            if (source.length > i) {
                result[i] = source[i];
            } else {
                result[i] = 48;
            }
        }

        return result;
    }
}
