/*
 * Hashes a string's bytes with the MessageDigest algorithm and charset named by decodeString, then
 * renders the digest as hex through BigInteger. padHash prepends a decoded prefix until the text
 * is 32 characters, and md5Half returns its middle 16 characters.
 */
package cn.zenbedex.android.bugly.codec;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {


    /**
     * 注意：该MD5是部分
     */
    public static String md5Half(String str) {
        // Characters 8..23 of the 32-character hex text, which are digest bytes 4..11.
        return md5Hex(str).substring(8, 24);
    }


    private static String padHash(String md5) {
        // Adds one prefix per recursive call; for example, 30 hex characters take two calls.
        if (md5.length() != 32) {
            return padHash(decodeString("04", 112) + md5);
        }
        return md5;
    }


    /**
     * 注意：该MD5是全部
     */
    public static String md5Hex(String str) {
        String mystring = "";
        try {
            MessageDigest sg = MessageDigest.getInstance(decodeString("794e36", 64));
            sg.reset();
            sg.update(str.getBytes(decodeString("611d0e7709", 27)));
            byte[] n = sg.digest();
            // Signum 1 reads the digest as non-negative, but toString drops leading zero nibbles,
            // which padHash restores.
            BigInteger sn = new BigInteger(1, n);
            mystring = sn.toString(16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // After a caught exception mystring is still empty, so padHash builds the whole result
        // from its prefix.
        return padHash(mystring);
    }


    /**
     * hex解码
     */
    private static String decodeString(String hexStr, int startKey) {
        try {
            int len = hexStr.length() / 2;
            final String s = "0123456789abcdef";
            char[] chars = hexStr.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) ((s.indexOf(chars[i * 2]) << 4) | s.indexOf(chars[i * 2 + 1]));
            }
            // This copy uses 7 for the key and 0x34 for the first byte, so its inputs differ from
            // the other classes'.
            startKey = 7 ^ startKey;
            bytes[0] ^= 0x34;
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
}
