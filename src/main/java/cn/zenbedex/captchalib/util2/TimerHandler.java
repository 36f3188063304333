package cn.zenbedex.captchalib.util2;

import android.os.Handler;
import android.os.Looper;

/**
 * 把任务放到主线程执行
 */
public class TimerHandler {
    /**
     * Bound to the main looper, so posted tasks run on the UI thread whatever thread posts them.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        handler.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    /**
     * Removes only pending posts of this same Runnable instance.
     */
    public static void removeCallbacks(Runnable task) {
        handler.removeCallbacks(task);
    }
}
