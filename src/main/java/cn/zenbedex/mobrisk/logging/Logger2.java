package cn.zenbedex.mobrisk.logging;

import android.util.Log;

/**
 * Logs under a decoded tag. The enabled flag silences warn, but debug always logs.
 */
public class Logger2 {
    private static final String TAG = decodeHex("39455d6750576b4d73", 125);
    /**
     * Public and mutable, so any caller can switch warnings on or off.
     */
    public static boolean enabled = true;


    public static void warn(String msg) {
        if (enabled) {
            Log.w(TAG, msg);
        }
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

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
            // The first-byte mask matches StringConstants, but the key mask 0x28 differs from it.
            byte k2 = (byte) (key ^ 0x28);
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
}
