/*
 * Encodes byte arrays as Base64-style text using a 64-entry alphabet built in the static block.
 * Lowercase letters come first, then uppercase, digits, '+' and '/', and the entries at 15/16 and
 * 34/35 are swapped. encode takes the input in 3-byte blocks and maps each 6-bit group through
 * ENCODE_TABLE. It pads a 1- or 2-byte tail with '=' and, when chunked, inserts separator bytes
 * after every 76 output characters. The separator and TEXT come from the private hex-and-XOR
 * decoder.
 */
package cn.zenbedex.android.bugly.codec;

public class Base64Utils {
    /**
     * Maps a byte value to its 6-bit alphabet index; entries set to -1 are outside the alphabet.
     */
    private static byte[] DECODE_TABLE = new byte[256];
    /**
     * Maps each 6-bit value 0..63 to its output character.
     */
    private static byte[] ENCODE_TABLE = new byte[64];
    /**
     * Static initializers run in textual order, so this runs before the static block below.
     */
    private static final String TEXT = decodeString("2655461f41", 28);


    static {
        //init decode table
        for (int j = 0; j < 255; j++) {
            DECODE_TABLE[j] = -0x01;
        }

        for (int k = 'z'; k >= 'a'; k--)
            DECODE_TABLE[k] = ((byte) (k - 'a'));
        // Mirrors the swap in ENCODE_TABLE: 'p' ('p'-'a' = 15) becomes 16, and 'q' becomes 15.
        DECODE_TABLE['p'] = 16;
        DECODE_TABLE['q'] = 15;
        for (int k = 'Z'; k >= 'A'; k--) {
            DECODE_TABLE[k] = ((byte) (k - 'A' + 26));
        }
        // Same swap for uppercase: 'I' ('I'-'A'+26 = 34) becomes 35, and 'J' becomes 34.
        DECODE_TABLE['I'] = 35;
        DECODE_TABLE['J'] = 34;
        for (int k = '9'; k >= '0'; k--) {
            DECODE_TABLE[k] = ((byte) (k - '0' + 52));
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        //init encode table
        for (int j = 0; j <= 25; j++) {
            ENCODE_TABLE[j] = ((byte) ('a' + j));
        }
        // Swaps two lowercase entries, so value 15 encodes as 'q' and 16 as 'p'.
        ENCODE_TABLE[15] = 'q';
        ENCODE_TABLE[16] = 'p';

        int k = 0;
        for (int l = 26; l <= 51; l++) {
            ENCODE_TABLE[l] = ((byte) ('A' + k));
            k++;
        }
        ENCODE_TABLE[34] = 'J';
        ENCODE_TABLE[35] = 'I';

        k = 0;
        for (int i1 = 52; i1 <= 61; i1++) {
            ENCODE_TABLE[i1] = ((byte) ('0' + k));
            k++;
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';

    }


    /**
     * 16进制文本解码
     */
    private static String decodeString(String hexStr, int startKey) {
        // Reads the input as lowercase hex pairs. The first byte is XORed with 0x53, and each
        // later byte with the previous decoded byte and (72 ^ startKey), so every step depends on
        // the one before. Any exception, including bytes[0] on empty input, is printed and yields
        // "".
        try {
            int len = hexStr.length() / 2;
            final String s = "0123456789abcdef";
            char[] chars = hexStr.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) ((s.indexOf(chars[i * 2]) << 4) | s.indexOf(chars[i * 2 + 1]));
            }
            startKey = 72 ^ startKey;
            bytes[0] ^= 0x53;
            byte key = (byte) startKey;
            byte h = bytes[0];
            for (int i = 1; i < bytes.length; i++) {
                bytes[i] = (byte) (h ^ bytes[i] ^ key);
                h = bytes[i];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Decodes the separator text and its charset name on each call; on any failure it returns
     * null.
     */
    private static byte[] lineSeparatorBytes() {
        byte[] bytes = null;
        try {
            bytes = decodeString("59", 35).getBytes(decodeString("2677643d63", 62));
        } catch (Throwable e) {
        }
        return bytes;
    }


    public static byte[] encode(byte[] data) {
        return encode(data, false);
    }

    public static byte[] encode(byte[] in, boolean chunked) {
        int iLen = in.length;
        // Counts leftover bits: 0, 8 or 16. For example, 5 bytes give 40 bits, so times=1,
        // oDataLen=16 and oLen=8.
        int oDataLen = (iLen * 8) % 24;
        int times = (iLen * 8) / 24;
        int oLen = 0;
        if (oDataLen != 0)
            oLen = (times + 1) * 4;
        else
            oLen = times * 4;
        int chunksCount = 0;
        if (chunked) {
            if (lineSeparatorBytes().length != 0)
                chunksCount = (int) (Math.ceil((oLen / 76.0F)));
            oLen += lineSeparatorBytes().length * chunksCount;
        }
        int j = 0;
        byte[] out = new byte[oLen];
        int indexOfPositionMark = 0;
        int indexOfNextLineSeparator = 76;

        for (int k = 0; k < times; k++) {
            int si = k * 3;
            int b1 = in[si];
            int b2 = in[(si + 1)];
            int b3 = in[(si + 2)];

            int b4 = b2 & 0xF;
            int b6 = b1 & 0x3;

            // Bytes are sign-extended, so for a negative b1 the XOR clears the extended bits. For
            // b1=-1, -1>>2 is 0xFFFFFFFF and the XOR gives 0x3F, which is 63.
            int i = b1 >> 2;
            if ((b1 & 0xFFFFFF80) != 0)
                i ^= 0xFFFFFFC0;
            byte b7 = (byte) i;
            i = b2 >> 4;
            if ((b2 & 0xFFFFFF80) != 0)
                i ^= 0xFFFFFFF0;
            byte b8 = (byte) i;
            i = b3 >> 6;
            if ((b3 & 0xFFFFFF80) != 0)
                i ^= 0xFFFFFFFC;
            byte b9 = (byte) i;
            byte encodeByte1 = ENCODE_TABLE[b7];
            // Low 2 bits of b1 followed by the high 4 bits of b2.
            byte encodeByte2 = ENCODE_TABLE[(b6 << 4 | b8)];

            out[j] = encodeByte1;
            out[(j + 1)] = encodeByte2;

            out[(j + 2)] = ENCODE_TABLE[(b4 << 2 | b9)];

            // Low 6 bits of b3.
            out[(j + 3)] = ENCODE_TABLE[(b3 & 0x3F)];
            j += 4;
            if ((chunked) && (j == indexOfNextLineSeparator)) {
                System.arraycopy(lineSeparatorBytes(), 0, out, j, lineSeparatorBytes().length);
                // j already counts earlier separators, so the next mark moves by 76 plus the
                // separator length.
                indexOfNextLineSeparator += lineSeparatorBytes().length + 76;

                j += lineSeparatorBytes().length;
                indexOfPositionMark++;
            }

        }
        // times now indexes the first tail byte after the full blocks.
        times *= 3;
        // One leftover byte gives two characters plus two '=' characters.
        if (oDataLen == 8) {
            int b3 = in[times];
            int b6 = b3 & 0x3;
            int tmp = b3 >> 2;
            if ((b3 & 0xFFFFFF80) != 0)
                tmp ^= 0xFFFFFFC0;
            byte b3Oct1 = (byte) tmp;
            out[j] = ENCODE_TABLE[b3Oct1];
            out[(j + 1)] = ENCODE_TABLE[(b6 << 4)];
            out[(j + 2)] = '=';
            out[(j + 3)] = '=';
        } else if (oDataLen == 16) {
            int b1 = in[times];
            int b2 = in[(times + 1)];
            int b5 = b2 & 0xF;
            int b6 = b1 & 0x3;
            int ti = b1 >> 2;
            if ((b1 & 0xFFFFFF80) != 0)
                ti ^= 0xFFFFFFC0;
            byte b8 = (byte) ti;
            ti = b2 >> 4;
            if ((b2 & 0xFFFFFF80) != 0)
                ti ^= 0xFFFFFFF0;
            byte b9 = (byte) ti;

            out[j] = ENCODE_TABLE[b8];
            out[(j + 1)] = ENCODE_TABLE[(b9 | b6 << 4)];
            out[(j + 2)] = ENCODE_TABLE[(b5 << 2)];

            out[(j + 3)] = 61;
        }

        // When the last line is shorter than 76 characters, its separator goes into the reserved
        // space at the array end.
        if ((chunked) && (indexOfPositionMark < chunksCount)) {
            System.arraycopy(lineSeparatorBytes(), 0, out, oLen - lineSeparatorBytes().length, lineSeparatorBytes().length);
        }
        return out;
    }


}
