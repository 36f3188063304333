/*
 * Uploads the files in the crash cache directory and deletes each one only after its upload
 * reports success. deleteStaleFiles lists the files under the cache directory that match a filter
 * and starts one thread per file. Each thread reads its file's content and passes it, with a key
 * built from cacheKey, to DeviceReporter.report. The static cacheKey can be replaced through
 * SdkInitializer.setCacheKey. It is read when each task is created.
 */
package cn.zenbedex.captchalib.appinfo;

import android.content.Context;
import android.util.Base64;

import cn.zenbedex.captchalib.crash.CrashFileStore;
import cn.zenbedex.captchalib.appinfo.report.DeviceReporter;

import java.io.File;

public class CacheCleaner {
    /**
     * Public and mutable; buildCacheKey reads it as each task is built, so a new value only
     * affects files scheduled afterwards.
     */
    public static String cacheKey = decodeBase64Xor("");

    public static void deleteStaleFiles(Context context, String cacheFilter) {
        for (File f : CrashFileStore.findFiles(CrashFileStore.getCacheDirPath(context), cacheFilter)) {
            // One thread per matching file and none is joined, so uploads run concurrently and
            // finish in no fixed order.
            new Thread(new FileCheckTask(f, buildCacheKey()))
                    .start();
        }
    }

    private static class FileCheckTask implements Runnable {
        File file;
        String pkey;

        public FileCheckTask(File file, String pkey) {
            this.pkey = pkey;
            this.file = file;
        }

        @Override
        public void run() {
            // A failed report leaves the file in place, so a later deleteStaleFiles call retries
            // it.
            String js = CrashFileStore.readFile(file);
            // The cached file is removed only once its content has been sent
            if (DeviceReporter.report(pkey, js)) {
                file.delete();
            }
        }
    }

    /**
     * Each pair of characters becomes one byte, each character's position in a fixed digit string
     * giving a nibble. Byte 0 is XORed with 0x14, and every later byte with the previous undecoded
     * byte and with keys ^ 2; e.g. keys 5 gives key byte 7. Any exception prints the trace and
     * returns null.
     */
    public static String decodeHexXor(String hexStr, int keys) {
        try {
            byte[] bArr = new byte[hexStr.length() / 2];
            char[] toCharArray = hexStr.toCharArray();
            for (int i = 0; i < bArr.length; i++) {
                bArr[i] = (byte) (("".indexOf(toCharArray[i * 2]) << 4) | "".indexOf(toCharArray[(i * 2) + 1]));
            }
            byte key = (byte) (keys ^ 2);
            bArr[0] = (byte) (bArr[0] ^ 0x14);
            int i2 = bArr[0];
            for (int i3 = 1; i3 < bArr.length; i3++) {
                int i4 = bArr[i3];
                bArr[i3] = (byte) ((bArr[i3] ^ i2) ^ key);
                i2 = i4;
            }
            return new String(bArr, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decodeBase64Xor(String xStr) {
        try {
            // Base64-decodes with default flags, XORs each byte with a repeating key string, then
            // builds the text; any exception returns null without logging.
            byte[] data = Base64.decode(xStr, 0);
            byte[] toByteArray = "".getBytes();
            int length = data.length;
            int length2 = toByteArray.length;
            for (int i = 0; i < length; i++) {
                data[i] = (byte) (data[i] ^ toByteArray[i % length2]);
            }
            return new String(data, "");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null part becomes the text "null" through string concatenation rather than throwing.
     */
    private static String buildCacheKey() {
        String js = decodeBase64Xor("");
        return cacheKey + js;
    }
}
