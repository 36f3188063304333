/*
 * Builds random strings from fixed candidate alphabets using SecureRandom, and formats a timestamp
 * and a float array into one delimited line through a shared DecimalFormat. The alphabets, number
 * pattern and separators are stored encoded and restored by two private decoders: the pattern once
 * at class load, the rest on each call.
 */
package cn.zenbedex.ecbc.encoding;

import android.util.Base64;

import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

public class RandomUtils {

    /**
     * Locale.US symbols fix the decimal and grouping characters whatever the device locale; the
     * pattern is decoded when the class initializes.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat(decodeHex("367c30622e622e622e", 34), new DecimalFormatSymbols(Locale.US));

    public static String randomString(int numCharacters) {
        // The bound of 62 below means only the first 62 decoded characters can be drawn; a shorter
        // alphabet would make charAt throw.
        String candidateChars = decodeHex("745560526151605e615d605a61596046614560426141604e614d5a4e5b495a4a5b455a465b415a425b5d5a5e5b595a5a5b555a5630573356345737563857", 8);
        // A new SecureRandom is made per call; a count of zero or less skips the loop and returns
        // the empty string.
        Random random = new SecureRandom();
        StringBuffer rndBuf = new StringBuffer();
        for (int i = 0; i < numCharacters; i++) {
            rndBuf.append(candidateChars.charAt(random.nextInt(62)));
        }
        return rndBuf.toString();
    }

    public static String formatFloats(long time, StringBuilder stringBuilder, float[] floats) {
        // The caller's builder is cleared and reused, so its earlier contents are lost and the
        // returned string is a separate copy.
        stringBuilder.setLength(0);
        stringBuilder.append(time).append(decodeBase64("Xg=="));
        for (float fl : floats) {
            // Each value is followed by a one-byte decoded separator, leaving one surplus
            // separator after the loop.
            stringBuilder.append(formatFloat(fl)).append(decodeHex("33", 68));
        }
        // Removes that surplus separator: time 5 with two floats yields 5, prefix separator,
        // value, separator, value. With an empty array it removes the single-character separator
        // written after the time instead.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }

    public static String formatFloat(float fl) {
        // The float is widened to double before the pattern is applied.
        return decimalFormat.format(fl);
    }

    public static String randomShortCharsetString(int numCharacters) {
        String candidateChars = decodeHex("744f6048614b6044614760406143605c615f6058615b60546157", 18);
        Random random = new SecureRandom();
        StringBuffer rndBuf = new StringBuffer();
        for (int i = 0; i < numCharacters; i++) {
            // The bound of 26 draws only from the first 26 decoded candidates.
            rndBuf.append(candidateChars.charAt(random.nextInt(26)));
        }
        return rndBuf.toString();
    }

    private static String decodeHex(String input, int key) {
        try {
            int len = input.length() / 2;
            char[] raw = input.toCharArray();
            byte[] result = new byte[len];
            for (int i = 0; i < len; i++) {
                int one = "0123456789abcdef".indexOf(raw[i * 2]) << 4;
                int two = "0123456789abcdef".indexOf(raw[i * 2 + 1]);
                result[i] = (byte) (one | two);
            }
            // The mask is key ^ 0x5e, so key 34 gives 0x7c, key 8 gives 0x56 and key 18 gives
            // 0x4c.
            byte xorKey = (byte) (key ^ 0x5e);
            result[0] ^= 0x15;
            byte tmp = result[0];
            for (int i = 1; i < result.length; i++) {
                byte original = result[i];
                result[i] =
                        (byte)
                                (tmp
                                        ^ result[i]
                                        ^ (xorKey));
                // Keeping the encoded byte makes the next step chain on input bytes, not on
                // decoded output.
                tmp = original;
            }
            return new String(result, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeBase64(String input) {
        try {
            byte[] result = Base64.decode(input, Base64.DEFAULT);
            int i = 0, len = result.length;
            byte[] key = "xOGIZOn".getBytes();
            int j = 0, jLen = key.length;
            while (i < len) {
                // Seven key bytes repeat, so byte 7 reuses key byte 0.
                result[i++] ^= key[j++ % jLen];
            }
            return new String(result, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }
}
