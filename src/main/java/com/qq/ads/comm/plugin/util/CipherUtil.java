/*
 * Holds fixed cipher parameters computed at class load, plus entry points for ciphers, encryption,
 * decryption and key wrapping. Each entry point forwards to gdtadv.getobjresult with its own
 * index, from 225 to 233, and casts the returned object. Two checked exception types,
 * CipherException and CryptoException, each wrap a message and a cause, and each method's
 * signature fixes which one it declares.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.util.Base64;

import com.android.lib.string.decrypt.HexDecryptUtils;

import javax.crypto.Cipher;

import yaq.gdtadv;

public class CipherUtil {

    public static final String formattedKey = String.format(HexDecryptUtils.decrypt(new byte[]{}, 164),
            HexDecryptUtils.decrypt(new byte[]{}, 69));
    public static final byte[] iv = new byte[]{91, -62};
    /**
     * This is decoded during class initialization; text that is not valid Base64 makes
     * Base64.decode throw, and the class then fails to initialize.
     */
    public static final byte[] keyBytes = Base64.decode(HexDecryptUtils.decrypt(new byte[]{}, 75), Base64.DEFAULT);

    public static Cipher encryptCipher;

    public static Cipher decryptCipher;

    public static class CipherException extends Exception {
        public CipherException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public static Cipher createCipher() throws CipherException {
        // A result of another type fails the cast with ClassCastException rather than a
        // CipherException.
        return (Cipher) gdtadv.getobjresult(225, 1);
    }

    public static byte[] decrypt(byte[] sourceToDecrypt) throws CipherException {
        // The input array is passed as the single element of the argument array.
        return (byte[]) gdtadv.getobjresult(226, 1, new Object[]{sourceToDecrypt});
    }

    @SuppressLint("TrulyRandom")
    public static Cipher createRandomCipher() throws CipherException {
        return (Cipher) gdtadv.getobjresult(227, 1);
    }

    public static byte[] encrypt(byte[] sourceToEncrypt) throws CipherException {
        return (byte[]) gdtadv.getobjresult(228, 1, new Object[]{sourceToEncrypt});
    }

    public static byte[] generateKey() {
        return (byte[]) gdtadv.getobjresult(229, 1);
    }

    public static byte[] decryptWithKey(byte[] sourceToDecrypt) throws CryptoException {
        return (byte[]) gdtadv.getobjresult(230, 1, new Object[]{sourceToDecrypt});
    }

    @TargetApi(9)
    public static byte[] encryptWithKey(byte[] sourceToEncrypt) throws CryptoException {
        return (byte[]) gdtadv.getobjresult(231, 1, new Object[]{sourceToEncrypt});
    }

    public static byte[] wrapKey(byte[] sourceToDecrypt) {
        return (byte[]) gdtadv.getobjresult(232, 1, new Object[]{sourceToDecrypt});
    }

    public static byte[] unwrapKey(byte[] sourceToDecrypt) {
        return (byte[]) gdtadv.getobjresult(233, 1, new Object[]{sourceToDecrypt});
    }

    public static class CryptoException extends Exception {
        public CryptoException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
