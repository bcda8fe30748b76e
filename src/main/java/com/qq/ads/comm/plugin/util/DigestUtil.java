/*
 * Turns files and strings into message digests rendered as text. digestFile streams a file through
 * a MessageDigest in 16 KiB chunks, and digestString hashes a string's encoded bytes. Both hand
 * the raw digest to encodeBytes, which uses encodeByte to join two NIBBLE_STRINGS entries per
 * byte. Failures are caught rather than thrown, so callers get an empty string, null or the input
 * text instead of an exception.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class DigestUtil {
    // Lookup table indexed by the high and low four bits of a byte
    public static final String[] NIBBLE_STRINGS = {HexDecryptUtils.decrypt(new byte[]{}, 229), Base64DecryptUtils.decrypt(new byte[]{}, 237), HexDecryptUtils.decrypt(new byte[]{}, 53), Base64DecryptUtils.decrypt(new byte[]{}, 199),
            HexDecryptUtils.decrypt(new byte[]{}, 230), HexDecryptUtils.decrypt(new byte[]{}, 69), Base64DecryptUtils.decrypt(new byte[]{}, 169), Base64DecryptUtils.decrypt(new byte[]{}, 12),
            HexDecryptUtils.decrypt(new byte[]{}, 21), HexDecryptUtils.decrypt(new byte[]{}, 229), Base64DecryptUtils.decrypt(new byte[]{}, 245), HexDecryptUtils.decrypt(new byte[]{}, 248),
            HexDecryptUtils.decrypt(new byte[]{}, 96), HexDecryptUtils.decrypt(new byte[]{}, 34), Base64DecryptUtils.decrypt(new byte[]{}, 128), HexDecryptUtils.decrypt(new byte[]{}, 91)};

    public static String encodeByte(byte b) {
        // A Java byte is signed (-128..127), so adding 256 to negatives maps it to 0..255. For
        // example, b = -1 gives n = 255, d1 = 15 and d2 = 15, and b = 42 gives d1 = 2 and d2 = 10.
        int n = b;
        if (n < 0) {
            n += 256;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return NIBBLE_STRINGS[d1] + NIBBLE_STRINGS[d2];
    }

    /**
     * 计算文件的摘要值
     *
     * @param file 传入的文件
     * @return 返回摘要值
     */
    public static String digestFile(File file) {
        // A null or missing file returns an empty string without opening any stream.
        if (file == null || !file.exists()) {
            return "";
        }
        FileInputStream in = null;
        String result;
        try {
            MessageDigest md = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 65));
            in = new FileInputStream(file);
            byte[] buffer = new byte[16384];
            int len;
            // read returns -1 at end of file, so the loop stops there, and only the len bytes
            // actually read are fed to the digest.
            while ((len = in.read(buffer)) > 0) {
                md.update(buffer, 0, len);
            }
            result = encodeBytes(md.digest());
        } catch (Exception e) {
            result = "";
        } finally {
            // Closing in finally releases the stream whether hashing succeeded or threw, and any
            // close error is ignored so the computed result is kept.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {

                }
            }

        }
        return result;
    }

    public static String digestString(String key) {
        String result = null;
        try {
            // If an exception occurs after this copy, result keeps the unhashed input text and
            // that is what is returned. A null key fails here and yields null.
            result = new String(key);
            MessageDigest md = MessageDigest
                    .getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 117));
            byte[] strTemp = md.digest(result.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 230)));
            result = encodeBytes(strTemp);
        } catch (Exception ignored) {

        }
        return result;
    }


    /**
     * The output is two table entries per input byte, in input order. An empty array gives an
     * empty string.
     */
    public static String encodeBytes(byte[] bytes) {
        StringBuffer builder = new StringBuffer();
        for (byte aByte : bytes) {
            builder.append(encodeByte(aByte));
        }
        return builder.toString();
    }

}
