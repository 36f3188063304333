/*
 * Offers a close that tolerates null and an in-memory GZIP compression that uses it.
 */
package cn.zenbedex.mobprobe.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class StreamUtils {

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static byte[] gzip(byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzipOut = null;
        try {
            gzipOut = new GZIPOutputStream(out);
            gzipOut.write(content, 0, content.length);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the GZIP stream writes its trailer into out, so toByteArray must come after
            // this; if the write failed, the returned bytes may be an incomplete stream.
            StreamUtils.closeQuietly(gzipOut);
            StreamUtils.closeQuietly(out);
        }
        return out.toByteArray();
    }
}
