/*
 * Static helpers that post Runnables either to the main looper or to one background HandlerThread,
 * which is started during class initialization and serves every worker post, removal and delayed
 * post.
 */
package cn.zenbedex.mobprobe.app;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import cn.zenbedex.mobprobe.util.DecryptUtils;

public class ThreadHelper {

    private static final String THREAD_NAME = DecryptUtils.dd("UHJvYmVIYW5kbGVy");
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final HandlerThread WORKER_THREAD = new HandlerThread(DecryptUtils.dd("UHJvYmVIYW5kbGVy"));

    static {
        // Static initializers run in textual order, so the thread is started here before
        // WORKER_HANDLER below asks for its looper.
        WORKER_THREAD.start();
    }

    private static final Handler WORKER_HANDLER = new Handler(WORKER_THREAD.getLooper());

    private ThreadHelper() {
    }

    public static HandlerThread getWorkerThread() {
        return WORKER_THREAD;
    }

    public static void postToMain(Runnable action) {
        MAIN_HANDLER.post(action);
    }

    public static void postToWorker(Runnable action) {
        WORKER_HANDLER.post(action);
    }

    public static void removeFromWorker(Runnable action) {
        WORKER_HANDLER.removeCallbacks(action);
    }

    public static void postToWorkerDelayed(Runnable action, long delayMillis) {
        WORKER_HANDLER.postDelayed(action, delayMillis);
    }

    public static boolean isMainThread() {
        // A thread without a looper gets null from myLooper, so it counts as not main.
        return Looper.getMainLooper() == Looper.myLooper();
    }

}
