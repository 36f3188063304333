/*
 * Runs the sampler chain once per second on a dedicated background HandlerThread, filling the
 * monitor's last PerformanceReport in place. A single lazily created instance owns the thread, the
 * handler and the chain. start posts a task that reschedules itself, stop clears the handler
 * queue, and triggerSample posts an extra one-off sample onto the same thread. The sampling flag
 * gates both rescheduling and extra samples. The config switch is checked again on every run, so
 * turning instrumentation off stops the loop.
 */
package com.jd.sentry.performance.activity.core.sample;

import android.os.Handler;
import android.os.HandlerThread;

import com.jd.sentry.Sentry;
import com.jd.sentry.performance.activity.core.ActivityPerfMonitor;
import com.jd.sentry.performance.activity.core.trace.FrameTracer;
import com.jd.sentry.performance.activity.report.PerformanceReport;
import com.jd.sentry.util.Log;

/**
 * 性能采样调度器。
 */
public class SampleScheduler {

    private static SampleScheduler instance;

    /**
     * 采样处理线程
     */
    private HandlerThread samplerThread;

    /**
     * 采样处理任务。
     */
    private Handler handler;

    private ChainSampler sampler;

    /**
     * 发送给handler执行的采样任务Runnable，需要指定延迟执行的时间。
     */
    private final Runnable sampleTask = new Runnable() {
        @Override
        public void run() {
            if (Log.LOGSWITCH && Log.LOGSWICTH_ACTIVITY) {
                Log.d("ActivityPerformanceSampler", "Sample task run....");
            }
            doSample();
            // 采样开关仍开启时继续定时采样
            if (Sentry.getSentryConfig().isEnableActivityInstrument()) {
                // If stop() ran during this sample, the flag is now cleared and the task is not
                // reposted.
                if (sampling && handler != null) {
                    // 设定采样间隔
                    handler.postDelayed(this, getSampleIntervalMs());
                }
            } else {
                // Instrumentation was switched off while sampling, so stop clears the flag and any
                // queued work.
                stop();
            }
        }
    };

    /**
     * The constructor is private, so getInstance is the only creator. The thread started here
     * keeps running after stop, which only clears queued work.
     */
    private SampleScheduler() {
        samplerThread = new HandlerThread("ActivityPerformanceSampler");
        samplerThread.start();
        handler = new Handler(samplerThread.getLooper());

        ChainSampler cpuSampler = new CpuSampler();
        ChainSampler memorySampler = new MemorySampler();
        ChainSampler threadSampler = new ThreadSampler();
        ChainSampler activitySampler = FrameTracer.getInstance();

        // 串联采集责任链
        sampler = cpuSampler;
        // Links cpu to memory to thread to frame tracer. collectWithNext then runs them from the
        // frame tracer back to cpu.
        sampler.collect(memorySampler);
        memorySampler.collect(threadSampler);
        threadSampler.collect(activitySampler);
    }

    private void doSample() {
        if (Log.LOGSWITCH && Log.LOGSWICTH_ACTIVITY) {
            Log.d("ActivityPerformanceSampler", "perform doSample");
        }

        try {
            // The samplers write into the monitor's last report in place; no new report is
            // created.
            PerformanceReport report = ActivityPerfMonitor.getInstance().getLastReport();
            sampler.collectWithNext(report);
        } catch (Throwable t) {
            // Every throwable is caught here, so sampleTask still reschedules after a failed
            // sample.
            t.printStackTrace();
        }
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one instance and one
     * thread.
     */
    public synchronized static SampleScheduler getInstance() {
        if (instance == null) {
            instance = new SampleScheduler();
        }
        return instance;
    }

    /**
     * 获取采样任务时间间隔，单位为毫秒。
     */
    private int getSampleIntervalMs() {
        // The delay counts from the end of one sample, because postDelayed is called after
        // doSample.
        return 1000;
    }

    private boolean sampling;

    /**
     * 采样线程当前是否正在定时采样。
     */
    public boolean isSampling() {
        return sampling;
    }

    public void triggerSample() {
        // Extra samples are allowed only while the periodic loop is active.
        if (!sampling) {
            return;
        }

        if (!Sentry.getSentryConfig().isEnableActivityInstrument()) {
            return;
        }

        // Posted to the sampler thread, so it never runs at the same time as the periodic task.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (Log.LOGSWITCH && Log.LOGSWICTH_ACTIVITY) {
                    Log.w("ActivityPerformanceSampler", "doSample directly.");
                }
                doSample();
            }
        });
    }

    /**
     * 开启采样任务并指定立即开始采样。
     */
    public void start() {

        if (!Sentry.getSentryConfig().isEnableActivityInstrument()) {
            if (Log.LOGSWITCH && Log.LOGSWICTH_ACTIVITY) {
                Log.w("ActivityPerformanceSampler", "Sample switch is not open.");
            }
            return;
        }

        if (!sampling) {
            sampling = true;
            // The first sample runs as soon as the sampler thread picks it up; each run then
            // schedules the next.
            handler.post(sampleTask);
        } else {
            if (Log.LOGSWITCH && Log.LOGSWICTH_ACTIVITY) {
                Log.w("ActivityPerformanceSampler", "Sample thread has already start.");
            }
        }
    }

    /**
     * 停止正在执行的采样任务。
     */
    public void stop() {
        if (sampling) {
            // Clearing the queue removes the pending periodic task and any queued one-off samples.
            // A sample that is already running finishes, sees the cleared flag and does not
            // repost.
            sampling = false;
            // 清空线程执行的所有任务
            handler.removeCallbacksAndMessages(null);
        } else {
            if (Log.LOGSWITCH && Log.LOGSWICTH_ACTIVITY) {
                Log.w("ActivityPerformanceSampler", "Sample thread is not start.");
            }
        }
    }
}
