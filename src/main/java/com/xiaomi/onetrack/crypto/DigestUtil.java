/*
 * Computes message digests of strings and byte arrays through java.security.MessageDigest and
 * renders them as hexadecimal text. String inputs are first encoded with a named charset by
 * getBytesWithCharset and then fed to a digest getter. Each getter asks getDigest for a fresh
 * MessageDigest by algorithm name, so no digest object is shared between calls. Most hex helpers
 * pass the raw digest through encodeHex with a lowercase or uppercase digit table, while
 * digestBytesLowerHex formats the digest as a BigInteger instead.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
    /**
     * Digit tables indexed by a 4-bit value from 0 to 15; encodeHex is given one of them per call.
     */
    private static final char[] lowerHexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final String unusedText = Base64DecryptUtils.decrypt(new byte[]{}, 5);
    private static final char[] upperHexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Returns a new instance on each call. An unknown algorithm becomes an unchecked
     * RuntimeException carrying only the original message, so callers need no checked handling.
     */
    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static byte[] digestStringBytes(String text) {
        // A null text, or a charset the platform lacks, yields null bytes, which are passed
        // straight on to the digest.
        return digestBytesPrimary(getBytesWithCharset(text, Base64DecryptUtils.decrypt(new byte[]{}, 156)));
    }

    public static String digestStringHex(String text) {
        return toHexString(digestStringBytes(text), true);
    }

    public static String digestStringAltHex(String text) {
        return toHexString(digestStringDefaultBytes(text), true);
    }

    /**
     * Despite its name it hashes with the secondary digest; the lowercase output comes from
     * toHexString's true flag, as in every hex helper here.
     */
    public static String digestStringLowerHex(String text) {
        return toHexString(digestStringAltBytes(text), true);
    }

    public static byte[] digestStringAltBytes(String text) {
        return digestBytesSecondary(getBytesWithCharset(text, HexDecryptUtils.decrypt(new byte[]{}, 235)));
    }

    public static byte[] digestStringDefaultBytes(String text) {
        return getDefaultDigest().digest(getBytesWithCharset(text, HexDecryptUtils.decrypt(new byte[]{}, 89)));
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, giving "". Otherwise the text is encoded
     * in the platform default charset, not a named one.
     */
    public static String hashHexOrEmpty(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return digestBytesLowerHex(text.getBytes());
    }

    public static String digestBytesHex(byte[] data) {
        return toHexString(digestBytesPrimary(data), true);
    }

    private static MessageDigest getDefaultDigest() {
        return getDigest(Base64DecryptUtils.decrypt(new byte[]{}, 237));
    }

    public static String digestBytesAltHex(byte[] data) {
        return toHexString(digestBytesSecondary(data), true);
    }

    public static String digestBytesLowerHex(byte[] data) {
        String result;
        if (data != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 109));
                digest.update(data);
                // Signum 1 makes BigInteger read the digest bytes as an unsigned positive number,
                // so a leading byte of 0x80 or above does not produce a minus sign.
                result = String.format(Base64DecryptUtils.decrypt(new byte[]{}, 62), new Object[]{new BigInteger(1, digest.digest())});
            } catch (Exception e) {
                Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 212), Base64DecryptUtils.decrypt(new byte[]{}, 139) + e);
                result = "";
            }
        } else {
            result = "";
        }
        // Lowercasing also runs on the null and error results, which are already empty.
        return result.toLowerCase();
    }

    private static MessageDigest getPrimaryDigest() {
        return getDigest(HexDecryptUtils.decrypt(new byte[]{}, 220));
    }

    private static MessageDigest getSecondaryDigest() {
        return getDigest(HexDecryptUtils.decrypt(new byte[]{}, 86));
    }

    public static byte[] digestBytesSecondary(byte[] data) {
        return getSecondaryDigest().digest(data);
    }

    public static byte[] digestBytesPrimary(byte[] data) {
        return getPrimaryDigest().digest(data);
    }

    /**
     * Each byte becomes two characters, so a 16-byte digest gives 32 characters.
     */
    public static String toHexString(byte[] data, boolean lowerCase) {
        return new String(encodeHex(data, lowerCase ? lowerHexChars : upperHexChars));
    }

    /**
     * Writes the high nibble and then the low nibble of each byte. For 0xAB (-85 as a Java byte),
     * & 240 keeps 0xA0, >>> 4 gives 10 ('a'), and & 15 gives 11 ('b'). Masking before the shift
     * keeps the index within 0 to 15 despite sign extension. A null array throws at data.length.
     */
    private static char[] encodeHex(byte[] data, char[] digits) {
        int length = data.length;
        char[] out = new char[(length << 1)];
        int pos = 0;
        for (int index = 0; index < length; index++) {
            int next = pos + 1;
            out[pos] = digits[(data[index] & 240) >>> 4];
            pos = next + 1;
            out[next] = digits[data[index] & 15];
        }
        return out;
    }

    /**
     * Returns null rather than throwing for a null text or an unsupported charset name.
     */
    private static byte[] getBytesWithCharset(String text, String charset) {
        if (text == null) {
            return null;
        }
        try {
            return text.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
