/*
 * Encrypts a byte array with a key and IV given as strings and returns the ciphertext as Base64
 * bytes.
 */
package cn.zenbedex.mobprobe.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private static final String TRANSFORMATION = DecryptUtils.dd("QUVTL0NCQy9QS0NTNVBhZGRpbmc=");
    private static final String CHARSET = DecryptUtils.dd("VVRGLTg=");

    public static byte[] encrypt(byte[] value, String pwd, String iv) {
        try {
            // Key and IV are the raw bytes of the strings in the decoded charset, so their byte
            // lengths must fit the cipher's key and block sizes, or init throws.
            SecretKeySpec secretKeySpec = new SecretKeySpec(pwd.getBytes(DecryptUtils.dd("VVRGLTg=")), DecryptUtils.dd("QUVT"));
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes(DecryptUtils.dd("VVRGLTg=")));
            Cipher cipher = Cipher.getInstance(DecryptUtils.dd("QUVTL0NCQy9QS0NTNVBhZGRpbmc="));
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivSpec);
            // Base64 NO_WRAP output has no line breaks, so the result is a single token.
            return Base64.encode(cipher.doFinal(value), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
}
