/*
 * Builds its constant strings once, in the static initializer, by decoding byte arrays with
 * decodeXor; some decoded results are discarded without being stored.
 */
package app.core.storage;

public class StringConstants {
    public static final String textA;
    public static final String textB;
    public static final String textC;
    public static final String textD;
    public static final String textE;
    public static final String textF;
    public static final String textG;

    static {
        textA = new String(decodeXor(new byte[]{}, 0));
        textB = new String(decodeXor(new byte[]{}, 38));
        textC = new String(decodeXor(new byte[]{}, 159));
        new String(decodeXor(new byte[]{}, 132));
        textD = new String(decodeXor(new byte[]{}, 112));
        new String(decodeXor(new byte[]{}, 112));
        textE = new String(decodeXor(new byte[]{}, 46));
        textF = new String(decodeXor(new byte[]{}, 143));
        textG = new String(decodeXor(new byte[]{}, 84));
        new String(decodeXor(new byte[]{}, 90));
    }

    // Undoes a chained XOR in place; the first byte is XORed with the key
    public static byte[] decodeXor(byte[] data, Integer key) {
        // An empty array is returned untouched, which also avoids indexing data[0].
        if (data.length == 0) return data;
        // Walking from the end means data[i - 1] still holds its encoded value when it is XORed
        // into data[i]; with key 0, [1, 3, 6] becomes [1, 2, 5].
        for (int i = data.length - 1; i > 0; i--) {
            data[i] ^= data[i - 1];
        }
        // byteValue() keeps only the low 8 bits, so a key such as 159 applies the same bit pattern
        // as the byte -97.
        data[0] ^= key.byteValue();
        return data;
    }
}
