/*
 * On each tick passes the set of live threads, taken from Thread.getAllStackTraces, to the
 * callback; the stack traces themselves are discarded.
 */
package com.weltetia.wireless.jdsdk.perfmonitor.sampling;

import android.content.Context;

import java.util.Map;
import java.util.Set;

public class ThreadSampler extends PeriodicTask {
    private ThreadCallback callback;
    public interface ThreadCallback{
        void onThreads(Set<Thread> threads);
    }
    public ThreadSampler(Context context, long startDelayMs, long intervalMs, ThreadCallback callback) {
        super(context, startDelayMs, intervalMs);
        this.callback = callback;
    }

    @Override
    void sample() {
        // No snapshot is taken when there is no callback.
        if (callback != null){
            Map<Thread, StackTraceElement[]> threads = Thread.getAllStackTraces();
            callback.onThreads(threads.keySet());
        }
    }

}
