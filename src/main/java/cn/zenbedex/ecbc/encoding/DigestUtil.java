/*
 * Computes a message digest of a string and renders it as fixed-width hexadecimal. hexDigest feeds
 * the string's bytes to a MessageDigest, reads the result as an unsigned BigInteger and widens its
 * hex form to 32 characters through padLeft; shortHexDigest keeps the first 16 of those
 * characters. The algorithm and charset names are stored as encoded literals and recovered at call
 * time by decodeBase64.
 */
package cn.zenbedex.ecbc.encoding;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 提供摘要计算的能力.
 */

public class DigestUtil {

    public static String hexDigest(String string) {
        try {
            java.security.MessageDigest md = MessageDigest.getInstance(decodeBase64("OgFz"));
            md.reset();
            md.update(string.getBytes(decodeBase64("IhEAYnk=")));
            byte[] messageDigest = md.digest();
            // Signum 1 makes the bytes read as a non-negative number, so a first byte of 0x80 or
            // more produces no minus sign in the hex text.
            BigInteger number = new BigInteger(1, messageDigest);
            // toString(16) drops leading zero digits; a digest starting with byte 0x0f gives one
            // character fewer, which padLeft restores.
            String hex = number.toString(16);
            return padLeft(hex);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Both failure branches fall through to here, so callers get the empty string instead of
        // an exception.
        return "";
    }

    public static String shortHexDigest(String string) {
        // When hexDigest has returned the empty string, substring(0, 16) throws
        // StringIndexOutOfBoundsException.
        return hexDigest(string).substring(0, 16);
    }


    // Prefixes the hex string until it is 32 characters long
    private static String padLeft(String hex) {
        // Recurses once per missing character, so a 30-character hex string gets two prefixes
        // before the length check stops.
        return hex.length() != 32 ?
                padLeft(decodeBase64("Rw==") + hex)
                : hex;
    }

    private static String decodeBase64(String input) {
        try {
            byte[] result = Base64.decode(input, Base64.DEFAULT);
            int i = 0, len = result.length;
            byte[] key = "wEFOAD".getBytes();
            int j = 0, jLen = key.length;
            while (i < len) {
                // j % jLen cycles the six key bytes, so byte 6 is XORed with key byte 0 again.
                result[i++] ^= key[j++ % jLen];
            }
            return new String(result, "utf-8");
        } catch (Exception e) {
            return null;
        }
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
            // An input without a full hex pair leaves result empty, so result[0] throws and the
            // catch returns null.
            byte xorKey = (byte) (key ^ 0x6a);
            result[0] ^= 0xc;
            byte tmp = result[0];
            for (int i = 1; i < result.length; i++) {
                byte original = result[i];
                result[i] =
                        (byte)
                                (tmp
                                        ^ result[i]
                                        ^ (xorKey));
                // The encoded byte is kept before overwriting, because each byte chains with the
                // previous encoded byte, not the decoded one.
                tmp = original;
            }
            return new String(result, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
