/*
 * Closes streams and other Closeable resources without surfacing checked exceptions. Two private
 * decoders turn encoded literals back into UTF-8 strings: one Base64-decodes and XORs with a
 * repeating key, the other parses hex pairs and XORs each byte with its predecessor.
 */
package cn.zenbedex.ecbc.encoding;

import android.util.Base64;

import java.io.Closeable;
import java.io.InputStream;

public final class IoUtils {

  /**
   * Closes 'closeable', ignoring any checked exceptions. Does nothing if 'closeable' is null.
   */
  public static void closeQuietly(Closeable closeable) {
    // Null is accepted and skipped, so callers can pass a resource that was never opened.
    if (closeable != null) {
      try {
        closeable.close();
      } catch (RuntimeException rethrown) {
        // Unchecked exceptions still escape so programming errors stay visible; only checked ones
        // are dropped.
        throw rethrown;
      } catch (Exception ignored) {
      }
    }
  }

  /**
   * Closes 'inputStream', ignoring any checked exceptions. Does nothing if 'inputStream' is null.
   */
  public static void closeQuietly(InputStream inputStream) {
    // InputStream is itself Closeable; this overload is chosen for InputStream-typed arguments as
    // the more specific match and behaves the same way.
    if (inputStream != null) {
      try {
        inputStream.close();
      } catch (RuntimeException rethrown) {
        throw rethrown;
      } catch (Exception ignored) {
      }
    }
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
      // Every byte after the first is XORed with this mask and with the preceding still-encoded
      // byte; the first byte gets the fixed 0x48 instead.
      byte xorKey = (byte) (key ^ 0x4b);
      result[0] ^= 0x48;
      byte tmp = result[0];
      for (int i = 1; i < result.length; i++) {
        byte original = result[i];
        result[i] =
                (byte)
                        (tmp
                                ^ result[i]
                                ^ (xorKey));
        // Saving the encoded byte before replacing it keeps the chain based on input bytes rather
        // than output.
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
      byte[] key = "Tjlmjr".getBytes();
      int j = 0, jLen = key.length;
      while (i < len) {
        // The key index wraps with j % jLen, so byte 6 reuses key byte 0.
        result[i++] ^= key[j++ % jLen];
      }
      return new String(result, "utf-8");
    } catch (Exception e) {
      return null;
    }
  }
}
