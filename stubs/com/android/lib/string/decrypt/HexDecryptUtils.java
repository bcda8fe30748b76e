// Stand-in for the hidden-string decoder: decodes nothing, returns a label made from its arguments ("h" + key + "_" + each byte).
package com.android.lib.string.decrypt;

public class HexDecryptUtils {
    public static String decrypt(byte[] data, int key) {
        return "h" + Base64DecryptUtils.decrypt(data, key).substring(1);
    }
}
