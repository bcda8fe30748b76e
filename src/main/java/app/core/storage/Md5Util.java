/*
 * Turns strings into hexadecimal digests through MessageDigest. md5Hex formats each byte with
 * Integer.toHexString and supplies the hashes behind ConfigStore.toPath. digestHex hashes with a
 * separately named algorithm and formats through bytesToHex, which maps each byte to two
 * HEX_DIGITS entries through byteToHex. Both hash String.getBytes with the default charset.
 */
package app.core.storage;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;

public final class Md5Util {
    /**
     * Sixteen digit strings indexed by nibble value 0 to 15. byteToHex relies on each index
     * holding the digit for that value.
     */
    public static final String[] HEX_DIGITS;

    static {
        String[] digits = new String[16];
        digits[0] = Base64DecryptUtils.decrypt(new byte[]{}, 190);
        digits[1] = HexDecryptUtils.decrypt(new byte[]{(byte)87}, 102);
        digits[2] = Base64DecryptUtils.decrypt(new byte[]{}, 205);
        digits[3] = HexDecryptUtils.decrypt(new byte[]{(byte)52}, 7);
        digits[4] = Base64DecryptUtils.decrypt(new byte[]{}, 145);
        digits[5] = Base64DecryptUtils.decrypt(new byte[]{}, 26);
        digits[6] = HexDecryptUtils.decrypt(new byte[]{(byte)85}, 99);
        digits[7] = Base64DecryptUtils.decrypt(new byte[]{}, 136);
        digits[8] = HexDecryptUtils.decrypt(new byte[]{(byte)-108}, 172);
        digits[9] = Base64DecryptUtils.decrypt(new byte[]{}, 99);
        digits[10] = Base64DecryptUtils.decrypt(new byte[]{}, 165);
        digits[11] = HexDecryptUtils.decrypt(new byte[]{(byte)84}, 54);
        digits[12] = HexDecryptUtils.decrypt(new byte[]{(byte)-57}, 164);
        digits[13] = Base64DecryptUtils.decrypt(new byte[]{}, 250);
        digits[14] = Base64DecryptUtils.decrypt(new byte[]{}, 97);
        digits[15] = HexDecryptUtils.decrypt(new byte[]{(byte)74}, 44);
        HEX_DIGITS = digits;
    }

    public static String md5Hex(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{(byte)114, (byte)54, (byte)3}, 63));
            // A null input throws here and is caught, giving an empty string.
            byte[] hash = digest.digest(input.getBytes());
            StringBuilder builder = new StringBuilder();
            int index = 0;

            while(true) {
                if (index >= hash.length) {
                    return builder.toString();
                }

                // Example: byte 10 gives 10 | -256 = 0xffffff0a, so "ffffff0a" becomes "0a". Byte
                // -1 gives -1, so "ffffffff" becomes "ff".
                byte value = hash[index];
                // Two lowercase hex digits per byte, keeping leading zeros.
                builder.append(Integer.toHexString(255 & value | -256).substring(6));
                ++index;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String byteToHex(byte value) {
        int unsigned = value;
        // Shifts signed bytes into 0 to 255, e.g. -1 becomes 255, which then splits into high 15
        // and low 15.
        if (value < 0) {
            unsigned = value + 256;
        }

        int high = unsigned / 16;
        int low = unsigned % 16;
        String[] digits = HEX_DIGITS;
        StringBuilder builder = new StringBuilder();
        builder.append(digits[high]);
        builder.append(digits[low]);
        return builder.toString();
    }

    public static String digestHex(String input) {
        String result = null;

        try {
            result = new String(input);
            result = bytesToHex(MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 195)).digest(result.getBytes()));
        } catch (Exception e) {
            // On failure the copy of the input (or null) is returned.
        }

        return result;
    }

    /**
     * A null array throws NullPointerException; an empty array gives an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();

        for(int i = 0; i < bytes.length; ++i) {
            buffer.append(byteToHex(bytes[i]));
        }

        return buffer.toString();
    }
}
