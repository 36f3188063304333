/*
 * Builds a random device ID from a fresh UUID. The UUID's MD5 hex digits are summed, the sum is
 * padded into a fixed-width prefix, and the UUID is appended. refresh generates and stores an ID
 * and getDeviceId returns the stored one, so refresh must run first.
 */
package cn.zenbedex.mobprobe.util;

import java.util.UUID;

public class DeviceIdGenerator {

    private static final String PREFIX = DecryptUtils.dd("YQ==");

    /**
     * Holds the ID from the last refresh; before any refresh it keeps its initial value.
     */
    private static String deviceId = DecryptUtils.dd("");

    private static String generateDeviceId() {
        String uuid = UUID.randomUUID().toString();
        String md5Str = Md5Utils.md5(uuid);
        // Sum of the hex digit values of the MD5, used as a 4-character prefix
        int truth = 0;
        for (final char c : md5Str.toCharArray()) {
            switch (c) {
                case 'a':
                case 'A':
                    truth += 10;
                    break;
                case 'b':
                case 'B':
                    truth += 11;
                    break;
                case 'c':
                case 'C':
                    truth += 12;
                    break;
                case 'd':
                case 'D':
                    truth += 13;
                    break;
                case 'e':
                case 'E':
                    truth += 14;
                    break;
                case 'f':
                case 'F':
                    truth += 15;
                    break;
                default:
                    // Digits 0-9 add their own value; with 32 hex digits of at most 15 each, the
                    // sum lies between 0 and 480.
                    truth += (c - '0');
                    break;
            }
        }
        String result = String.valueOf(truth);
        // Each branch leaves three characters after PREFIX: a sum of 7 gives two random letters
        // then 7, a sum of 42 gives one letter then 42, and a sum of 240 gives 240.
        if (truth < 10) {
            result = PREFIX + FormatUtils.randomLetters(2) + result;
        } else if (truth < 100) {
            result = PREFIX + FormatUtils.randomLetters(1) + result;
        } else if (truth < 1000) {
            result = PREFIX + result;
        } else {
            result = result.substring(0, 4);
        }
        // The 36-character UUID string follows, so IDs still differ when their prefixes match.
        return result + uuid;
    }

    public static void refresh(){
        deviceId = generateDeviceId();
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
