package com.weltetia.sdk.perfmonitor;

import android.app.Activity;
import android.content.Context;

import com.weltetia.wireless.jdsdk.perfmonitor.lifecycle.ActivityMonitor;
import com.weltetia.wireless.jdsdk.perfmonitor.lifecycle.BaseMonitor;
import com.weltetia.wireless.jdsdk.perfmonitor.sampling.CpuSampler;
import com.weltetia.wireless.jdsdk.perfmonitor.sampling.MemorySampler;
import com.weltetia.wireless.jdsdk.perfmonitor.sampling.PeriodicTask;
import com.weltetia.wireless.jdsdk.perfmonitor.sampling.ThreadSampler;
import com.weltetia.wireless.jdsdk.perfmonitor.strategy.SamplingStrategy;

import performance.jd.jdreportperformance.JDPerformance;
import performance.jd.jdreportperformance.JDReportInterface;

/**
 * 页面性能：页面的接口请求、响应到首次渲染完成，按页面策略上报；
 * 采样策略开启的页面在此期间采样cpu、内存与线程数
 */
public class PerfMonitor {

    private static PerfMonitor instance;
    private ActivityMonitor pageMonitor;
    private SamplingStrategy samplingStrategy;
    private PeriodicTask[] samplers = new PeriodicTask[3];
    /**
     * volatile because sampler callbacks may write these outside the monitor lock.
     */
    private volatile String cpu, memory, threads;

    public static synchronized PerfMonitor getInstance() {
        if (instance == null) {
            instance = new PerfMonitor();
        }
        return instance;
    }

    /**
     * Only called from synchronized methods, so the monitor is created at most once.
     */
    private ActivityMonitor monitor() {
        final Context context = JDPerformance.getApplication();
        // 页面策略（typeId 11, chId 1）到达后才建立页面监控，之前的打点丢弃
        if (pageMonitor == null && context != null && JDReportInterface.getEntity(context, "11", "1") != null) {
            pageMonitor = new ActivityMonitor(context, new PerfMonitorConfig());
            // Samplers exist only for enabled configs; disabled slots stay null and are skipped
            // everywhere.
            samplingStrategy = new SamplingStrategy(context, (cpuConfig, memoryConfig, threadConfig) -> {
                if (cpuConfig.enabled) {
                    samplers[0] = new CpuSampler(context, cpuConfig.delay, cpuConfig.interval, usage -> cpu = String.valueOf(usage));
                }
                if (memoryConfig.enabled) {
                    samplers[1] = new MemorySampler(context, memoryConfig.delay, memoryConfig.interval,
                            (app, available, total) -> memory = app + "/" + available + "/" + total);
                }
                if (threadConfig.enabled) {
                    samplers[2] = new ThreadSampler(context, threadConfig.delay, threadConfig.interval, set -> threads = String.valueOf(set.size()));
                }
            });
        }
        return pageMonitor;
    }

    public synchronized void onRequest(String page, String functionId) {
        ActivityMonitor monitor = monitor();
        // Requests only start monitoring for pages the strategy reports.
        if (monitor == null || !monitor.shouldReport(page)) {
            return;
        }
        // The first request of a new page restarts monitoring; later requests on the same page
        // only add marks.
        if (!monitor.isMonitoring(page)) {
            start(monitor, page);
        }
        monitor.mark(functionId + "_request");
    }

    public synchronized void onResponse(String page, String functionId) {
        ActivityMonitor monitor = monitor();
        // Responses never start monitoring; they mark only a page already being monitored.
        if (monitor != null && monitor.isMonitoring(page)) {
            monitor.mark(functionId + "_response");
        }
    }

    public synchronized void onRender(Activity activity, String page) {
        ActivityMonitor monitor = monitor();
        if (monitor == null || !monitor.shouldReport(page)) {
            return;
        }
        // A render with no earlier request still starts monitoring so the phase can finish.
        if (!monitor.isMonitoring(page)) {
            start(monitor, page);
        }
        // Stop sampling before reading the values so they are not written while being attached.
        stopSamplers();
        // Values may be null if sampling is off for the page or no sample arrived yet.
        monitor.addExtraParam("cpu", 0, cpu, null);
        monitor.addExtraParam("memory", 0, memory, null);
        monitor.addExtraParam("threads", 0, threads, null);
        monitor.finishPhase(BaseMonitor.Phase.STARTUP);
    }

    /**
     * 新页面开始：上一页面记为前页
     */
    private void start(ActivityMonitor monitor, String page) {
        // The previous page and its samplers are stopped before the values are cleared, so old
        // readings do not carry over.
        stopSamplers();
        monitor.stopMonitoring();
        monitor.startMonitoring(page);
        cpu = memory = threads = null;
        // Sampling is decided per page separately from page reporting.
        if (samplingStrategy.shouldReport(page)) {
            for (PeriodicTask sampler : samplers) {
                if (sampler != null) {
                    sampler.start();
                }
            }
        }
    }

    private void stopSamplers() {
        for (PeriodicTask sampler : samplers) {
            if (sampler != null) {
                sampler.stop();
            }
        }
    }
}
