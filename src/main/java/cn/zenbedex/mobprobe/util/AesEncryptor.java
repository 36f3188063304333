/*
 * Encrypts with AesCipher using a fixed key and IV, returning Base64 bytes or null.
 */
package cn.zenbedex.mobprobe.util;

public class AesEncryptor {
    public static byte[] encrypt(byte[] data) {
        return AesCipher.encrypt(data, DecryptUtils.dd("YWRVSWFkZj89KysyZGYzNA=="), DecryptUtils.dd("QUFFRUZGZGRlZWZmZ2doaA=="));
    }
}
