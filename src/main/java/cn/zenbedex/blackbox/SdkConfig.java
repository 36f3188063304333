/*
 * Holds the SDK's process-wide settings as static fields: version, mode, app key, enabled flag,
 * endpoint, environment, and the encoded and decoded forms of the blackbox string. Plain setters
 * and getters with no synchronization, so a value written by TdEcbc.init is what any later reader
 * sees. Only SDK_VERSION and getFullConfig compute anything, both through the private decoders at
 * the bottom.
 */
package cn.zenbedex.blackbox;

import android.util.Base64;

/**
 * 全局配置与常量
 */
public class SdkConfig {

    /**
     * Decoded once, when the class is first loaded; a decoding failure leaves it null instead of
     * throwing.
     */
    public static final String SDK_VERSION = decodeBase64Xor("");

    public static String mode;

    private static String endpoint;

    private static String environment;

    public static String appKey = "";

    public static boolean enabled = true;

    /**
     * Decoded form of encodedBlackbox, written by TdEcbc.init right after the encoded value is
     * stored.
     */
    private static String blackbox;

    private static String encodedBlackbox;

    public static void setEncodedBlackbox(String box) {
        encodedBlackbox = box;
    }

    public static String getEncodedBlackbox() {
        return encodedBlackbox;
    }

    public static void setBlackbox(String box) {
        blackbox = box;
    }

    public static String getBlackbox() {
        return blackbox;
    }

    public static void setEndpoint(String an) {
        endpoint = an;
    }

    public static String getEndpoint() {
        return endpoint;
    }

    public static void setEnvironment(String env) {
        environment = env;
    }

    public static String getEnvironment() {
        return environment;
    }

    /**
     * String concatenation turns an unset mode or a null decode result into the text "null" rather
     * than throwing.
     */
    public static String getFullConfig() {
        return mode + decodeHexCipher("", 93) + appKey;
    }


    /**
     * 解码十六进制密文
     *
     */
    private static String decodeHexCipher(String cipher, int m) {
        try {

            String hd = "0123456789abcdef";

            String format = "";
            // Two hex characters make one byte, high nibble first, e.g. "4a" gives 4<<4|10 = 0x4a;
            // integer division drops an odd trailing character.
            int l = cipher.length() / 2;
            char[] ch = cipher.toCharArray();
            byte[] bt = new byte[l];
            for (int i = 0; i < l; i++) {
                int item = i * 2;
                bt[i] = (byte) (hd.indexOf(ch[item]) << 4 | hd.indexOf(ch[item + 1]));
            }
            // With m = 93 the key is 0x5D ^ 0x40 = 0x1D; the first byte uses only the fixed 0x33.
            byte key = (byte) (m ^ 0x40);
            bt[0] = (byte) (bt[0] ^ 0x33);
            byte prev = bt[0];
            for (int i = 1; i < l; i++) {
                // The original byte is saved before overwriting because each later byte is XORed
                // with the previous encoded byte, not the decoded one.
                byte temp = bt[i];
                bt[i] = (byte) (prev ^ bt[i] ^ key);
                prev = temp;
            }

            return new String(bt, format);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Base64 + XOR 解码
     */
    private static String decodeBase64Xor(String cipher) {

        try {

            String format = "";
            String k = "";
            // The key repeats by index modulo its length, so with a 3-byte key byte 4 uses key
            // byte 1.
            byte[] by = Base64.decode(cipher, Base64.DEFAULT);
            int ll = by.length;
            byte[] kk = k.getBytes();
            int lk = kk.length;
            for (int i=0; i<ll; i++)
            {
                by[i]^=kk[i%lk];
            }
            String str = new String(by, format);
            return str;
        } catch(Exception e) {
            return null;
        }
    }
}
