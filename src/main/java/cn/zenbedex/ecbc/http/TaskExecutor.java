/*
 * Queues POST requests onto a shared thread pool, which init must create before execute is called.
 * execute wraps each request in an HttpPostTask and submits it, and results come back only through
 * the callback. The thread name is turned into text when the class loads, and the error message
 * when it is thrown.
 */
package cn.zenbedex.ecbc.http;

import android.util.Base64;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Http请求执行管理器类
 */
public class TaskExecutor {
    /**
     * Null until init runs; execute throws IllegalStateException while it is still null.
     */
    private static ExecutorService executor;
    final static String THREAD_NAME = decodeBase64Xor("Ag80EhoyHA==");

    /**
     * <br>功能简述:初始化线程池
     */
    public static void init() {
        // Core size 3 and maximum 10; threads beyond the core end after 8 idle seconds, and the
        // deque has no capacity limit. Calling init again replaces the field with a new pool.
        executor = new ThreadPoolExecutor(3, 10, 8, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
                new NamedThreadFactory());
    }

    /**
     * 执行post请求
     *
     * @param body     请求body信息
     * @param callback http请求回调
     */
    public static void execute(String url, String body, ResultCallback callback) {
        if (executor == null) {
            throw new IllegalStateException(decodeBase64Xor("BgcOGx0jTA0YAh9aJjIYFDUHAh8AMkwCHxkYDk8="));
        } else {
            HttpPostTask task = new HttpPostTask(url, body, callback);
            // The Future from submit is dropped, so the outcome is seen only through the callback.
            executor.submit(task);
        }
    }

    /**
     * 16进制的字符串解码为字符串
     *
     * @param hexString 16进制格式的字符串
     * @return 解码后的字符串
     */
    private static String decodeHexXor(String hexString, int key) {
        // Same steps as HttpUtil.decodeHexXor, but the mask is key ^ 0x7b and byte 0 is XORed with
        // 0x39.
        try {
            int len = hexString.length() / 2;
            char[] hex = hexString.toCharArray();
            //从char数组到byte数组，需要每2个字符合并成一个字节
            byte[] result = new byte[len];
            //合并字符
            for (int i = 0; i < len; i++) {
                int p = i * 2;
                int l = "0123456789abcdef".indexOf(hex[p]) << 4;
                int r = "0123456789abcdef".indexOf(hex[p + 1]);
                result[i] = (byte) (l | r);
            }
            byte intKey = (byte) (key ^ 0x7b);
            result[0] ^= 0x39;
            // 每个字节与前一个原始字节及密钥异或
            byte prev = result[0];
            for (int i = 1; i < len; i++) {
                byte current = result[i];
                result[i] = (byte) (prev ^ result[i] ^ intKey);
                prev = current;
            }
            return new String(result, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as HttpUtil.decodeBase64Xor but cycles through the eight-byte key here, so byte 9 uses
     * key byte 1.
     */
    private static String decodeBase64Xor(String obf) {
        try {
            byte[] b = Base64.decode(obf, Base64.DEFAULT);
            int bLen = b.length;
            //异或密钥
            String key = "vkkznFld";
            byte[] bKey = key.getBytes();
            int bKeyLen = bKey.length;
            for (int bi = 0; bi < bLen; bi++) b[bi] ^= bKey[bi % bKeyLen];
            // 返回
            return new String(b, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }
}
