// Stand-in for the hidden-string decoder: decodes nothing, returns a label made from its arguments ("b" + key + "_" + each byte).
package com.android.lib.string.decrypt;

public class Base64DecryptUtils {
    public static String decrypt(byte[] data, int key) {
        StringBuilder sb = new StringBuilder("b").append(key);
        for (byte b : data) {
            sb.append('_').append(b & 0xff);
        }
        return sb.toString();
    }
}
