/*
 * Holds one process-wide thread pool that runs record tasks in the background. Callers obtain it
 * through getInstance, submit work with execute and stop it with shutdown. Tasks beyond the pool's
 * capacity are dropped without notice.
 */
package com.weltetia.jdma.iml;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 */
public class JDMARecordThread {

    /**
     * Because the queue is bounded, threads beyond four start only once 100 tasks are waiting, and
     * those extra threads end after 60 idle seconds.
     */
    private static final int MIN_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = 6;
    private static final int KEEP_ALIVE_TIME = 60;
    private static final int TASK_QUEUE_SIZE = 100;

    private ThreadPoolExecutor executors;

    private static JDMARecordThread jdmaThreadPool = null;

    private JDMARecordThread() {
        executors = new ThreadPoolExecutor(MIN_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(TASK_QUEUE_SIZE),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r);
                        t.setName("JDMARecordThread");
                        return t;
                    }
                },
                new ThreadPoolExecutor.DiscardPolicy() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                        // Delegating to DiscardPolicy drops the task silently: once six threads
                        // are busy and the queue is full, the task never runs.
                        super.rejectedExecution(r, e);
                    }
                });
    }

    /**
     * 获取单例
     */
    public static JDMARecordThread getInstance() {
        if (jdmaThreadPool == null) {
            synchronized (JDMARecordThread.class) {
                if (jdmaThreadPool == null) {
                    jdmaThreadPool = new JDMARecordThread();
                }
            }
        }
        return jdmaThreadPool;
    }

    /**
     * 提交任务
     */
    public void execute(Runnable command) {
        // Any throwable from submission, such as one caused by a null command, is swallowed, so
        // callers get no sign that the task was not queued.
        try {
            executors.execute(command);
        } catch (Throwable e) {
        }
    }

    /**
     * 关闭线程池
     */
    public void shutdown() {
        try {
            executors.shutdown();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
