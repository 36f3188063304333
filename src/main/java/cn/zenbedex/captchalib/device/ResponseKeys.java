/*
 * Supplies JSON key names and numeric error-range codes for this package. Every key string is
 * decoded from an encoded literal when the class is first loaded, using the class's own two
 * decoders, so the first read of any constant decodes all of them.
 */
package cn.zenbedex.captchalib.device;

import android.util.Base64;

public class ResponseKeys {
    /**
     * Decoded at class load in declaration order; a decoder failure leaves the key null rather
     * than stopping class initialization.
     */
    public static final String KEY_DATA = decodeBase64Xor("");
    public static final String KEY_SESSION_ID = decodeXorHex("", 15);
    public static final String KEY_VERSION = decodeXorHex("", 6);
    public static final String KEY_DEVICE_ID = decodeBase64Xor("");
    public static final String KEY_CLIENT_IP = decodeBase64Xor("");
    public static final String KEY_APP_ID = decodeBase64Xor("");
    public static final String KEY_ERROR_DETAIL = decodeBase64Xor("");
    public static final String KEY_NONCE = decodeBase64Xor("");
    public static final String KEY_SCENE = decodeBase64Xor("");
    public static final String KEY_STATUS = decodeBase64Xor("");
    /**
     * KEY_SCENE_ID refers to the same String object as KEY_SCENE, so both names address one JSON
     * key.
     */
    public static final String KEY_SCENE_ID = KEY_SCENE;
    public static final String KEY_DIFFICULTY = decodeBase64Xor("");
    public static final String KEY_MODE = decodeBase64Xor("");
    public static final String KEY_ATTEMPTS = decodeBase64Xor("");
    public static final String KEY_SIGNATURE = decodeXorHex("", 39);
    public static final String KEY_MESSAGE = decodeBase64Xor("");
    public static final String KEY_TOKEN = decodeBase64Xor("");
    public static final String KEY_RESPONSE = decodeXorHex("", 79);
    public static final String KEY_TIMESTAMP = decodeBase64Xor("");
    public static final String KEY_CHALLENGE_TYPE = decodeXorHex("", 92);
    public static final String KEY_CODE = decodeBase64Xor("");

    /**
     * GATEWAY_TIMEOUT_CODE and HTTP_TIMEOUT_CODE are both 6000, so a check against either matches
     * the same code. CLIENT_ERROR_CODE equals ErrorMessages.CLIENT_ERROR.
     */
    public static final int GATEWAY_TIMEOUT_CODE = 6000;
    public static final int LOCAL_ERROR_CODE = 3000;
    public static final int CLIENT_ERROR_CODE = 4000;
    public static final int SERVER_ERROR_CODE = 5000;
    public static final int HTTP_TIMEOUT_CODE = 6000;

    /**
     * Decode a hex-encoded string with XOR key
     * @param encoded hex-encoded string
     * @param xorKey XOR key
     * @return Decoded string
     */
    public static String decodeXorHex(String encoded, int xorKey) {
        // A third decoder variant with its own mask constant and first-byte constant. Here xorKey
        // is only the input to the mask, and output byte 0 comes from a fixed constant.
        try {
            char[] hexChars = encoded.toCharArray();
            int length = hexChars.length / 2;
            byte[] bytes = new byte[length];

            String hexDigits = "";
            for (int i = 0; i < length; i++) {
                // The shift is applied when high is read rather than when the byte is built, which
                // gives the same byte as the other decoders' hi << 4 | lo.
                int high =hexDigits.indexOf(hexChars[i * 2]) << 4;
                int low = hexDigits.indexOf(hexChars[i * 2 + 1]);
                bytes[i] = (byte) (high | low);
            }

            byte key = (byte) (xorKey ^ 0x60);
            bytes[0] = (byte) (bytes[0] ^ 0x65);
            // Byte 1 is chained to the decoded byte 0, and every later byte to the raw previous
            // byte: for raw a, b and c the last output is c^b^key.
            byte prev = bytes[0];

            for (int i = 1; i < length; i++) {
                byte current = bytes[i];
                bytes[i] = (byte) (bytes[i] ^ prev ^ key);
                prev = current;
            }

            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decode a Base64-encoded string with repeating key XOR
     * @param encoded Base64-encoded string
     * @return Decoded string
     */
    public static String decodeBase64Xor(String encoded) {
        try {
            // Base64 flag 0 followed by a repeating-key XOR. Failures return null without logging,
            // so a bad literal leaves its key constant null.
            byte[] bytes = Base64.decode(encoded, 0);
            byte[] key = "".getBytes();

            int dataLen = bytes.length;
            int keyLen = key.length;

            for (int i = 0; i < dataLen; i++) {
                bytes[i] = (byte) (bytes[i] ^ key[i % keyLen]);
            }

            return new String(bytes, "");
        } catch (Exception e) {
            return null;
        }
    }
}
