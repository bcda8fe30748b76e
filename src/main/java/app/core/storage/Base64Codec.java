/*
 * Encodes bytes to standard Base64 text and decodes it back, using A–Z, a–z, 0–9, '+' and '/' with
 * '=' padding. Two lookup tables, built once in the static block, drive both directions. decode
 * strips spaces, tabs, CR and LF, then checks the characters and the padding. It returns null on
 * malformed input instead of throwing. encode pads its output to a multiple of four characters.
 */
package app.core.storage;

public final class Base64Codec {

    /**
     * Maps an ASCII code to its 6-bit value, or to -1 for characters outside the alphabet,
     * including '='.
     */
    public static final byte[] DECODE_TABLE = new byte[128];
    /**
     * Maps a 6-bit value from 0 to 63 to its alphabet character.
     */
    public static final char[] ENCODE_TABLE = new char[64];

    /**
     * The c < 128 check keeps the lookup inside the table, so a non-ASCII character is rejected.
     */
    public static boolean isBase64Char(char c) {
        return c < 128 && DECODE_TABLE[c] != -1;
    }

    static {
        for (int i = 0; i < 128; i++) {
            DECODE_TABLE[i] = -1;
        }

        // Uppercase letters take 0–25; for example 'C' (67) maps to 2.
        for (int i = 90; i >= 65; i--) {
            DECODE_TABLE[i] = (byte) (i - 65);
        }

        // Lowercase letters take 26–51, so 'a' (97) maps to 26. Digits below take 52–61.
        for (int i = 122; i >= 97; i--) {
            DECODE_TABLE[i] = (byte) ((i - 97) + 26);
        }

        for (int i = 57; i >= 48; i--) {
            DECODE_TABLE[i] = (byte) ((i - 48) + 52);
        }

        // '+' (43) and '/' (47) take the last two values.
        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;

        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) (65 + i);
        }

        int tableIdx = 0;
        for (int i = 26; i <= 51; i++) {
            ENCODE_TABLE[i] = (char) (97 + tableIdx);
            tableIdx++;
        }

        tableIdx = 0;
        for (int i = 52; i <= 61; i++) {
            ENCODE_TABLE[i] = (char) (48 + tableIdx);
            tableIdx++;
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }


    /**
     * Returns null for null input, for a length not divisible by four after whitespace removal,
     * and for a bad character or bad padding. An empty or all-whitespace string gives an empty
     * array.
     */
    public static final byte[] decode(String base64String) {
        if (base64String == null) {
            return null;
        }
        char[] data = base64String.toCharArray();
        // Whitespace is removed in place in the copied char array, and afterwards only the first
        // dataLen characters are meaningful.
        int dataLen = stripWhitespace(data);
        if (dataLen % 4 != 0) {
            return null;
        }
        int numberQuadruple = dataLen / 4;
        if (numberQuadruple == 0) {
            return new byte[0];
        }
        // The array is sized for full quadruples. When padding ends the input, the result is
        // copied into a shorter array.
        byte[] decodedData = new byte[numberQuadruple * 3];
        int x = 0;
        int dataIndex = 0;
        int encodedIndex = 0;
        // Every quadruple except the last is decoded here, because only the last may hold padding.
        while (x < numberQuadruple - 1) {
            int secondIndex = dataIndex + 1;
            char c1 = data[dataIndex];
            if (!isBase64Char(c1)) {
                return null;
            }
            int thirdIndex = secondIndex + 1;
            char c2 = data[secondIndex];
            if (!isBase64Char(c2)) {
                return null;
            }
            char c3 = data[thirdIndex];
            if (!isBase64Char(c3)) {
                return null;
            }
            int fourthIndex = thirdIndex + 1;
            char c4 = data[fourthIndex];
            if (!isBase64Char(c4)) {
                return null;
            }
            byte b1 = DECODE_TABLE[c1];
            byte b2 = DECODE_TABLE[c2];
            byte b3 = DECODE_TABLE[c3];
            byte b4 = DECODE_TABLE[c4];
            int secondOut = encodedIndex + 1;
            // Four 6-bit values become three bytes: b1 with b2's top 2 bits, then b2's low 4 bits
            // with b3's top 4, then b3's low 2 bits with b4.
            decodedData[encodedIndex] = (byte) ((b1 << 2) | (b2 >> 4));
            int thirdOut = secondOut + 1;
            decodedData[secondOut] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
            encodedIndex = thirdOut + 1;
            decodedData[thirdOut] = (byte) ((b3 << 6) | b4);
            x++;
            dataIndex = fourthIndex + 1;
        }
        // The last quadruple may carry one or two padding characters.
        int secondIndex = dataIndex + 1;
        char c1 = data[dataIndex];
        if (!isBase64Char(c1)) {
            return null;
        }
        int thirdIndex = secondIndex + 1;
        char c2 = data[secondIndex];
        if (!isBase64Char(c2)) {
            return null;
        }
        byte b1 = DECODE_TABLE[c1];
        byte b2 = DECODE_TABLE[c2];
        char c3 = data[thirdIndex];
        char c4 = data[thirdIndex + 1];
        // Without padding, the last group yields three full bytes and the full-size array is
        // returned.
        if (isBase64Char(c3) && isBase64Char(c4)) {
            byte b3 = DECODE_TABLE[c3];
            byte b4 = DECODE_TABLE[c4];
            int secondOut = encodedIndex + 1;
            decodedData[encodedIndex] = (byte) ((b1 << 2) | (b2 >> 4));
            int thirdOut = secondOut + 1;
            decodedData[secondOut] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
            decodedData[thirdOut] = (byte) ((b3 << 6) | b4);
            return decodedData;
        }
        if (isPadding(c3) && isPadding(c4)) {
            // With two padding characters only one byte is produced, and b2's low four bits must
            // be zero. For example "TQ==" has b2=16, low bits 0, and yields the single byte 77.
            if ((b2 & 15) != 0) {
                return null;
            }
            // x counts the completed quadruples, so encodedIndex equals x*3 here.
            byte[] tmp = new byte[(x * 3) + 1];
            System.arraycopy(decodedData, 0, tmp, 0, x * 3);
            tmp[encodedIndex] = (byte) ((b1 << 2) | (b2 >> 4));
            return tmp;
        }
        if (isPadding(c3) && !isPadding(c4)) {
            return null;
        }
        // Only a data character in the third place followed by '=' in the fourth gets past these
        // two checks.
        if (isPadding(c3) || !isPadding(c4)) {
            return null;
        }
        byte b3 = DECODE_TABLE[c3];
        // With one padding character, b3's low two bits must be zero. For example "TWE=" has b3=4
        // and yields the bytes 77 and 97.
        if ((b3 & 3) != 0) {
            return null;
        }
        byte[] tmp = new byte[(x * 3) + 2];
        System.arraycopy(decodedData, 0, tmp, 0, x * 3);
        tmp[encodedIndex] = (byte) ((b1 << 2) | (b2 >> 4));
        tmp[encodedIndex + 1] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
        return tmp;
    }

    /**
     * Moves the non-whitespace characters to the front of the array and returns their count.
     * Characters beyond that count are left unchanged. Null counts as zero.
     */
    public static final int stripWhitespace(char[] data) {
        if (data == null) {
            return 0;
        }
        int bytes = data.length;
        int index = 0;
        int length = 0;
        while (index < bytes) {
            if (!isWhitespace(data[index])) {
                data[length] = data[index];
                length++;
            }
            index++;
        }
        return length;
    }

    public static final boolean isWhitespace(char octect) {
        return octect == ' ' || octect == '\r' || octect == '\n' || octect == '\t';
    }

    /**
     * Works in bits: each 3 bytes (24 bits) become four characters, and a leftover of 8 or 16 bits
     * becomes a padded group. For example 4 bytes are 32 bits, which is one triplet plus 8 bits,
     * giving 8 characters ending in "==".
     */
    public static final String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        int numberBytes = data.length * 8;
        if (numberBytes == 0) {
            return "";
        }
        int lengthDataBits = numberBytes % 24;
        int numberTriplets = numberBytes / 24;
        char[] encodedData = new char[(lengthDataBits != 0 ? numberTriplets + 1 : numberTriplets) * 4];
        int dataIndex = 0;
        int encodedIndex = 0;
        for (int i = 0; i < numberTriplets; i++) {
            int secondIndex = dataIndex + 1;
            byte d1 = data[dataIndex];
            int thirdIndex = secondIndex + 1;
            byte d2 = data[secondIndex];
            dataIndex = thirdIndex + 1;
            byte d3 = data[thirdIndex];
            byte d2Low = (byte) (d2 & 15);
            byte d1Low = (byte) (d1 & 3);
            int d1Shifted = d1 >> 2;
            // Shifting a negative byte right fills the top with sign bits. XOR with 192 clears
            // those two bits so the index stays within 0–63; for example (byte)0xFF gives 63.
            byte d1High = (d1 & 128) == 0 ? (byte) d1Shifted : (byte) (d1Shifted ^ 192);
            int d2Shifted = d2 >> 4;
            // The same correction clears four sign bits after >> 4 here, and six after >> 6 for
            // d3.
            byte d2High = (d2 & 128) == 0 ? (byte) d2Shifted : (byte) (d2Shifted ^ 240);
            int d3Shifted = d3 >> 6;
            byte d3High = (d3 & 128) == 0 ? (byte) d3Shifted : (byte) (d3Shifted ^ 252);
            int secondOut = encodedIndex + 1;
            encodedData[encodedIndex] = ENCODE_TABLE[d1High];
            int thirdOut = secondOut + 1;
            encodedData[secondOut] = ENCODE_TABLE[(d1Low << 4) | d2High];
            encodedIndex = thirdOut + 1;
            encodedData[thirdOut] = ENCODE_TABLE[(d2Low << 2) | d3High];
            // The low six bits of d3 are used as the index directly, so they need no sign
            // correction.
            encodedData[encodedIndex] = ENCODE_TABLE[d3 & 63];
            encodedIndex++;
        }
        if (lengthDataBits == 8) {
            byte d1 = data[dataIndex];
            byte d1Low = (byte) (d1 & 3);
            int d1Shifted = d1 >> 2;
            byte d1High = (d1 & 128) == 0 ? (byte) d1Shifted : (byte) (d1Shifted ^ 192);
            int secondOut = encodedIndex + 1;
            encodedData[encodedIndex] = ENCODE_TABLE[d1High];
            int thirdOut = secondOut + 1;
            // The single byte's low two bits sit at the top of the second 6-bit value with zeros
            // below, and two '=' follow.
            encodedData[secondOut] = ENCODE_TABLE[d1Low << 4];
            encodedData[thirdOut] = '=';
            encodedData[thirdOut + 1] = '=';
        } else if (lengthDataBits == 16) {
            int secondIndex = dataIndex + 1;
            byte d1 = data[dataIndex];
            byte d2 = data[secondIndex];
            byte d2Low = (byte) (d2 & 15);
            byte d1Low = (byte) (d1 & 3);
            int d1Shifted = d1 >> 2;
            byte d1High = (d1 & 128) == 0 ? (byte) d1Shifted : (byte) (d1Shifted ^ 192);
            int d2Shifted = d2 >> 4;
            int secondOut = encodedIndex + 1;
            encodedData[encodedIndex] = ENCODE_TABLE[d1High];
            int thirdOut = secondOut + 1;
            byte d2High = (d2 & 128) == 0 ? (byte) d2Shifted : (byte) (d2Shifted ^ 240);
            encodedData[secondOut] = ENCODE_TABLE[d2High | (d1Low << 4)];
            // The second byte's low four bits fill the third character, leaving one '='.
            encodedData[thirdOut] = ENCODE_TABLE[d2Low << 2];
            encodedData[thirdOut + 1] = '=';
        }
        return new String(encodedData);
    }

    public static final boolean isPadding(char val) {
        return val == '=';
    }
}
