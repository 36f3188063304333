/*
 * Writes to the Android log under one fixed tag, whose text is recovered from an encoded literal
 * when the class loads. The public enabled flag gates every level method except debugAlways, which
 * always logs. The varargs overloads only build a message with String.format and hand it to the
 * matching single-argument method.
 */
package cn.zenbedex.ecbc.encoding;

import android.util.Base64;
import android.util.Log;

/**
 * 内部日志类
 */

public class Logger2 {
    /**
     * Decoded once at class initialization; if decoding fails, decodeBase64 returns null and that
     * becomes the tag.
     */
    private static final String TAG = decodeBase64("MBAhBTgG");
    /**
     * Defaults to false, so only debugAlways reaches the log until a caller sets this to true.
     */
    public static boolean enabled = false;

    public static void e(String tag, Object... args) {
        // A one-argument call prefers the non-varargs e(String) overload, so this forwards rather
        // than recursing; the first parameter is the format pattern. Formatting runs even when
        // logging is disabled, so a bad pattern still throws.
        e(String.format(tag, args));
    }

    public static void d(String tag, Object... args) {
        d(String.format(tag, args));
    }

    public static void i(String tag, Object... args) {
        i(String.format(tag, args));
    }

    public static void w(String msg) {
        if (Logger2.enabled) {
            Log.w(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (Logger2.enabled) {
            Log.i(TAG, msg);
        }
    }

    private static String decodeBase64(String input) {
        try {
            byte[] result = Base64.decode(input, Base64.DEFAULT);
            int i = 0, len = result.length;
            byte[] key = "dtdfZey".getBytes();
            int j = 0, jLen = key.length;
            while (i < len) {
                // The key has seven bytes, so byte 7 of the decoded data is XORed with key byte 0
                // again.
                result[i++] ^= key[j++ % jLen];
            }
            return new String(result, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static void e(String msg) {
        if (Logger2.enabled) {
            Log.e(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (Logger2.enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void debugAlways(String msg) {
        // Ignores enabled, so these messages appear whatever the flag holds.
        Log.d(TAG, msg);
    }

    public static void w(String tag, Object... args) {
        w(String.format(tag, args));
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
            // Later bytes are XORed with key ^ 0x13 and with the previous encoded byte; only the
            // first byte uses the fixed 0x44.
            byte xorKey = (byte) (key ^ 0x13);
            result[0] ^= 0x44;
            byte tmp = result[0];
            for (int i = 1; i < result.length; i++) {
                byte original = result[i];
                result[i] =
                        (byte)
                                (tmp
                                        ^ result[i]
                                        ^ (xorKey));
                tmp = original;
            }
            return new String(result, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
