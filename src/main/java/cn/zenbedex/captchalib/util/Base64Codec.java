/*
 * Base64 codec with its own alphabet: lowercase letters take indexes 0–25, uppercase 26–51, digits
 * 52–61, then '+' and '/', with the pairs p/q and I/J swapped. Static tables are built once at
 * class load. decode maps characters to values through decodeTable and encode maps 6-bit values
 * through encodeTable. encodeWrapped can insert a line separator after every 76 output characters.
 * The separator bytes are produced by the class's own string helpers, using the charset in
 * charsetName.
 */
package cn.zenbedex.captchalib.util;

import android.util.Base64;

public class Base64Codec {
    // Charset used to encode the line separator
    private final static String charsetName = decodeHexXor("", 57);
    /**
     * Indexed by character code; -1 marks a character outside the alphabet.
     */
    private static byte[] decodeTable = new byte[256];
    /**
     * Indexed by 6-bit value, holds the output character.
     */
    private static byte[] encodeTable = new byte[64];

    static {
        // Mark every entry as invalid
        for (int i = 0; i < 255; i++) {
            decodeTable[i] = -1;
        }
        // Establish alphabetical indexes
        for (int i = 97; i <= 122; i++)
            decodeTable[i] = (byte) (i - 97);
        // 'p' and 'q' are swapped
        decodeTable[112] = 16;
        decodeTable[113] = 15;

        // Uppercase letters follow lowercase: 'A' (65) maps to 26, 'Z' (90) to 51.
        for (int i = 65; i <= 90; i++)
            decodeTable[i] = (byte) (i - 65 + 26);
        // 'I' and 'J' are swapped
        decodeTable[73] = 35;
        decodeTable[74] = 34;
        // Digits: '0' (48) maps to 52, '9' (57) to 61.
        for (int i = 48; i <= 57; i++) {
            decodeTable[i] = (byte) (i - 48 + 52);
        }
        decodeTable[(byte) '+'] = 62;
        decodeTable[(byte) '/'] = 63;

        // encodeTable is the inverse of decodeTable, including both swaps: value 15 gives 'q' and
        // 16 gives 'p'.
        for (int i = 0; i <= 25; i++) {
            encodeTable[i] = (byte) ('a' + i);
        }
        encodeTable[15] = 113;
        encodeTable[16] = 112;

        // Value 26 gives 'A'; after the next swap 34 gives 'J' and 35 gives 'I'.
        for (int i = 26, j = 0; i <= 51; i++, j++)
            encodeTable[i] = (byte) ('A' + j);
        // 'I' and 'J' are swapped
        encodeTable[34] = 74;
        encodeTable[35] = 73;

        for (int i = 52, j = 0; i <= 61; i++, j++)
            encodeTable[i] = (byte) ('0' + j);

        // Values 62 and 63 are the same as in standard Base64.
        encodeTable[62] = (byte) '+';
        encodeTable[63] = (byte) '/';
    }

    // ---------------
    // decode
    // ---------------
    public static byte[] decode(byte[] in) {
        // Empty input, or any byte outside the alphabet, returns null instead of throwing.
        if ((in.length == 0) || containsInvalidChars(in)) {
            return null;
        }
        // Calculate how many groups will be made
        int groups = in.length / 4;
        // Strip trailing '=' pad characters
        int length = in.length;
        // Trailing '=' characters are not counted in the output length; input made only of '='
        // returns an empty array.
        while (in[length - 1] == (byte) '=') {
            if (--length == 0)
                return new byte[0];
        }
        // Create result buffer for decoded bytes.
        // It is -groups because for each group we encounter (which
        // is a set of 4 base64 chars) we save 1 byte.
        byte[] result = new byte[length - groups];

        // Start decoding
        byte b0, b1, b2, b3;
        // Each 4-character group yields up to three bytes. Example: 8 characters ending in one '='
        // give length 7, groups 2 and a 5-byte buffer, 3 bytes from the first group and 2 from the
        // last.
        for (int i = 0; i < groups; i++) {
            b2 = in[i * 4 + 2];
            b3 = in[i * 4 + 3];
            b0 = decodeTable[in[i * 4]];
            b1 = decodeTable[in[i * 4 + 1]];

            // Padding is tested on the raw characters before lookup, because decodeTable has no
            // value for '='.
            if ((b2 == '=') || (b3 == '=')) {
                // Padded group. Check for special cases
                if (b2 == '=') {
                    // # of bytes is one
                    result[i * 3] = (byte) ((b0 << 2) | (b1 >> 4));
                } else {
                    // One pad. # of bytes is two
                    b2 = decodeTable[in[i * 4 + 2]];
                    // One pad: 18 bits are present and only the first 16 form bytes.
                    result[i * 3] = (byte) ((b0 << 2) | (b1 >> 4));
                    result[i * 3 + 1] = (byte) ((b1 & 0xf) << 4 | ((b2 >> 2) & 0xf));
                }
                continue;
            }

            b2 = decodeTable[b2];
            b3 = decodeTable[b3];
            // Four 6-bit values rejoin as three bytes: 6+2 bits, 4+4 bits and 2+6 bits.
            result[i * 3] = (byte) ((b0 << 2) | (b1 >> 4));
            result[i * 3 + 1] = (byte) ((b1 & 0xf) << 4 | ((b2 >> 2) & 0xf));
            result[i * 3 + 2] = (byte) ((b2 << 6) | b3);
        }

        return result;
    }

    /*
     * Returns true if any byte is not a valid Base64 character.
     */
    private static boolean containsInvalidChars(byte[] input) {
        for (byte b : input) {
            if (!isValidBase64Byte(b))
                return true;
        }
        return false;
    }

    private static boolean isValidBase64Byte(byte b) {
        // b > 0 rejects negative bytes before they are used as an array index; '=' is accepted
        // here even though decodeTable marks it invalid.
        return (b > 0) && ((b == '=') || (decodeTable[b] != -1));
    }

    // ---------------
    // encode
    // ---------------
    public static byte[] encode(byte[] in) {
        return encodeWrapped(in, false);

    }

    /**
     * Every 3 input bytes become 4 characters, and a partial last group still takes 4. Example: 5
     * bytes are 40 bits, so groups is 1, r is 16 and capacity is 8.
     */
    public static byte[] encodeWrapped(byte[] in, boolean wrap) {
        // Create lengths for buffers. (in length dividable by 24 need no
        // padding).
        int bits = in.length * 8;
        int r = bits % 24;
        // number of 4 char groups (ignoring special cases).
        int groups = bits / 24;
        int capacity = 0;
        if (r != 0) {
            capacity = (groups + 1) * 4;
        } else {
            capacity = groups * 4;
        }

        // If wrapped String if input length > 57 bytes (as every 76 chars there
        // is a line separator, 57 bytes text will produce 76 bytes Base64).
        int lineCount = 0;
        // One separator is reserved per started 76-character line of unwrapped output, e.g.
        // capacity 152 gives lineCount 2.
        if (wrap) {
            if (getLineSeparatorBytes().length == 0) {
                lineCount = 0;
            } else {
                lineCount = (int) Math.ceil((float) capacity / 76);
            }
            capacity += getLineSeparatorBytes().length * lineCount;
        }

        byte[] result = new byte[capacity];

        // Three bytes are taken from the input buffer, 4 bytes filled.
        int input1, input2, input3;
        // bytesInLine is the output index where the next separator goes.
        int ndx = 0, wrapCount = 0, bytesInLine = 76;
        for (int i = 0; i < groups; i++) {
            input1 = in[i * 3];
            input2 = in[i * 3 + 1];
            input3 = in[i * 3 + 2];
            // The group's 24 bits split as: the 6 high bits of byte 1; its 2 low bits with the 4
            // high bits of byte 2; its 4 low bits with the 2 high bits of byte 3; and the 6 low
            // bits of byte 3.
            byte input2Half = (byte) (input2 & 0xf);
            byte input1Part = (byte) (input1 & 0x3);
            input1 = input1 >> 2;
            // >> keeps the sign, so a negative byte leaves high bits set. Byte 0xFF is -1, -1 >> 2
            // is still -1, and after XOR with 0xc0 the cast to byte leaves 63.
            if ((input1 & ~0x3f) != 0) {
                input1 ^= 0xc0;
            }
            byte input1PartFinal = (byte) (input1);
            input2 = input2 >> 4;
            if ((input2 & ~0x3f) != 0) {
                input2 ^= 0xf0;
            }
            byte input2PartFinal = (byte) (input2);
            input3 = input3 >> 6;
            if ((input3 & ~0x3f) != 0) {
                input3 ^= 0xfc;
            }
            byte input3PartFinal = (byte) (input3);
            result[ndx] = encodeTable[input1PartFinal];
            result[ndx + 1] = encodeTable[(input1Part << 4) | (input2PartFinal)];
            result[ndx + 2] = encodeTable[(input2Half << 2) | (input3PartFinal)];
            // The 0x3f mask keeps only the low 6 bits, so no sign correction is needed.
            result[ndx + 3] = encodeTable[in[i * 3 + 2] & 0x3f];
            ndx += 4;

            // Wrap result lines at 76 chars each
            if (wrap && (ndx == (bytesInLine))) {
                // The separator goes in as soon as ndx reaches the line end, so each full line
                // holds exactly 76 characters.
                System.arraycopy(getLineSeparatorBytes(), 0, result, ndx, getLineSeparatorBytes().length);
                wrapCount++;
                // With a 2-byte separator, the second line ends at 2 * 76 + 1 * 2 = 154.
                bytesInLine = (wrapCount + 1) * 76 + wrapCount * getLineSeparatorBytes().length;
                ndx += getLineSeparatorBytes().length;
            }
        }

        // Form last group of 4 bytes.
        if (r == 8) {
            // remainder is 8 bits --> two '=' pad characters
            input1 = in[groups * 3];
            // One leftover byte: its 8 bits give one full 6-bit value and 2 bits shifted into a
            // second, then two '=' complete the group.
            byte input1Part = (byte) (input1 & 0x3);
            input1 = input1 >> 2;
            if ((input1 & ~0x3f) != 0) {
                input1 ^= 0xc0;
            }
            byte input1PartFinal = (byte) (input1);
            result[ndx] = encodeTable[input1PartFinal];
            result[ndx + 1] = encodeTable[input1Part << 4];
            result[ndx + 2] = (byte) '=';
            result[ndx + 3] = (byte) '=';
        } else if (r == 16) {
            // remainder is 16 bits --> one '=' pad character
            input1 = in[groups * 3];
            // Two leftover bytes: 16 bits give three characters and one '='.
            input2 = in[groups * 3 + 1];
            byte input2Half = (byte) (input2 & 0xf);
            byte input1Part = (byte) (input1 & 0x3);

            input1 = input1 >> 2;
            if ((input1 & ~0x3f) != 0) {
                input1 ^= 0xc0;
            }
            byte input1PartFinal = (byte) (input1);
            input2 = input2 >> 4;
            if ((input2 & ~0x3f) != 0) {
                input2 ^= 0xf0;
            }
            byte input2PartFinal = (byte) (input2);
            result[ndx] = encodeTable[input1PartFinal];
            result[ndx + 1] = encodeTable[(input1Part << 4) | (input2PartFinal)];
            result[ndx + 2] = encodeTable[input2Half << 2];
            result[ndx + 3] = (byte) '=';
        }
        // If fewer separators were written than reserved, the last goes at the very end. Example:
        // 4 input bytes give 8 characters, lineCount 1 and wrapCount 0, so the separator follows
        // them.
        if (wrap && (wrapCount < lineCount)) {
            System.arraycopy(getLineSeparatorBytes(), 0, result, capacity
                    - getLineSeparatorBytes().length, getLineSeparatorBytes().length);
        }
        return result;

    }

    /**
     * Decoded again on every call. If decoding or the charset conversion throws, the result is
     * null.
     */
    private static byte[] getLineSeparatorBytes() {
        byte[] sep = null;
        try {
            sep = decodeBase64Xor("").getBytes(charsetName);
        } catch (Throwable t) {
            // Ignore
        }
        return sep;
    }

    /**
     * Same pairing of characters into bytes as the other helpers. Byte 0 is XORed with 0x11, and
     * each later byte with the previous undecoded byte and with keys ^ 61. Errors print the trace
     * and return null.
     */
    public static String decodeHexXor(String hexStr, int keys) {
        try {
            byte[] bArr = new byte[hexStr.length() / 2];
            char[] toCharArray = hexStr.toCharArray();
            for (int i = 0; i < bArr.length; i++) {
                bArr[i] = (byte) (("".indexOf(toCharArray[i * 2]) << 4) | "".indexOf(toCharArray[(i * 2) + 1]));
            }
            byte key = (byte) (keys ^ 61);
            bArr[0] = (byte) (bArr[0] ^ 0x11);
            int i2 = bArr[0];
            for (int i3 = 1; i3 < bArr.length; i3++) {
                int i4 = bArr[i3];
                bArr[i3] = (byte) ((bArr[i3] ^ i2) ^ key);
                i2 = i4;
            }
            return new String(bArr, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes with default flags, XORs with a repeating key and returns null on any
     * exception.
     */
    public static String decodeBase64Xor(String xStr) {
        try {
            byte[] data = Base64.decode(xStr, 0);
            byte[] toByteArray = "".getBytes();
            int length = data.length;
            int length2 = toByteArray.length;
            for (int i = 0; i < length; i++) {
                data[i] = (byte) (data[i] ^ toByteArray[i % length2]);
            }
            return new String(data, "");
        } catch (Exception e) {
            return null;
        }
    }
}
