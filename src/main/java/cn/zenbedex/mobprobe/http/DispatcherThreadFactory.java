/*
 * Creates the dispatcher pool's threads, giving each one the same name decoded through
 * DecryptUtils.
 */
package cn.zenbedex.mobprobe.http;

import cn.zenbedex.mobprobe.util.DecryptUtils;

import java.util.concurrent.ThreadFactory;

final class DispatcherThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, DecryptUtils.dd("cHJvYmVfaHR0cA=="));
    }
}
