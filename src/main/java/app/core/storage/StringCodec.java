/*
 * Converts strings to and from text through Base64Codec, using the platform default charset;
 * decode returns an empty string when Base64Codec returns null.
 */
package app.core.storage;

public final class StringCodec {

    public static String decode(String str) {
        byte[] decode = Base64Codec.decode(str);
        return decode != null ? new String(decode) : "";
    }

    public static String encode(String str) {
        return Base64Codec.encode(str.getBytes());
    }
}
