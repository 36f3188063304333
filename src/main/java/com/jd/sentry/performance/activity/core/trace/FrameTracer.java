package com.jd.sentry.performance.activity.core.trace;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import com.jd.sentry.performance.activity.core.sample.ChainSampler;
import com.jd.sentry.performance.activity.report.PerformanceReport;

/**
 * 帧率采集：页面前台时统计页面绘制的帧数，采样时换算为帧率
 */
public class FrameTracer extends ChainSampler implements ViewTreeObserver.OnDrawListener {
    private static FrameTracer instance;

    private View decorView;
    private boolean tracing;
    private int frames;
    private long since;

    /**
     * Lazily created; synchronized so only one instance exists across threads.
     */
    public static synchronized FrameTracer getInstance() {
        if (instance == null) {
            instance = new FrameTracer();
        }
        return instance;
    }

    public synchronized void startTrace(Activity activity) {
        // Only stores the view. Counting starts on resumeTrace.
        decorView = activity.getWindow().getDecorView();
    }

    public synchronized void resumeTrace() {
        // Resume is ignored without a started view or while already tracing, so the draw listener
        // is never added twice.
        if (decorView == null || tracing) {
            return;
        }
        tracing = true;
        // The count and the window restart on each resume, so paused time is not averaged in.
        frames = 0;
        since = SystemClock.elapsedRealtime();
        decorView.getViewTreeObserver().addOnDrawListener(this);
    }

    public synchronized void pauseTrace(Activity activity) {
        tracing = false;
        if (decorView != null) {
            // The view is kept, so a later resume can reattach to it.
            decorView.getViewTreeObserver().removeOnDrawListener(this);
        }
    }

    public synchronized void stopTrace() {
        tracing = false;
        decorView = null;
    }

    @Override
    public synchronized void onDraw() {
        frames++;
    }

    @Override
    public synchronized void collect(PerformanceReport report) {
        long now = SystemClock.elapsedRealtime();
        // Nothing is reported while paused or when no time has passed, which also avoids dividing
        // by zero.
        if (tracing && now > since) {
            // Example: 90 frames over 1500 ms gives 90*1000/1500 = 60 fps. The window then
            // restarts from now.
            report.fps = (int) (frames * 1000L / (now - since));
            frames = 0;
            since = now;
        }
    }
}
