/*
 * Holds string constants built at class load from encoded literals through two private decode
 * overloads. The two-argument form reads a lowercase hex string and undoes a chained XOR with a
 * one-byte key derived from its operand. The one-argument form Base64-decodes its input and XORs
 * it against a repeating four-byte key. Both return null on any exception, so a constant can end
 * up null.
 */
package cn.zenbedex.ecbc.MainThreadRunner;

import android.util.Base64;

/**
 * 此类用于在程序中进行解混淆加解密算法
 */

public abstract class StringDecoder {


    public static final String STRING_1 = decode("DiQRMA==");
    public static final String STRING_2 = decode("014b7d527a5b", 15);

    public static final String STRING_3 = decode("CToZJwg5ESUO");
    public static final String STRING_4 = decode("1430611f5f1d48005713", 104);
    public static final String STRING_5 = decode("CyYACBo3BSQP");

    // 十六进制解密
    private static  String decode(String inputData, int operand) {
        try {
            // Two hex characters make one byte, so an odd trailing character is dropped; empty
            // input makes rawBytes[0] throw, which is caught and gives null.
            int numOfChars = inputData.length() / 2;
            char[] dataChars = inputData.toCharArray();
            byte[] rawBytes = new byte[numOfChars];
            for (int i = 0; i < numOfChars; ++i) {
                rawBytes[i] = (byte) ("0123456789abcdef".indexOf(dataChars[i * 2]) << 4 | "0123456789abcdef".indexOf(dataChars[i * 2 + 1]));
            }

            // Only the low eight bits of operand survive the cast into the per-byte key.
            byte k = (byte) (0x49 ^ operand);
            rawBytes[0] = (byte) (0x75 ^ rawBytes[0]);

            byte pre = rawBytes[0];
            // Each later byte is XORed with the encoded byte before it, not the decoded one, plus
            // k; t saves the encoded value before it is overwritten. For encoded [a, b] the result
            // is [a^0x75, b^a^k].
            for (int i = 1; i < numOfChars; ++i) {
                byte t = rawBytes[i];
                rawBytes[i] = (byte) (pre ^ rawBytes[i] ^ k);
                pre = t;
            }
            return new String(rawBytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // base64解密
    private static String decode(String inputData) {
        try {
            byte[] rawBytes = Base64.decode(inputData, Base64.DEFAULT);
            int dataSize = rawBytes.length;
            byte[] key = "jVpW".getBytes();
            int keySize = key.length;

            // The key repeats every four positions, so for example byte 5 uses key[5 % 4] =
            // key[1].
            for(int i = 0; i < dataSize; ++i) {
                rawBytes[i] = (byte)(rawBytes[i] ^ key[i % keySize]);
            }
            return new String(rawBytes, "utf-8");
        } catch (Exception e) {
            // Unlike the hex overload, this one swallows the failure without printing a stack
            // trace.
            return null;
        }
    }
}
