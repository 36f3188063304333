/*
 * Provides closeQuietly, which closes a Closeable while ignoring null and swallowing IOException.
 * VALUE is computed at class load by a private hex decoder with the same structure as
 * Base64Utils', keyed with 95 instead of 72.
 */
package cn.zenbedex.android.bugly.codec;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {
    public static final String VALUE = decodeString("3c393e2f35", 125);

    /**
     * 关闭IO
     */
    public static void closeQuietly(Closeable closeable) {
        // Only IOException is caught, so unchecked exceptions from close still propagate.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {

        }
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
            // The per-byte key is (95 ^ startKey); the chaining matches Base64Utils.decodeString.
            startKey = 95 ^ startKey;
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
}
