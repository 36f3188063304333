/*
 * Hashes a string with a MessageDigest and returns the digest as lowercase hex left-padded to 32
 * characters, or as a 16-character slice of that. The algorithm name, the text charset and the pad
 * prefix all come from the class's own decoding helpers.
 */
package cn.zenbedex.captchalib.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

    public static String digestHex(String str) {
        String hexCode = "";
        try {
            // If the algorithm or charset is unavailable, the trace is printed and hexCode stays
            // empty, and the result is formed from the pad prefix alone.
            MessageDigest messageDigest = MessageDigest.getInstance(decodeBase64Xor(""));
            messageDigest.reset();
            messageDigest.update(str.getBytes(decodeHexXor("", 94)));
            byte[] digest = messageDigest.digest();
            // Signum 1 keeps the value positive, but toString(16) drops leading zero digits. A
            // 16-byte digest starting with 0x0a gives 31 digits, and padHex restores the length.
            BigInteger bigInt = new BigInteger(1, digest);
            hexCode = bigInt.toString(16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return padHex(hexCode);
    }

    public static String digestShort(String str) {
        // Characters 8 through 23 of the padded hex, 16 in all.
        return digestHex(str).substring(8, 24);
    }

    // Prefixes the hex string until it is 32 characters long
    private static String padHex(String hexCode) {
        // Recurses, prefixing the decoded pad string each time, until the length is exactly 32.
        if (hexCode.length() != 32) {
            hexCode = padHex(decodeBase64Xor("") + hexCode);
        }

        return hexCode;
    }

    /**
     * Pairs characters into bytes by digit position. Byte 0 is XORed with 0x1f and each later byte
     * with the previous undecoded byte and keys ^ 48; on error the trace is printed and null
     * returned.
     */
    public static String decodeHexXor(String hexStr, int keys) {
        try {
            byte[] bArr = new byte[hexStr.length() / 2];
            char[] toCharArray = hexStr.toCharArray();
            for (int i = 0; i < bArr.length; i++) {
                bArr[i] = (byte) (("".indexOf(toCharArray[i * 2]) << 4) | "".indexOf(toCharArray[(i * 2) + 1]));
            }
            byte key = (byte) (keys ^ 48);
            bArr[0] = (byte) (bArr[0] ^ 0x1f);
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
     * Base64-decodes, XORs with a repeating key and returns null on any exception.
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
