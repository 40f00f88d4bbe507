/*
 * Encodes byte arrays to Base64 text and decodes it back, using lookup tables filled once in the
 * static initializer. Encoding turns each three input bytes into four characters and pads a final
 * one- or two-byte remainder with '='. Decoding strips spaces, tabs and line breaks, requires a
 * multiple of four characters, decodes every group but the last, then handles the last group's
 * padding on its own. Both methods return null for null input, and decode also returns null for
 * input it rejects.
 */
package com.nordalix.mybus.codec;

public final class Base64Codec {
    private static final char PAD_CHAR = '=';
    private static final int BITS_24 = 24;
    private static final int BITS_BYTE_MASK = 128;
    private static final int BITS_16 = 16;
    /**
     * Indexed by character code below 128; entries the initializer does not fill stay -1 to mark
     * characters outside the alphabet.
     */
    private static final byte[] DECODE_TABLE = new byte[128];
    private static final char[] ENCODE_TABLE = new char[64];
    private static final int BITS_8 = 8;
    private static final int BITS_4 = 4;
    private static final int BITS_6_MASK = 64;
    private static final boolean URL_SAFE = false;
    private static final int NEGATIVE_BYTE_MASK = -128;

    static {
        int i;
        for (i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = -1;
        }
        // Upper-case letters map to 0-25, lower-case to 26-51 and digits to 52-61, and
        // ENCODE_TABLE is filled below as the exact reverse.
        for (i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 65);
        }
        for (i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) ((i - 97) + 26);
        }
        for (i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) ((i - 48) + 52);
        }
        DECODE_TABLE[43] = (byte) 62;
        DECODE_TABLE[47] = (byte) 63;
        for (i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) (i + 65);
        }
        i = 26;
        for (int j = 0; i <= 51; j++) {
            ENCODE_TABLE[i] = (char) (j + 97);
            i++;
        }
        i = 52;
        for (int j = 0; i <= 61; j++) {
            ENCODE_TABLE[i] = (char) (j + 48);
            i++;
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    private static boolean isWhitespace(char ch) {
        return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
    }

    private static boolean isPad(char ch) {
        return ch == '=';
    }

    private static boolean isBase64Char(char ch) {
        // The range check comes first, so characters with codes of 128 and above are rejected
        // without indexing past the table.
        return ch < 128 && DECODE_TABLE[ch] != -1;
    }

    public static String encode(byte[] binary) {
        if (binary == null) {
            return null;
        }
        // Output is four characters per started 24-bit group: 1 byte gives 4 characters, 3 bytes
        // give 4 and 5 bytes give 8.
        int totalBits = binary.length * 8;
        if (totalBits == 0) {
            return "";
        }
        int remainingBits = totalBits % 24;
        int totalGroups = totalBits / 24;
        int encodedLength = (remainingBits != 0 ? totalGroups + 1 : totalGroups) * 4;
        char[] encoded = new char[encodedLength];
        int binaryIndex = 0;
        int charIndex = 0;
        for (int i = 0; i < totalGroups; i++) {
            byte byte1 = binary[binaryIndex++];
            byte byte2 = binary[binaryIndex++];
            byte byte3 = binary[binaryIndex++];
            // mask2 keeps the low two bits of the first byte and mask1 the low four bits of the
            // second; each is carried into the following six-bit character.
            byte mask1 = (byte) (byte2 & 15);
            byte mask2 = (byte) (byte1 & 3);
            // for negative bytes the sign-extended high bits are cleared after shifting
            byte bitLength1 = (byte1 & NEGATIVE_BYTE_MASK) == 0 ? (byte) (byte1 >> 2) : (byte) ((byte1 >> 2) ^ 192);
            // Worked example: byte 0xFF is -1, -1 >> 4 is still -1, and XOR with 240 clears the
            // copied sign bits, so the cast yields 15, the true high nibble.
            byte bitLength2 = (byte2 & NEGATIVE_BYTE_MASK) == 0 ? (byte) (byte2 >> 4) : (byte) ((byte2 >> 4) ^ 240);
            byte bitLength3 = (byte3 & NEGATIVE_BYTE_MASK) == 0 ? (byte) (byte3 >> 6) : (byte) ((byte3 >> 6) ^ 252);
            // For the bytes 77, 97, 110 the four indexes are 19, 22, 5 and 46, which the table
            // turns into TWFu.
            encoded[charIndex++] = ENCODE_TABLE[bitLength1];
            encoded[charIndex++] = ENCODE_TABLE[bitLength2 | (mask2 << 4)];
            encoded[charIndex++] = ENCODE_TABLE[bitLength3 | (mask1 << 2)];
            encoded[charIndex++] = ENCODE_TABLE[byte3 & 63];
        }
        // A one-byte remainder fills two characters and two pads; the second character holds only
        // the byte's low two bits, shifted up by four.
        if (remainingBits == 8) {
            byte byte1 = binary[binaryIndex];
            byte mask2 = (byte) (byte1 & 3);
            byte bitLength1 = (byte1 & NEGATIVE_BYTE_MASK) == 0 ? (byte) (byte1 >> 2) : (byte) ((byte1 >> 2) ^ 192);
            encoded[charIndex++] = ENCODE_TABLE[bitLength1];
            encoded[charIndex++] = ENCODE_TABLE[mask2 << 4];
            encoded[charIndex++] = PAD_CHAR;
            encoded[charIndex] = PAD_CHAR;
        } else if (remainingBits == 16) {
            byte byte1 = binary[binaryIndex];
            byte byte2 = binary[binaryIndex + 1];
            byte mask1 = (byte) (byte2 & 15);
            byte mask2 = (byte) (byte1 & 3);
            byte bitLength1 = (byte1 & NEGATIVE_BYTE_MASK) == 0 ? (byte) (byte1 >> 2) : (byte) ((byte1 >> 2) ^ 192);
            byte bitLength2 = (byte2 & NEGATIVE_BYTE_MASK) == 0 ? (byte) (byte2 >> 4) : (byte) ((byte2 >> 4) ^ 240);
            encoded[charIndex++] = ENCODE_TABLE[bitLength1];
            encoded[charIndex++] = ENCODE_TABLE[bitLength2 | (mask2 << 4)];
            encoded[charIndex++] = ENCODE_TABLE[mask1 << 2];
            encoded[charIndex] = PAD_CHAR;
        }
        return new String(encoded);
    }

    public static byte[] decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        char[] base64Data = encoded.toCharArray();
        // Whitespace is removed from the array copied out of the string, and realSize counts only
        // the characters left at its front.
        int realSize = removeWhitespace(base64Data);
        if (realSize % 4 != 0) {
            return null;
        }
        int totalGroups = realSize / 4;
        if (totalGroups == 0) {
            return new byte[0];
        }
        byte[] decoded = new byte[totalGroups * 3];
        int base64Index = 0;
        int byteIndex = 0;
        int i;
        // Every group but the last must be four alphabet characters; a pad or any other character
        // there rejects the whole input.
        for (i = 0; i < totalGroups - 1; i++) {
            char char1 = base64Data[base64Index++];
            if (!isBase64Char(char1)) {
                return null;
            }
            char char2 = base64Data[base64Index++];
            if (!isBase64Char(char2)) {
                return null;
            }
            char char3 = base64Data[base64Index++];
            if (!isBase64Char(char3)) {
                return null;
            }
            char char4 = base64Data[base64Index++];
            if (!isBase64Char(char4)) {
                return null;
            }
            byte c1 = DECODE_TABLE[char1];
            byte c2 = DECODE_TABLE[char2];
            byte c3 = DECODE_TABLE[char3];
            byte c4 = DECODE_TABLE[char4];
            // Four six-bit values make three bytes: the first takes all of c1 and the top two bits
            // of c2, the second the low four bits of c2 and the top four of c3, and the third the
            // low two bits of c3 and all of c4.
            decoded[byteIndex++] = (byte) ((c1 << 2) | (c2 >> 4));
            decoded[byteIndex++] = (byte) (((c2 & 15) << 4) | ((c3 >> 2) & 15));
            decoded[byteIndex++] = (byte) ((c3 << 6) | c4);
        }
        // the last group may end with one or two padding characters
        char char1 = base64Data[base64Index++];
        if (!isBase64Char(char1)) {
            return null;
        }
        char char2 = base64Data[base64Index++];
        if (!isBase64Char(char2)) {
            return null;
        }
        byte c1 = DECODE_TABLE[char1];
        byte c2 = DECODE_TABLE[char2];
        char nextChar1 = base64Data[base64Index++];
        char nextChar2 = base64Data[base64Index];
        if (isBase64Char(nextChar1) && isBase64Char(nextChar2)) {
            byte c3 = DECODE_TABLE[nextChar1];
            byte c4 = DECODE_TABLE[nextChar2];
            decoded[byteIndex++] = (byte) ((c1 << 2) | (c2 >> 4));
            decoded[byteIndex++] = (byte) (((c2 & 15) << 4) | ((c3 >> 2) & 15));
            decoded[byteIndex] = (byte) ((c3 << 6) | c4);
        } else if (isPad(nextChar1) && isPad(nextChar2)) {
            // With two pads only one byte is kept, so the low four bits of c2 must be zero; for
            // TQ== c2 is 16 and the byte is 76 | 1 = 77.
            if ((c2 & 15) != 0) {
                return null;
            }
            byte[] tmp = new byte[(i * 3) + 1];
            System.arraycopy(decoded, 0, tmp, 0, i * 3);
            tmp[byteIndex] = (byte) ((c1 << 2) | (c2 >> 4));
            return tmp;
        } else if (isPad(nextChar1) || !isPad(nextChar2)) {
            return null;
        } else {
            // Remaining case, the third character not a pad and the fourth a pad: two bytes are
            // kept, so the low two bits of c3 must be zero.
            byte c3 = DECODE_TABLE[nextChar1];
            if ((c3 & 3) != 0) {
                return null;
            }
            byte[] tmp = new byte[(i * 3) + 2];
            System.arraycopy(decoded, 0, tmp, 0, i * 3);
            tmp[byteIndex] = (byte) ((c1 << 2) | (c2 >> 4));
            tmp[byteIndex + 1] = (byte) (((c2 & 15) << 4) | ((c3 >> 2) & 15));
            return tmp;
        }
        return decoded;
    }

    // compacts the array in place without whitespace and returns the new length
    private static int removeWhitespace(char[] data) {
        if (data == null) {
            return 0;
        }
        // The write index never passes the read index, so copying within the same array never
        // overwrites a character not yet read.
        int newSize = 0;
        int len = data.length;
        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i])) {
                int newSize2 = newSize + 1;
                data[newSize] = data[i];
                newSize = newSize2;
            }
        }
        return newSize;
    }
}
