/*
 * Gives every pool thread the same name, TaskExecutor.THREAD_NAME, and no other settings.
 */
package cn.zenbedex.ecbc.http;

import java.util.concurrent.ThreadFactory;

/**
 * 以固定名称创建线程的工厂
 */
final class NamedThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, TaskExecutor.THREAD_NAME);
    }
}
