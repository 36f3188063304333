package cn.zenbedex.ecbc.lifecycle;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Base64;

public class ThreadUtils {

    private static final String THREAD_NAME = decodeBase64("Iww2IAoyIhcZDB8mGg==");

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static final HandlerThread WORKER_THREAD = new HandlerThread(THREAD_NAME);

    private static final Handler WORKER_HANDLER;

    static {
        WORKER_THREAD.start();
        WORKER_HANDLER = new Handler(WORKER_THREAD.getLooper());
    }

    private ThreadUtils() {
    }

    public static void runOnMain(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static void runOnWorker(Runnable runnable) {
        WORKER_HANDLER.post(runnable);
    }

    public static void runOnWorkerDelayed(Runnable runnable, long delay) {
        WORKER_HANDLER.postDelayed(runnable, delay);
    }

    public static void removeWorkerCallbacks(Runnable runnable) {
        WORKER_HANDLER.removeCallbacks(runnable);
    }

    public static HandlerThread getWorkerThread() {
        return WORKER_THREAD;
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
    private static String decodeHex(String hex, int a) {
        try {
            int len = hex.length() / 2;
            char[] hexChars = hex.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                int index1 = "0123456789abcdef".indexOf(hexChars[i * 2]);
                int index2 = "0123456789abcdef".indexOf(hexChars[i * 2 + 1]);
                bytes[i] = (byte) ((index1 << 4) | index2);
            }
            a = (byte)(a ^ 0x03);
            bytes[0] = (byte)(bytes[0] ^ 0x2b);
            byte last = bytes[0];
            for (int i = 1; i < bytes.length; ++i) {
                byte now = bytes[i];
                bytes[i] = (byte)(bytes[i] ^ last ^ a);
                last = now;
            }
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    private static String decodeBase64(String base64Str) {
        try {
            byte[] data = Base64.decode(base64Str, Base64.DEFAULT);

            // 异或解密
            byte[] keyBytes = "whsChQjv".getBytes();
            int dataLen = data.length;
            int keyLen = keyBytes.length;
            for (int i = 0; i < dataLen; i++) {
                data[i] ^= keyBytes[i % keyLen];
            }

            return new String(data, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
