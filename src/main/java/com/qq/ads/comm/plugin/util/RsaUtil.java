/*
 * Encrypts a string with a public key built into the code and returns the ciphertext as Base64.
 * encryptToBase64 takes the text's bytes in the platform default charset, passes them to
 * rsaEncryptChunked together with a decoded key string, and encodes whatever comes back. Any
 * failure is logged and yields the encoding of an empty array, which is an empty string, rather
 * than an exception.
 */
package com.qq.ads.comm.plugin.util;

import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtil {

    public static String encryptToBase64(String text) {
        byte[] rawInput = text.getBytes();
        // Starts empty so that a failure still leaves a non-null array for the final encode.
        byte[] encryptedData = new byte[0];

        try {
            String publicKeyBase64 = HexDecryptUtils.decrypt(new byte[] {}, 116);
            encryptedData = rsaEncryptChunked(rawInput, publicKeyBase64);
        } catch (Exception e) {
            String warning = Base64DecryptUtils.decrypt(new byte[] {}, 121);
            DebugLog.log(warning + e.getMessage(), new Object[0]);
        }

        // Flag 2 is Base64.NO_WRAP, so the output contains no line breaks.
        return Base64.encodeToString(encryptedData, 2);
    }

    // Encrypts the input with the given public key in blocks of at most 245 bytes.
    public static byte[] rsaEncryptChunked(byte[] input, String publicKeyBase64)
            throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException, IOException {
        // Flag 0 is Base64.DEFAULT; the decoded bytes must be an X.509-encoded public key, or
        // generatePublic throws.
        byte[] keyBytes = Base64.decode(publicKeyBase64, 0);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);

        String keyAlgo = HexDecryptUtils.decrypt(new byte[] {}, 180);
        KeyFactory keyFactory = KeyFactory.getInstance(keyAlgo);
        PublicKey publicKey = keyFactory.generatePublic(keySpec);

        Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[] {}, 116));
        // A single init serves the whole loop, because each doFinal call completes one block and
        // returns the cipher to its initialized state.
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        // For example, a 600-byte input gives offsets 0, 245 and 490, and blocks of 245, 245 and
        // 110 bytes. That means three doFinal calls whose outputs are joined in order. An empty
        // input runs no iterations and returns an empty array.
        int MAX_ENCRYPT_BLOCK = 245;
        int totalSize = input.length;
        int offset = 0;
        byte[] block;

        ByteArrayOutputStream encryptedStream = new ByteArrayOutputStream();
        // The offset is recomputed from the block counter rather than added to, and the loop stops
        // once no bytes remain past it.
        for (int i = 0; totalSize - offset > 0; offset = MAX_ENCRYPT_BLOCK * ++i) {
            if (totalSize - offset > MAX_ENCRYPT_BLOCK) {
                block = cipher.doFinal(input, offset, MAX_ENCRYPT_BLOCK);
            } else {
                block = cipher.doFinal(input, offset, totalSize - offset);
            }
            encryptedStream.write(block, 0, block.length);
        }

        byte[] output = encryptedStream.toByteArray();
        // Closing a ByteArrayOutputStream has no effect; toByteArray has already taken the bytes.
        encryptedStream.close();
        return output;
    }
}
