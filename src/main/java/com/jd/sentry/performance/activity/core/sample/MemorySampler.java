/*
 * Reads Java heap usage from Runtime and writes the maximum and used heap into the report in
 * megabytes. It also passes the used byte count to the monitor's current ActivityRecord when one
 * exists.
 */
package com.jd.sentry.performance.activity.core.sample;

import com.jd.sentry.performance.activity.core.ActivityPerfMonitor;
import com.jd.sentry.performance.activity.core.ActivityRecord;
import com.jd.sentry.performance.activity.report.PerformanceReport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内存消耗采集。
 */
public class MemorySampler extends ChainSampler {

    class MemoryUsage {
        /**
         * 虚拟机提供的最大可使用的内存
         */
        public long maxMemory;
        /**
         * 实际使用的内存
         */
        public long usedMemory;

        @Override
        public String toString() {
            try {
                JSONObject object = new JSONObject();
                object.put("maxMemory", maxMemory);
                object.put("usedMemory", usedMemory);
                return object.toString();
            } catch (JSONException e) {
                return super.toString();
            }
        }
    }


    private MemoryUsage readMemory() {
        // Both fields stay 0 if reading the runtime throws.
        MemoryUsage memoryUsage = new MemoryUsage();
        try {
            //当前占用的内存总量
            long total = Runtime.getRuntime().totalMemory();
            //空闲的内存量
            long free = Runtime.getRuntime().freeMemory();
            //虚拟机提供的最大可使用的内存
            long max = Runtime.getRuntime().maxMemory();
            memoryUsage.maxMemory = max;
            // Used heap is the allocated heap minus its free part. It does not count room the heap
            // could still grow into up to maxMemory.
            memoryUsage.usedMemory = total - free;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return memoryUsage;
    }

    /**
     * The same used-heap computation, offered as a static helper that returns bytes.
     */
    public static long usedMemoryBytes() {
        return (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
    }

    @Override
    public void collect(PerformanceReport report) {
        MemoryUsage memory = readMemory();

        // Integer division truncates to whole megabytes; for example, 52,428,900 bytes becomes 50.
        report.maxMemoryMb = memory.maxMemory / 1024L / 1024L;
        report.usedMemoryMb = memory.usedMemory / 1024L / 1024L;

        // 将已使用内存记录到当前记录中
        ActivityRecord current = ActivityPerfMonitor.getInstance().getCurrentRecord();
        if (current != null) {
            // The raw byte value, not megabytes, is what is passed to recordTime.
            current.recordTime(memory.usedMemory);
        }
    }
}
