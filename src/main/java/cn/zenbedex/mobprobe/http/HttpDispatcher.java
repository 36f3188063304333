/*
 * Runs HTTP POST jobs on a shared static thread pool, so callers never block on the network. init
 * must be called before post, or post throws IllegalStateException. post logs the URL, wraps the
 * URL, body and callback in a PostTask and submits it, and the callback is called later on a pool
 * thread.
 */
package cn.zenbedex.mobprobe.http;

import cn.zenbedex.mobprobe.util.DecryptUtils;
import cn.zenbedex.mobprobe.util.ProbeLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * HTTP请求分发器
 */
public class HttpDispatcher {

    private static volatile ExecutorService executor;
    private static final String THREAD_NAME = DecryptUtils.dd("cHJvYmVfaHR0cA==");

    /**
     * Builds the pool only while the field is null, so repeated calls keep the first pool.
     */
    public static void init() {
        if (executor == null) {
            // Three core threads; threads above the core that sit idle for 8 seconds are ended.
            // The queue is created without a capacity.
            executor = new ThreadPoolExecutor(3, 10, 8L, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(), new DispatcherThreadFactory());
        }
    }

    public static void post(final String url, final byte[] body, final ResponseCallback callback) {
        ProbeLog.debugIfEnabled(url);
        if (executor == null) {
            throw new IllegalStateException(DecryptUtils.dd("cGxlYXNlIGluaXQgSHR0cENsaWVudCBmaXJzdCE="));
        }
        final PostTask task = new PostTask(url, body, callback);
        executor.submit(task);
    }
}
