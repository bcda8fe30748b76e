/*
 * Hashes strings or byte arrays and renders the digest as lowercase text. md5 converts the string
 * with the platform default charset and passes the bytes to md5Hex, which runs a MessageDigest
 * whose algorithm name and output format are decoded at run time.
 */
package app.ad.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.math.BigInteger;
import java.security.MessageDigest;

public final class Md5Util {
    static {
        Base64DecryptUtils.decrypt(new byte[]{}, 26);
        Base64DecryptUtils.decrypt(new byte[]{}, 142);
        HexDecryptUtils.decrypt(new byte[]{19}, 33);
        HexDecryptUtils.decrypt(new byte[]{-68}, 143);
        HexDecryptUtils.decrypt(new byte[]{-113}, 187);
        Base64DecryptUtils.decrypt(new byte[]{}, 146);
        Base64DecryptUtils.decrypt(new byte[]{}, 50);
        HexDecryptUtils.decrypt(new byte[]{-117}, 188);
        HexDecryptUtils.decrypt(new byte[]{-128}, 184);
        Base64DecryptUtils.decrypt(new byte[]{}, 37);
        HexDecryptUtils.decrypt(new byte[]{2}, 99);
        Base64DecryptUtils.decrypt(new byte[]{}, 251);
        Base64DecryptUtils.decrypt(new byte[]{}, 204);
        HexDecryptUtils.decrypt(new byte[]{-50}, 170);
        HexDecryptUtils.decrypt(new byte[]{-43}, 176);
        HexDecryptUtils.decrypt(new byte[]{-40}, 190);
    }

    /**
     * A null input is hashed as the empty string, so md5(null) equals md5("").
     */
    public static String md5(String s) {
        if (s == null) {
            s = "";
        }
        byte[] bytes = s.getBytes();
        return md5Hex(bytes);
    }

    public static String md5Hex(byte[] data) {
        BigInteger bi;
        try {
            MessageDigest md = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 255));
            md.update(data);
            byte[] digest = md.digest();
            // Signum 1 makes the digest a non-negative number, so a leading byte of 0x80 or higher
            // does not print as negative; leading zero bytes vanish from the number and show only
            // if the format pads.
            bi = new BigInteger(1, digest);
        } catch (Exception e) {
            return "";
        }
        // An unavailable algorithm or a format that rejects a BigInteger both yield an empty
        // string instead of an exception, so callers must treat an empty result as failure.
        String format = Base64DecryptUtils.decrypt(new byte[]{}, 238);
        try {
            return String.format(format, bi).toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }
}
