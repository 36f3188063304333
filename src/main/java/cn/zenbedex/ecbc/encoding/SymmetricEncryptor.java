/*
 * Encrypts a string with a javax.crypto Cipher and returns the ciphertext as single-line Base64.
 * The transformation and key algorithm names are decoded from hex literals. Key and IV are the
 * plain UTF-8 bytes of the caller's password and IV strings, with no derivation step.
 */
package cn.zenbedex.ecbc.encoding;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对称加密
 */
public class SymmetricEncryptor {
  /**
   * Decoded once at class load; a null or unknown name makes Cipher.getInstance throw on every
   * encrypt call.
   */
  private static final String TRANSFORMATION = decodeHex("1277570b3b0a3a66457d4d6d2b081a0d1a001d09", 51);

  public static String encrypt(String plainText, String ivText, String passwordText)
      throws Exception {
    // The password bytes are the raw key, so their count must be a key length the cipher accepts
    // or init throws.
    SecretKeySpec key =
            new SecretKeySpec(passwordText.getBytes(StandardCharsets.UTF_8), decodeHex("126357", 39));
    // The IV byte count must match what the transformation expects; a multi-byte UTF-8 character
    // counts as several bytes.
    IvParameterSpec iv = new IvParameterSpec(ivText.getBytes(StandardCharsets.UTF_8));

    Cipher cipher;
    cipher = Cipher.getInstance(TRANSFORMATION);
    // Nothing is caught here: key, IV and padding failures reach the caller through throws
    // Exception.
    cipher.init(Cipher.ENCRYPT_MODE, key, iv);
    byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
    // NO_WRAP keeps the Base64 text free of line breaks, so it fits on one line.
    return new String(Base64.encode(encrypted, Base64.NO_WRAP), StandardCharsets.UTF_8);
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
      // The mask is key ^ 0x40, so key 51 gives 0x73 and key 39 gives 0x67.
      byte xorKey = (byte) (key ^ 0x40);
      result[0] ^= 0x53;
      byte tmp = result[0];
      for (int i = 1; i < result.length; i++) {
        byte original = result[i];
        result[i] =
                (byte)
                        (tmp
                                ^ result[i]
                                ^ (xorKey));
        // The chain uses the byte as it was before decoding, so this save must come after reading
        // and before the next step.
        tmp = original;
      }
      return new String(result, "utf-8");
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private static String decodeBase64(String input) {
    try {
      byte[] result = Base64.decode(input, Base64.DEFAULT);
      int i = 0, len = result.length;
      byte[] key = "PEDmuwV".getBytes();
      int j = 0, jLen = key.length;
      while (i < len) {
        result[i++] ^= key[j++ % jLen];
      }
      return new String(result, "utf-8");
    } catch (Exception e) {
      return null;
    }
  }
}
