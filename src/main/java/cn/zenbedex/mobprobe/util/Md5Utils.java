/*
 * Hashes a string with MessageDigest and returns its hex form, kept at 32 characters by padHex;
 * md5Short keeps a 16-character slice of it.
 */
package cn.zenbedex.mobprobe.util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String md5(String string) {
        String md5 = DecryptUtils.dd("");
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance(DecryptUtils.dd("TUQ1"));
            digest.reset();
            digest.update(string.getBytes(DecryptUtils.dd("VVRGLTg=")));
            byte[] byteArray = digest.digest();
            // Signum 1 keeps the value positive; toString(16) drops leading zero nibbles, so a
            // digest starting 0x0a yields 31 characters, which padHex then lengthens.
            BigInteger bigInt = new BigInteger(1, byteArray);
            md5 = bigInt.toString(16);
            return padHex(md5);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // After a caught exception this returns the initial value of md5 instead of a hash.
        return md5;
    }
    public static String md5Short(String string) {
        String md5 = md5(string);
        // Keeps characters 8 through 23 of the 32-character hex, which is its middle half.
        return md5.substring(8, 24);
    }
    private static String padHex(String s) {
        // Calls itself, prepending the decoded literal once per call, until the length reaches 32.
        if (s.length() == 32)
            return s;
        else
            return padHex(DecryptUtils.dd("MA==") + s);
    }
}
