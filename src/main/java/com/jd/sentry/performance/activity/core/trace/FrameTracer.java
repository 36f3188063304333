package com.jd.sentry.performance.activity.core.trace;

import android.app.Activity;
import android.os.SystemClock;
import android.view.Choreographer;

import com.jd.sentry.performance.activity.core.sample.ChainSampler;
import com.jd.sentry.performance.activity.report.PerformanceReport;

/**
 * 帧率采集：页面前台时通过 Choreographer 计数绘制的帧，采样时换算为帧率
 */
public class FrameTracer extends ChainSampler implements Choreographer.FrameCallback {
    private static FrameTracer instance;

    private Choreographer choreographer;
    private volatile boolean tracing;
    private int frames;
    private long since;

    public static synchronized FrameTracer getInstance() {
        if (instance == null) {
            instance = new FrameTracer();
        }
        return instance;
    }

    /**
     * 在主线程调用
     */
    public void startTrace(Activity activity) {
        choreographer = Choreographer.getInstance();
    }

    public synchronized void resumeTrace() {
        if (choreographer == null || tracing) {
            return;
        }
        tracing = true;
        frames = 0;
        since = SystemClock.elapsedRealtime();
        choreographer.postFrameCallback(this);
    }

    public void pauseTrace(Activity activity) {
        tracing = false;
    }

    public void stopTrace() {
        tracing = false;
        if (choreographer != null) {
            choreographer.removeFrameCallback(this);
        }
    }

    @Override
    public synchronized void doFrame(long frameTimeNanos) {
        if (tracing) {
            frames++;
            choreographer.postFrameCallback(this);
        }
    }

    @Override
    public synchronized void collect(PerformanceReport report) {
        long now = SystemClock.elapsedRealtime();
        if (tracing && now > since) {
            report.fps = (int) (frames * 1000L / (now - since));
            frames = 0;
            since = now;
        }
    }
}
