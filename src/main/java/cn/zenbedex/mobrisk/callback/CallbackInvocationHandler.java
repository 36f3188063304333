package cn.zenbedex.mobrisk.callback;

import android.util.Base64;

import cn.zenbedex.mobrisk.TDRiskCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Proxy handler that passes one interface method on to a TDRiskCallback. Every other call is
 * answered here or returns null.
 */
public class CallbackInvocationHandler implements InvocationHandler {

    TDRiskCallback callback;

    public CallbackInvocationHandler(TDRiskCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Each name test decodes its string again on every call. The first three tests answer from
        // the proxy's own class, not from the callback.
        if(method.getName().equals(decodeHex("7b2b480c4e17491e", 44))) {
            return proxy.getClass().toString();
        }
        if(method.getName().equals(decodeHex("676e7a7551595a58", 123))) {
            return proxy.getClass().hashCode();
        }
        if(method.getName().equals(decodeHex("6a5561416c5e", 93))) {
            // True only when args is non-null and its first element is the proxy itself.
            return (args != null && proxy == args[0]);
        }
        // The call is forwarded only with exactly one argument and a non-null callback.
        // String.valueOf turns a null argument into "null".
        if(method.getName().equals(decodeBase64("FwUfJBcaDA=="))) {
            if(args.length == 1) {
                if(callback != null) {
                    callback.onEvent(String.valueOf(args[0]));
                }
            }
        }
        // Unmatched methods and the forwarded one all return null, so they suit only void or
        // reference return types.
        return null;
    }

    /**
     * Reads lowercase hex pairs into bytes, then reverses a chained XOR. Byte 0 takes a fixed
     * mask, and each later byte takes the previous encoded byte plus a key-derived mask. An empty
     * input fails at raw[0] and returns null.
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
            byte k2 = (byte) (key ^ 0x1c);
            raw[0] ^= 0xf;
            byte t = raw[0];
            for (int i = 1; i < len2; i += 1) {
                // The encoded byte is saved before XOR so the next step chains on it, not on the
                // decoded value.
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
     * XORs the decoded bytes with a repeating six-byte key, cycled by index. Bad input returns
     * null without logging.
     */
    public static String decodeBase64(String str) {
        try {
            byte[] bytes = Base64.decode(str, Base64.DEFAULT);
            byte[] bs = "xkZRrt".getBytes();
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
