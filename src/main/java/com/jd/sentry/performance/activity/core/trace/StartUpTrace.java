package com.jd.sentry.performance.activity.core.trace;

import android.os.SystemClock;

import com.jd.sentry.performance.activity.core.ActivityPerfMonitor;
import com.jd.sentry.performance.activity.core.ActivityRecord;

/**
 * 页面启动结束打点：页面第一次 onResume 时记为绘制结束
 */
public class StartUpTrace {

    public static void recordActivityStartUpEndTime(String className) {
        ActivityRecord.Timings timings = ActivityPerfMonitor.getInstance().getRecord(className).getTimings();
        // Only the first call sets the end time; later resumes of the same page leave it alone.
        if (!timings.drawFinished) {
            timings.endDrawTime = SystemClock.elapsedRealtime();
            timings.drawFinished = true;
        }
    }
}
