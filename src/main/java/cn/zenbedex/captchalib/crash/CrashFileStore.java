/*
 * Manages crash files in a folder under the app's cache directory. ensureCacheDir creates the
 * folder, and createCacheFile makes a file whose name joins a prefix, the SDK tag, the current
 * time and a suffix. findFiles lists the files whose names start with that prefix and tag, and
 * readFile returns a file's contents as text. The folder name, prefix, suffix and separators are
 * decoded when the class loads, using the same chained-XOR hex scheme and repeating-key Base64
 * scheme as the report code.
 */
package cn.zenbedex.captchalib.crash;

import android.content.Context;
import android.util.Base64;

import cn.zenbedex.captchalib.util.NetworkUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CrashFileStore {
    private static final String cacheDirName = decodeStringWithKey("",36);
    private static final String filePrefix = decodeBase64Xor("");
    private static final String fileSuffix = decodeBase64Xor("");

    /**
     * createNewFile throws IOException when the folder is missing, so ensureCacheDir must run
     * first. sdkTag has a decoded substring removed, just as findFiles does, so file names and
     * search prefixes line up. Two calls in the same millisecond with the same tag return the same
     * existing file.
     */
    public static File createCacheFile(Context context, String sdkTag) throws IOException {
        String cacheDir = getCacheDirPath(context);
        long time = System.currentTimeMillis();
        sdkTag = sdkTag.replace(decodeBase64Xor(""), "");
        String cacheFileName = cacheDir + File.separator + filePrefix + sdkTag + decodeBase64Xor("") + time + fileSuffix;
        File cacheFile = new File(cacheFileName);
        if (!cacheFile.exists()) {
            cacheFile.createNewFile();
        }
        return cacheFile;
    }

    /**
     * The path is rebuilt on every call from the context's cache directory, and nothing is created
     * here.
     */
    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator + cacheDirName;
    }

    public static void ensureCacheDir(Context context) {
        String cacheDir = getCacheDirPath(context);
        File dirFile = new File(cacheDir);
        if (!dirFile.exists()) {
            // mkdirs also creates any missing parent folders, and its result is not checked.
            dirFile.mkdirs();
        }
    }

    /**
     * fileSubfix is treated as an SDK tag and gets the same substring removal as in
     * createCacheFile before being joined to the prefix. Only regular files match, and a missing
     * or unreadable folder yields an empty list rather than null.
     */
    public static ArrayList<File> findFiles(String dirName, String fileSubfix) {
        ArrayList<File> files = new ArrayList<File>();

        File dir = new File(dirName);
        if (dir.exists()) {
            File[] allFiles = dir.listFiles();
            if (allFiles != null) {
                for (File file : allFiles) {
                    boolean isTargetType = file.getName().startsWith(filePrefix + fileSubfix.replace(decodeBase64Xor(""), ""));
                    if (file.isFile() && isTargetType) {
                        files.add(file);
                    }
                }
            }
        }
        return files;
    }

    /**
     * Reads the file in 1024-byte chunks and turns each chunk into text with the default charset.
     * Any error is swallowed and the text read so far is returned, which is an empty string if
     * opening failed.
     */
    public static String readFile(File file) {
        StringBuilder builder = new StringBuilder();
        FileInputStream fileInputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(fileInputStream);

            final byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = bufferedInputStream.read(buffer)) != -1) {
                builder.append(new String(buffer, 0, len));
            }
        } catch (Throwable ignore) {
        } finally {
            // Both streams are closed whether or not reading succeeded.
            NetworkUtil.closeQuietly(fileInputStream);
            NetworkUtil.closeQuietly(bufferedInputStream);
        }

        return builder.toString();
    }

    /**
     * Uses the same hex and chained-XOR scheme as decodeHexXor in the report code, but with 0x20
     * on the first byte and k = secretKey ^ 0x10. Bytes [a, b, c] become [a^0x20, a^b^k, b^c^k],
     * and any exception prints its stack trace and returns null.
     */
    public static String decodeStringWithKey(String content, int secretKey) {
        try {
            int len = content.length() / 2;
            char[] chars = content.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                int firstChar = decode(chars[i * 2 + 0x0]) << 0x4;
                int secondChar = decode(chars[i * 2 + 0x1]);
                bytes[i] = (byte) (firstChar | secondChar);

            }
            byte key = (byte) (secretKey ^ 0x10);
            bytes[0] ^= (0x20);
            byte lastByte = bytes[0];
            for (int j = 1; j < len; j++) {
                byte temp = bytes[j];
                bytes[j] = (byte) (lastByte ^ bytes[j] ^ key);
                lastByte = temp;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    // Base64解码
    public static String decodeBase64Xor(String content) {
        byte[] src;
        try {
            // Each decoded byte i is XORed with key[i % key length], and any error returns null
            // without logging.
            src = Base64.decode(content, 0x0);
            int i = 0x0;
            byte[] key = "".getBytes();
            final int length = src.length;
            final int encKeyLength = key.length;
            while (i < length) {
                src[i] = (byte) (src[i] ^ key[i % encKeyLength]);
                i++;
            }
            return new String(src, "");
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Maps a hex character to its nibble by its index in a lookup string.
     */
    private static int decode(char cc) {
        return "".indexOf(cc);
    }
}
