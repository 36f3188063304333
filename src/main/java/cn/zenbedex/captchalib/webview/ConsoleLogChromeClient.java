/*
 * Forwards every message from the page's JavaScript console to DebugLog, placing the message text
 * and its line number between two decoded label strings. It then falls through to the default
 * WebChromeClient handling. It carries its own copies of the two decode helpers. Its hex variant
 * uses constants 9 and 80 where CaptchaConfig uses 95 and 24, so ciphers cannot be shared between
 * the classes.
 */
package cn.zenbedex.captchalib.webview;

import android.util.Base64;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import cn.zenbedex.captchalib.util2.DebugLog;

public class ConsoleLogChromeClient extends WebChromeClient {
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // 输出网页js控制台的内容和行号
        DebugLog.info(decodeHexCipher("", 98)+consoleMessage.message()+decodeBase64Xor("")
                + consoleMessage.lineNumber());
        // Returning the superclass result leaves the decision on whether the message counts as
        // handled to the default client.
        return super.onConsoleMessage(consoleMessage);

    }
    //十六进制+xor(与前一字节链式异或)
    public static String decodeHexCipher(String cipher, int key) {
        try {
            int len = cipher.length() / 2;
            char[] cipherHexChars = cipher.toCharArray();
            byte[] bs = new byte[len];

            for (int i = 0; i < len; i++) {
                int pos = i * 2;
                bs[i] = (byte) (("".indexOf(cipherHexChars[pos]) << 4)
                        | "".indexOf(cipherHexChars[pos + 1]));
            }

            byte k;
            // With key 98 as used above, k = 98 ^ 9 = 107. The first byte is unmasked with 80, and
            // each later byte with the previous cipher byte XOR 107.
            k = (byte) (key ^ 9);
            byte lastByte;
            byte curByte;
            bs[0] ^= 80;

            lastByte = bs[0];
            for (int i = 1; i < len; i++) {
                curByte = bs[i];
                bs[i] ^= lastByte ^ k;
                lastByte = curByte;
            }
            return new String(bs, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //base64 xor ^
    public static String decodeBase64Xor(String base64Decode) {
        try {
            byte[] contentKey = Base64.decode(base64Decode, Base64.DEFAULT);
            for (int i = 0, len = contentKey.length, n = "".getBytes().length; i < len; i++) {
                contentKey[i] ^= "".getBytes()[i % n];
            }
            return new String(contentKey, "");
        } catch (Exception e) {
            return null;
        }
    }
}
