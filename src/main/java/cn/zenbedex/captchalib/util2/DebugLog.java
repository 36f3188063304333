package cn.zenbedex.captchalib.util2;

import android.util.Base64;
import android.util.Log;

public class DebugLog {

    private static final String TAG = decodeBase64Xor("");
    private static boolean infoEnabled = false;
    private static boolean debugEnabled = false;
    private static boolean errorEnabled = false;

    public static void setInfoEnabled(boolean enable) {
        infoEnabled = enable;
    }

    public static void setDebugEnabled(boolean enable) {
        debugEnabled = enable;
    }

    public static void setErrorEnabled(boolean enable) {
        errorEnabled = enable;
    }

    public static void enableAll(){
        debugEnabled = true;
        infoEnabled = true;
        errorEnabled = true;
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (infoEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        if (errorEnabled) {
            Log.e(tag, msg);
        }
    }

    public static String decodeXor(String data, int keyInt) {
        try {
            int ch = data.length() / 2;
            char[] buf2 = data.toCharArray();
            byte[] buf = new byte[ch];
            for (int i = 0; i < ch; i++) {
                int poz = i * 2;
                buf[i] = (byte) ((("").indexOf(buf2[poz]) << 4) | ("").indexOf(buf2[poz + 1]));
            }
            byte key = (byte) (keyInt ^ 0x33);
            byte prev = (byte) (buf[0] ^ 0x7E);
            byte cur;
            buf[0] = prev;
            for (int i = 1; i < ch; i++) {
                cur = buf[i];
                buf[i] = (byte) (prev ^ buf[i] ^ key);
                prev = cur;
            }
            return new String(buf, "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static String decodeBase64Xor(String str) {
        try {
            byte[] buf = Base64.decode(str, 0);
            int blen = buf.length;
            byte[] kb = "".getBytes();
            int klen = kb.length;
            for (int i = 0; i < blen; i++) {
                buf[i] = (byte) (buf[i] ^ kb[i % klen]);
            }
            return new String(buf, "");
        } catch (Exception ex) {
            return null;
        }
    }
}
