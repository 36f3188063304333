/*
 * Maps numeric result codes to message strings. Every message is decoded once, when the class
 * loads, through this class's own two decoders and kept in private constants. messageForCode then
 * picks one by switch: several codes share a message, and any unlisted code falls back to the
 * unknown-error text.
 */
package cn.zenbedex.captchalib.device;

import android.util.Base64;

public class ErrorMessages {
    public static final int SUCCESS = 1001;

    public static final int SERVICE_UNAVAILABLE = 9001;
    public static final int SERVER_ERROR = 9002;
    public static final int SERVICE_UNAVAILABLE_CODE = 9003;
    public static final int SERVER_ERROR_RETRY = 9004;

    public static final int LOCAL_FAILURE_1 = 3001;
    public static final int LOCAL_FAILURE_2 = 3002;
    public static final int LOCAL_FAILURE_3 = 3003;
    public static final int CLIENT_ERROR = 4000;

    public static final int UNKNOWN_ERROR = 2100;
    public static final int INVALID_PARAMS = 2101;
    public static final int INVALID_DEVICE = 2102;
    public static final int INVALID_REQUEST = 2001;

    public static final int INVALID_SIGNATURE = 2111;
    public static final int INVALID_SESSION = 2112;
    public static final int INVALID_CHALLENGE = 2113;
    public static final int INVALID_TOKEN = 2114;
    public static final int CHALLENGE_EXPIRED = 2115;
    public static final int CHALLENGE_FAILED = 2116;

    public static final int PERMISSION_DENIED = 2600;
    public static final int RATE_LIMITED = 2601;
    public static final int QUOTA_EXCEEDED = 2602;
    public static final int FORBIDDEN = 2603;
    public static final int BANNED = 2604;
    public static final int ACCOUNT_LOCKED = 2605;

    public static final int PROTOCOL_MISMATCH = 2702;
    public static final int TIMEOUT = 2202;
    /**
     * TIMEOUT and HTTP_SERVICE_UNAVAILABLE have no case in messageForCode, so they receive the
     * default message.
     */
    public static final int HTTP_SERVICE_UNAVAILABLE = 503;

    /**
     * These initializers run in declaration order during class initialization. If a decoder fails,
     * its field is null, and messageForCode returns null for every code mapped to that field.
     */
    private static final String clientErrorMessage = decodeXorHex("", 70);
    private static final String serverErrorInternalMessage = decodeBase64Xor("");
    private static final String serverErrorMessage = decodeXorHex("", 54);
    private static final String serviceUnavailableMessage = decodeBase64Xor("");
    private static final String unknownErrorMessage = decodeBase64Xor("");
    private static final String defaultChallengeMessage = decodeXorHex("", 41);
    private static final String protocolMismatchMessage = decodeBase64Xor("");
    private static final String permissionDeniedMessage = decodeXorHex("", 1);
    private static final String successMessage = decodeXorHex("", 94);
    private static final String localFailure1Message = decodeBase64Xor("");
    private static final String localFailure2Message = decodeBase64Xor("");
    private static final String localFailure3Message = decodeBase64Xor("");
    private static final String challengeMessage = decodeBase64Xor("");
    private static final String sessionMessage = decodeBase64Xor("");
    /**
     * Both aliases copy already-decoded values instead of decoding again. They must stay below the
     * fields they read, because Java rejects a static initializer that reads a later static field
     * by its simple name.
     */
    private static final String challengeRejectedMessage = unknownErrorMessage;
    private static final String tokenMessage = successMessage;

    /**
     * Several codes share one string. For example, 2601 through 2605 and 2702 all return
     * protocolMismatchMessage, and 2113 returns the same text as the default branch because
     * challengeRejectedMessage aliases unknownErrorMessage.
     */
    public static String messageForCode(int code) {
        switch (code) {
            case SUCCESS /* 1001 */:
                return successMessage;
            case INVALID_PARAMS /* 2101 */:
            case INVALID_DEVICE /* 2102 */:
            case UNKNOWN_ERROR /* 2100 */:
                return defaultChallengeMessage;
            // 2001 returns the same message as 2100 to 2102, even though it has its own case.
            case INVALID_REQUEST /* 2001 */:
                return defaultChallengeMessage;
            case PERMISSION_DENIED /* 2600 */:
                return permissionDeniedMessage;
            case RATE_LIMITED /* 2601 */:
            case QUOTA_EXCEEDED /* 2602 */:
            case FORBIDDEN /* 2603 */:
            case BANNED /* 2604 */:
            case ACCOUNT_LOCKED /* 2605 */:
                return protocolMismatchMessage;
            // 2111 shares challengeMessage with 2115 and 2116 further down.
            case INVALID_SIGNATURE /* 2111 */:
                return challengeMessage;
            case INVALID_SESSION /* 2112 */:
                return sessionMessage;
            case INVALID_CHALLENGE /* 2113 */:
                return challengeRejectedMessage;
            // tokenMessage aliases successMessage, so 2114 returns the same string as 1001.
            case INVALID_TOKEN /* 2114 */:
                return tokenMessage;
            case CHALLENGE_EXPIRED /* 2115 */:
            case CHALLENGE_FAILED /* 2116 */:
                return challengeMessage;
            case PROTOCOL_MISMATCH /* 2702 */:
                return protocolMismatchMessage;
            case LOCAL_FAILURE_1 /* 3001 */:
                return localFailure1Message;
            case LOCAL_FAILURE_2 /* 3002 */:
                return localFailure2Message;
            case LOCAL_FAILURE_3 /* 3003 */:
                return localFailure3Message;
            case CLIENT_ERROR /* 4000 */:
                return clientErrorMessage;
            case SERVICE_UNAVAILABLE /* 9001 */:
                return serverErrorInternalMessage;
            case SERVER_ERROR /* 9002 */:
            case SERVER_ERROR_RETRY /* 9004 */:
                return serverErrorMessage;
            case SERVICE_UNAVAILABLE_CODE /* 9003 */:
                return serviceUnavailableMessage;
            // Any code without a case lands here, for example 2202, 503, 9005 or -1.
            default:
                return unknownErrorMessage;
        }
    }

    // Hex decode followed by a chained XOR over the bytes.
    public static String decodeXorHex(String hexKey, int seed) {
        // Works like CaptchaSession.decodeXorHex but uses a different mask derivation and
        // first-byte constant. The same input therefore decodes to different bytes in each class,
        // so encoded literals cannot be moved between the two decoders.
        try {
            // Only whole hex pairs count; a trailing odd character is ignored.
            int n = hexKey.length() / 2;
            char[] chars = hexKey.toCharArray();
            byte[] result = new byte[n];
            
            for (int i = 0; i < n; i++) {
                int hi = "".indexOf(chars[2 * i]);
                int lo = "".indexOf(chars[2 * i + 1]);
                result[i] = (byte) ((hi << 4) | lo);
            }
            
            // The seed affects only bytes after the first; byte 0 is XORed with a fixed constant
            // whatever the seed.
            byte mask = (byte) (seed ^ 0x02);
            result[0] ^= 0x6D;
            
            // For raw bytes a, b and c, the output is a^0x6D, then b^(a^0x6D)^mask, then c^b^mask,
            // because prev is reassigned to the saved raw byte.
            byte prev = result[0];
            for (int i = 1; i < n; i++) {
                byte curr = result[i];
                result[i] = (byte) (result[i] ^ prev ^ mask);
                prev = curr;
            }
            
            return new String(result, "");
        } catch (Exception e) {
            // A failure is printed and returns null, which then becomes the value of the message
            // constant being initialized.
            e.printStackTrace();
            return null;
        }
    }

    // Base64 decode followed by a repeating-key XOR.
    public static String decodeBase64Xor(String encoded) {
        try {
            // Decodes Base64 with flag 0, then applies the repeating key as byte i ^ key[i %
            // keyLen]. Any exception returns null without printing.
            byte[] data = Base64.decode(encoded, 0);
            byte[] xorKey = "".getBytes();
            int dataLen = data.length;
            int keyLen = xorKey.length;
            
            for (int i = 0; i < dataLen; i++) {
                data[i] = (byte) (data[i] ^ xorKey[i % keyLen]);
            }
            
            return new String(data, "");
        } catch (Exception e) {
            return null;
        }
    }
}
