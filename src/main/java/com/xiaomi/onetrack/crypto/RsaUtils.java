/*
 * Encrypts byte arrays with an RSA public key, either one passed in as X.509-encoded bytes or a
 * built-in key held as a Base64 string. Each public method parses its key through a private
 * helper, initializes a Cipher in encrypt mode, and returns null after logging on any failure.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger;

import app.core.storage.Base64Codec;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {
    private static final String KEY_ALGORITHM = null;
    private static final String CIPHER_ALGORITHM = null;
    private static final String KEY_SPEC = null;
    private static final String CIPHER_MODE = null;
    public static final String DEFAULT_KEY_PREFIX = null;

    /**
     * The key must be a DER X.509 public-key encoding; mode 1 is Cipher.ENCRYPT_MODE. Data longer
     * than the RSA block allows under the chosen padding makes doFinal throw, and null is
     * returned.
     */
    public static byte[] encryptWithKey(byte[] key, byte[] data) {
        try {
            RSAPublicKey publicKey = parsePublicKey(key);
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 239));
            cipher.init(1, publicKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 5),
                    Base64DecryptUtils.decrypt(new byte[]{}, 125), e);
            return null;
        }
    }

    /**
     * Every exception is caught inside, so despite the throws clause callers get null rather than
     * an exception; RemoteConfig passes the result straight to Base64 encoding.
     */
    public static byte[] encryptWithDefaultKey(byte[] data) throws Exception {
        try {
            RSAPublicKey publicKey = parseEncodedPublicKey(Base64DecryptUtils.decrypt(new byte[]{}, 212));
            // Unlike encryptWithKey, this asks a named provider for the cipher.
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 194),
                    HexDecryptUtils.decrypt(new byte[]{}, 141));
            cipher.init(1, publicKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.e(Logger.buildTag(Base64DecryptUtils.decrypt(new byte[]{}, 157)),
                    HexDecryptUtils.decrypt(new byte[]{}, 64), e);
            return null;
        }
    }

    private static RSAPublicKey parsePublicKey(byte[] key) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 121));
        X509EncodedKeySpec encodedKeySpec = new X509EncodedKeySpec(key);
        return (RSAPublicKey) keyFactory.generatePublic(encodedKeySpec);
    }

    private static RSAPublicKey parseEncodedPublicKey(String pemKey) throws Exception {
        KeyFactory keyFactory;
        // Before API 28 the key factory is requested from an explicit provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            keyFactory = KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 38));
        } else {
            keyFactory = KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 90),
                    Base64DecryptUtils.decrypt(new byte[]{}, 15));
        }
        
        // The string is Base64-decoded into the DER bytes X509EncodedKeySpec expects; a malformed
        // key makes generatePublic throw to the caller, where encryptWithDefaultKey catches it.
        byte[] decodedKey = Base64Codec.decode(pemKey);
        X509EncodedKeySpec encodedKeySpec = new X509EncodedKeySpec(decodedKey);
        return (RSAPublicKey) keyFactory.generatePublic(encodedKeySpec);
    }
}
