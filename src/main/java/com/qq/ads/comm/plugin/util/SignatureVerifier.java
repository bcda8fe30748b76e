/*
 * Checks a signature by decrypting it with an embedded public key and comparing the result to the
 * expected text. The holder-based singleton parses the key once, in its constructor. If parsing
 * fails, available stays false and every verification returns false. verifySignature compares
 * against the given string directly; verifyHashedSignature first reduces its input with
 * DigestUtil.digestString.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.util.GDTLogger;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class SignatureVerifier {
    public static final byte[] emptyBytes = new byte[] {};

    public PublicKey publicKey;
    /**
     * True only when the key parsed without throwing.
     */
    public final boolean available;

    /**
     * The JVM initializes INSTANCE once, on the first access to this holder, so getInstance builds
     * the verifier lazily.
     */
    public static final class InstanceHolder {
        public static final SignatureVerifier INSTANCE = new SignatureVerifier();
    }

    public static SignatureVerifier getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public SignatureVerifier() {
        boolean tV = false;
        try {
            // Any Throwable from parsing is swallowed, leaving publicKey null and available false.
            publicKey = parsePublicKey(Base64DecryptUtils.decrypt(new byte[]{}, 19));
            tV = true;
        } catch (Throwable e) {
        }
        available = tV;
    }

    private String decryptWithPublicKey(String encryptedData) {
        if (publicKey != null) {
            // Base64.decode runs before the try, so an IllegalArgumentException from malformed
            // input is not caught in this method.
            byte[] rawData = Base64.decode(encryptedData, Base64.DEFAULT);
            try {
                Cipher cipher = Cipher.getInstance(new String(emptyBytes, Base64DecryptUtils.decrypt(new byte[]{}, 35)));
                // Mode 2 is Cipher.DECRYPT_MODE; decrypting with the public key recovers what the
                // matching private key encrypted.
                cipher.init(2, publicKey);
                byte[] decodedData = cipher.doFinal(rawData);
                // The decrypted text is trimmed; any cipher or charset failure is logged and leads
                // to null.
                return new String(decodedData, HexDecryptUtils.decrypt(new byte[]{}, 211)).trim();
            } catch (Throwable e) {
                GDTLogger.d(HexDecryptUtils.decrypt(new byte[]{}, 226));
            }
        }
        return null;
    }

    /**
     * Each expected failure is rethrown as a plain Exception with its own decoded message. The
     * constructor treats them all alike.
     */
    private PublicKey parsePublicKey(String encoded) throws Exception {
        PublicKey publicKey = null;
        try {
            byte[] rawPublicKey = Base64.decode(encoded, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 25));
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(rawPublicKey);
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 192));
        } catch (InvalidKeySpecException e) {
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 241));
        } catch (NullPointerException e) {
            throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 14));
        }
        return publicKey;
    }

    public boolean verifySignature(String signature, String data) {
        // Null or empty data is rejected before any decryption.
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        if (!available) {
            return false;
        }
        String decryptedData = decryptWithPublicKey(signature);
        // A null result from decryption never equals the non-empty data, so it counts as a failed
        // check.
        boolean verifyOK = data.equals(decryptedData);
        GDTLogger.d(Base64DecryptUtils.decrypt(new byte[]{}, 245) + verifyOK + HexDecryptUtils.decrypt(new byte[]{}, 63) + data + HexDecryptUtils.decrypt(new byte[]{}, 206) + decryptedData);
        return verifyOK;
    }

    public boolean verifyHashedSignature(String signature, String hashedData) {
        // The digest of the argument, not the argument itself, is what the decrypted signature
        // must equal.
        return verifySignature(signature, DigestUtil.digestString(hashedData));
    }
}
