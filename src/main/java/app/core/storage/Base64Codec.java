package app.core.storage;

public final class Base64Codec {

    public static final byte[] DECODE_TABLE = new byte[128];
    public static final char[] ENCODE_TABLE = new char[64];

    public static boolean isBase64Char(char c) {
        return c < 128 && DECODE_TABLE[c] != -1;
    }

    static {
        for (int i = 0; i < 128; i++) {
            DECODE_TABLE[i] = -1;
        }

        for (int i = 90; i >= 65; i--) {
            DECODE_TABLE[i] = (byte) (i - 65);
        }

        for (int i = 122; i >= 97; i--) {
            DECODE_TABLE[i] = (byte) ((i - 97) + 26);
        }

        for (int i = 57; i >= 48; i--) {
            DECODE_TABLE[i] = (byte) ((i - 48) + 52);
        }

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


    public static final byte[] decode(String base64String) {
        if (base64String == null) {
            return null;
        }
        char[] data = base64String.toCharArray();
        int dataLen = stripWhitespace(data);
        if (dataLen % 4 != 0) {
            return null;
        }
        int numberQuadruple = dataLen / 4;
        if (numberQuadruple == 0) {
            return new byte[0];
        }
        byte[] decodedData = new byte[numberQuadruple * 3];
        int x = 0;
        int dataIndex = 0;
        int encodedIndex = 0;
        while (x < numberQuadruple - 1) {
            int i = dataIndex + 1;
            char c = data[dataIndex];
            if (!isBase64Char(c)) {
                return null;
            }
            int i2 = i + 1;
            char c2 = data[i];
            if (!isBase64Char(c2)) {
                return null;
            }
            char c3 = data[i2];
            if (!isBase64Char(c3)) {
                return null;
            }
            int i3 = i2 + 1;
            char c4 = data[i3];
            if (!isBase64Char(c4)) {
                return null;
            }
            byte[] bArr = DECODE_TABLE;
            byte b = bArr[c];
            byte b2 = bArr[c2];
            byte b3 = bArr[c3];
            byte b4 = bArr[c4];
            int i4 = encodedIndex + 1;
            decodedData[encodedIndex] = (byte) ((b << 2) | (b2 >> 4));
            int i5 = i4 + 1;
            decodedData[i4] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
            encodedIndex = i5 + 1;
            decodedData[i5] = (byte) ((b3 << 6) | b4);
            x++;
            dataIndex = i3 + 1;
        }
        // The last quadruple may carry one or two padding characters.
        int i6 = dataIndex + 1;
        char c5 = data[dataIndex];
        if (!isBase64Char(c5)) {
            return null;
        }
        int i7 = i6 + 1;
        char c6 = data[i6];
        if (!isBase64Char(c6)) {
            return null;
        }
        byte[] bArr2 = DECODE_TABLE;
        byte b5 = bArr2[c5];
        byte b6 = bArr2[c6];
        char c7 = data[i7];
        char c8 = data[i7 + 1];
        if (isBase64Char(c7) && isBase64Char(c8)) {
            byte b7 = bArr2[c7];
            byte b8 = bArr2[c8];
            int i8 = encodedIndex + 1;
            decodedData[encodedIndex] = (byte) ((b5 << 2) | (b6 >> 4));
            int i9 = i8 + 1;
            decodedData[i8] = (byte) (((b6 & 15) << 4) | ((b7 >> 2) & 15));
            decodedData[i9] = (byte) ((b7 << 6) | b8);
            return decodedData;
        }
        if (isPadding(c7) && isPadding(c8)) {
            if ((b6 & 15) != 0) {
                return null;
            }
            byte[] tmp = new byte[(x * 3) + 1];
            System.arraycopy(decodedData, 0, tmp, 0, x * 3);
            tmp[encodedIndex] = (byte) ((b5 << 2) | (b6 >> 4));
            return tmp;
        }
        if (isPadding(c7) && !isPadding(c8)) {
            return null;
        }
        if (isPadding(c7) || !isPadding(c8)) {
            return null;
        }
        byte b9 = DECODE_TABLE[c7];
        if ((b9 & 3) != 0) {
            return null;
        }
        byte[] tmp2 = new byte[(x * 3) + 2];
        System.arraycopy(decodedData, 0, tmp2, 0, x * 3);
        tmp2[encodedIndex] = (byte) ((b5 << 2) | (b6 >> 4));
        tmp2[encodedIndex + 1] = (byte) (((b6 & 15) << 4) | ((b9 >> 2) & 15));
        return tmp2;
    }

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
        char[] quadruplets2 = new char[(lengthDataBits != 0 ? numberTriplets + 1 : numberTriplets) * 4];
        int dataIndex = 0;
        int encodedIndex = 0;
        for (int i2 = 0; i2 < numberTriplets; i2++) {
            int i3 = dataIndex + 1;
            byte d1 = data[dataIndex];
            int i4 = i3 + 1;
            byte d2 = data[i3];
            dataIndex = i4 + 1;
            byte d3 = data[i4];
            byte val1 = (byte) (d2 & 15);
            byte val0_page = (byte) (d1 & 3);
            int val0 = d1 >> 2;
            byte val0_page2 = (d1 & 128) == 0 ? (byte) val0 : (byte) (val0 ^ 192);
            int val1_page1 = d2 >> 4;
            byte val1_page2 = (d2 & 128) == 0 ? (byte) val1_page1 : (byte) (val1_page1 ^ 240);
            int val2_page1 = d3 >> 6;
            byte val2_page2 = (d3 & 128) == 0 ? (byte) val2_page1 : (byte) (val2_page1 ^ 252);
            int i5 = encodedIndex + 1;
            quadruplets2[encodedIndex] = ENCODE_TABLE[val0_page2];
            int encodedIndex2 = i5 + 1;
            quadruplets2[i5] = ENCODE_TABLE[(val0_page << 4) | val1_page2];
            encodedIndex = encodedIndex2 + 1;
            quadruplets2[encodedIndex2] = ENCODE_TABLE[(val1 << 2) | val2_page2];
            quadruplets2[encodedIndex] = ENCODE_TABLE[d3 & 63];
            encodedIndex++;
        }
        if (lengthDataBits == 8) {
            byte d = data[dataIndex];
            byte val0_page3 = (byte) (d & 3);
            int val0_2 = d >> 2;
            byte val0_page4 = (d & 128) == 0 ? (byte) val0_2 : (byte) (val0_2 ^ 192);
            int i6 = encodedIndex + 1;
            quadruplets2[encodedIndex] = ENCODE_TABLE[val0_page4];
            int encodedIndex3 = i6 + 1;
            quadruplets2[i6] = ENCODE_TABLE[val0_page3 << 4];
            quadruplets2[encodedIndex3] = '=';
            quadruplets2[encodedIndex3 + 1] = '=';
        } else if (lengthDataBits == 16) {
            int i7 = dataIndex + 1;
            byte d4 = data[dataIndex];
            byte d5 = data[i7];
            byte val01_page5 = (byte) (d5 & 15);
            byte val12 = (byte) (d4 & 3);
            int val5 = d4 >> 2;
            byte val04 = (d4 & 128) == 0 ? (byte) val5 : (byte) (val5 ^ 192);
            int val15 = d5 >> 4;
            int i8 = encodedIndex + 1;
            quadruplets2[encodedIndex] = ENCODE_TABLE[val04];
            int encodedIndex4 = i8 + 1;
            byte val16 = (d5 & 128) == 0 ? (byte) val15 : (byte) (val15 ^ 240);
            quadruplets2[i8] = ENCODE_TABLE[val16 | (val12 << 4)];
            quadruplets2[encodedIndex4] = ENCODE_TABLE[val01_page5 << 2];
            quadruplets2[encodedIndex4 + 1] = '=';
        }
        return new String(quadruplets2);
    }

    public static final boolean isPadding(char val) {
        return val == '=';
    }
}
