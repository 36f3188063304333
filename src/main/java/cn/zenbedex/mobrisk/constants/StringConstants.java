package cn.zenbedex.mobrisk.constants;

import android.util.Base64;

/**
 * Fields are decoded once at class initialisation. A failed decode leaves a field null instead of
 * throwing.
 */
public class StringConstants {

    public static final String FIELD_01 = decodeBase64("ZmZTRmE=");
    public static final String FIELD_02 = decodeBase64("Bg0yPA==");
    public static final String FIELD_03 = decodeBase64("OjwVGCFyTkcnOwcYfDwOBjUsFAZ8JgQc");
    public static final String FIELD_04 = decodeBase64("OjwVGCFyTkchLwcYfDwOBjUsFAZ8JgQc");
    public static final String FIELD_05 = decodeBase64("OjwVGCFyTkc0OgAOImYVBzwvBR08Zg8NJg==");
    public static final String FIELD_06 = decodeBase64("OjwVGCFyTkc0OE8cPSYGDCcmTwY3PA==");
    public static final String FIELD_07 = decodeBase64("OjwVGGhnTlliZlRRfHpPWmd4W1BicFk=");
    public static final String FIELD_08 = decodeBase64("OjwVGCFyTkcwPQYEKz0SRiYnDw82PQ9GPC0V");
    /**
     * This is the only field using the hex scheme. It is decoded with this class's own masks.
     */
    public static final String FIELD_09 = decodeHex("053268366b7f7e7f33682163346920207a3b7b3278236363236832", 16);
    public static final String FIELD_10 = decodeBase64("OjwVGCFyTkcwPQYEKy4TCTNmFQc8LwUdPGYPDSY=");
    public static final String FIELD_11 = decodeBase64("OjwVGCFyTkcwPQYEKyEFBjNmFQc8LwUdPGYPDSY=");
    public static final String FIELD_12 = decodeBase64("OjwVGCFyTkcwPQYEK2YVBzwvBR08Zg8NJg==");

    /**
     * Returns null, after printing the stack trace, on empty or malformed input. An odd trailing
     * character is dropped by len / 2.
     */
    public static String decodeHex(String str, int key) {
        try {
            int len = str.length();
            byte[] raw = new byte[len / 2];
            char[] chars = str.toCharArray();
            String hex = "0123456789abcdef";
            for (int pos = 0; pos < len / 2; pos += 1) {
                int num = hex.indexOf(chars[pos * 2]) << 4 | hex.indexOf(chars[pos * 2 + 1]);
                raw[pos] = (byte)(num > 127 ? (byte)(num - 256) : num);
            }
            int len2 = raw.length;
            // These masks differ from the copies in the other classes. An encoded string therefore
            // decodes differently in each class and cannot be moved unchanged.
            byte k2 = (byte) (key ^ 0x3e);
            raw[0] ^= 0x6d;
            byte t = raw[0];
            for (int i = 1; i < len2; i += 1) {
                byte t2 = raw[i];
                raw[i] ^= t;
                raw[i] ^= k2;
                t = t2;
            }
            return new String(raw, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same scheme as the handler's decodeBase64 but with a four-byte key, so encoded strings are
     * not interchangeable.
     */
    public static String decodeBase64(String str) {
        try {
            byte[] bytes = Base64.decode(str, Base64.DEFAULT);
            byte[] bs = "RHah".getBytes();
            int len = bytes.length;
            int lenx = bs.length;
            for (int i = 0; i < len; i += 1) {
                bytes[i] ^= bs[i % lenx];
            }
            return new String(bytes, "utf-8");
        } catch (Exception e) {
        }
        return null;
    }
}
