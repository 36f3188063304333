/*
 * Counts the live threads and stores the count in the report. If the count is not positive, the
 * previous value is left in place.
 */
package com.jd.sentry.performance.activity.core.sample;

import com.jd.sentry.performance.activity.report.PerformanceReport;
import com.jd.sentry.util.Log;

import java.util.Map;

/**
 * 线程数采集。
 */
public class ThreadSampler extends ChainSampler {

    /**
     * 统计当前进程中的线程数。
     */
    public static int countThreads() {
        // getAllStackTraces returns one entry per live thread, so the map size is the thread
        // count.
        Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
        if (Log.LOGSWITCH && Log.LOGSWICTH_ACTIVITY) {
            Log.d("common", "当前线程数：" + allStackTraces.size());
        }
        return allStackTraces.size();
    }

    @Override
    public void collect(PerformanceReport report) {
        int count = countThreads();
        if (count <= 0) {
            return;
        }
        report.threadCount = count;
    }
}
