/*
 * Reaches a probe library only through reflection. Each public method resolves a class and a
 * static method from encoded names, invokes it, and swallows any Throwable, so init and stop
 * silently do nothing, and start and getEid return an empty string, when the class is absent or
 * the call fails. Names are decoded at call time by two helpers: one turns hex-like pairs into
 * bytes and undoes a chained XOR, and the other Base64-decodes and XORs with a repeating key. init
 * passes the Activity's Application along with the app id.
 */
package cn.zenbedex.captchalib;

import android.app.Activity;
import android.app.Application;
import android.util.Base64;

import java.lang.reflect.Method;

public class TdProbe {
    /**
     * 初始化tdprobe
     */
    public static void init(Activity activity, String appId) {
        try {
            Class cls = Class.forName(decodeXorString("", 0x69));
            Method method = cls.getDeclaredMethod(decodeBase64Xor(""), Application.class, String.class);
            method.invoke(null, activity.getApplication(), appId);
        } catch (Throwable e) {
        }
    }

    /**
     * 获得token
     */
    public static String start(Activity activity) {
        String token = "";
        try {
            Class cls = Class.forName(decodeBase64Xor(""));
            Method method = cls.getDeclaredMethod(decodeBase64Xor(""), Activity.class);
            // A non-String return value fails the cast, lands in the catch, and leaves the token
            // empty.
            token = (String) method.invoke(null, activity);
        } catch (Throwable e) {
        }
        return token;
    }

    /**
     * 提早停止tdprobe
     */
    public static void stop() {
        try {
            Class cls = Class.forName(decodeXorString("", 65));
            Method method = cls.getDeclaredMethod(decodeBase64Xor(""));
            method.invoke(null);
        } catch (Throwable e) {
        }
    }



    /**
     * 获得设备唯一标识
     */
    public static String getEid() {
        String eid = "";
        try {
            Class cls = Class.forName(decodeXorString("", 68));
            Method method = cls.getDeclaredMethod(decodeXorString("", 60));
            eid = (String) method.invoke(null);
        } catch (Throwable e) {
        }
        return eid;
    }

    /**
     * Each pair of input characters gives one byte, built from the index of the first character as
     * the high nibble and the second as the low nibble; an odd trailing character is ignored.
     * Empty input fails at bytes1[0], and that exception, like any other, makes the method return
     * null.
     */
    public static String decodeXorString(String xorEnc, int xorKey) {
        try {
            int length = xorEnc.length() / 2;
            char[] chars1 = xorEnc.toCharArray();
            byte[] bytes1 = new byte[length];
            for (int i1 = 0; i1 < length; i1++) {
                int i2 = chars1[i1 * 2];
                int index1 = "".indexOf(i2);
                int i3 = chars1[i1 * 2 + 1];
                int index2 = "".indexOf(i3);
                int val = (index1 << 4) | index2;
                bytes1[i1] = (byte) val;
            }
            // Only the low byte of the mixed key is used; for example, a key of 0x69 becomes 0x69
            // ^ 0x3D = 0x54.
            int xorKey1 = xorKey ^ 0x3D;
            byte xorKey2 = (byte) xorKey1;
            int noMax = 0x32;
            bytes1[0] = (byte) (bytes1[0] ^ noMax);
            byte pre = bytes1[0];
            for (int i = 1; i < length; i++) {
                byte current = bytes1[i];
                bytes1[i] = (byte) (pre ^ bytes1[i] ^ xorKey2);
                // pre holds the byte as it was before decoding, so each step chains on the encoded
                // byte rather than the decoded one.
                pre = current;
            }
            return new String(bytes1, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Base64-decodes the input, then XORs byte i with key byte i % keyLength, cycling through the
     * key; any exception returns null.
     */
    public static String decodeBase64Xor(String xorEnc) {
        try {
            byte[] bytes1 = Base64.decode(xorEnc, Base64.DEFAULT);
            int max = bytes1.length;
            // getBytes() with no argument uses the platform's default charset.
            byte[] keyBytes = "".getBytes();
            int maxKey = keyBytes.length;
            for (int index = 0; index < max; index++) {
                int keyIndex = index % maxKey;
                byte xorByte1 = keyBytes[keyIndex];
                int temp = bytes1[index] ^ xorByte1;
                bytes1[index] = (byte) temp;
            }
            return new String(bytes1, "");
        } catch (Exception e) {
            return null;
        }
    }
}
