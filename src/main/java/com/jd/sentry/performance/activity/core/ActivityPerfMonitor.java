/*
 * Follows activity lifecycle callbacks to keep one ActivityRecord per activity class name. Create,
 * start, resume and stop times and traffic counters are stored in the record's Timings when
 * activity instrumentation is enabled. Start drives the shared SampleScheduler: the first start
 * begins sampling, and later starts trigger an immediate sample. Going to the background stops the
 * scheduler. Resume and pause start and end frame tracing. currentActivity and lastActivity track
 * the focused activity and the most recently created or started one, so callers can fetch their
 * records and reports.
 */
package com.jd.sentry.performance.activity.core;

import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.jd.sentry.Sentry;
import com.jd.sentry.performance.activity.core.sample.MemorySampler;
import com.jd.sentry.performance.activity.core.sample.SampleScheduler;
import com.jd.sentry.performance.activity.core.trace.FrameTracer;
import com.jd.sentry.performance.activity.core.trace.StartUpTrace;
import com.jd.sentry.performance.activity.report.PerformanceReport;
import com.jd.sentry.performance.moblietraffic.TrafficMonitor;
import com.jd.sentry.platform.ActivityLifecycleListener;
import com.jd.sentry.util.Log;

import java.util.concurrent.ConcurrentHashMap;

public class ActivityPerfMonitor extends ActivityLifecycleListener {
    public static ActivityPerfMonitor getInstance() {
        if (instance == null) {
            synchronized (ActivityPerfMonitor.class) {
                if (instance == null) {
                    instance = new ActivityPerfMonitor();
                }
            }
        }
        return instance;
    }

    private static ActivityPerfMonitor instance;

    /**
     * Records are keyed by class name, so two live instances of the same activity class share one
     * record.
     */
    private ConcurrentHashMap<String, ActivityRecord> activityRecords = new ConcurrentHashMap<>();

    private String currentActivity;


    /**
     * Reports come from getRecord, so asking for an unseen class creates and stores an empty
     * record.
     */
    public PerformanceReport getReport(String className) {
        return getRecord(className).report;
    }

    @Override
    public void onBackground() {
        if (Log.LOGSWITCH && Log.LOGSWICTH_ACTIVITY) {
            Log.d("ActivityPerfMonitor", "onAppBackground: ");
        }
        //app退到后台后，应该停止所有sampler
        SampleScheduler.getInstance().stop();
    }

    @Override
    public void onForeground() {
        if (Log.LOGSWITCH && Log.LOGSWICTH_ACTIVITY) {
            Log.d("ActivityPerfMonitor", "onAppForeground: ");
        }
    }

    @Override
    public void onActivityCreated(Activity activity) {
        if (Log.LOGSWITCH && Log.LOGSWICTH_ACTIVITY) {
            Log.d("ActivityPerfMonitor", "onActivityCreated: " + activity);
        }
        // The class name is used as the key on every callback, so all callbacks for one activity
        // class reach the same record.
        String activityName = activity.getComponentName().getClassName();
        ActivityRecord record = getRecord(activityName);
        if (Sentry.getSentryConfig().isEnableActivityInstrument()) {
            record.getTimings().createTime = SystemClock.elapsedRealtime();
        }
        lastActivity = activityName;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (Log.LOGSWITCH && Log.LOGSWICTH_ACTIVITY) {
            Log.d("ActivityPerfMonitor", "onActivityResume: " + activity);
        }
        ActivityRecord record = getRecord(activity.getComponentName().getClassName());
        if (Sentry.getSentryConfig().isEnableActivityInstrument()) {
            StartUpTrace.recordActivityStartUpEndTime(activity.getComponentName().getClassName());
            if (null != record) {
                // Only the first resume is stored. Records are never removed, so later resumes of
                // the same class keep the original resume time.
                if (record.getTimings().resumeTime == 0) {
                    record.getTimings().resumeTime = SystemClock.elapsedRealtime();
                }
            }
        }
        startTrace(activity);
    }


    @Override
    public void onActivityStarted(Activity activity) {
        if (Log.LOGSWITCH && Log.LOGSWICTH_ACTIVITY) {
            Log.d("ActivityPerfMonitor", "onActivityStarted: " + activity);
        }

        String activityName = activity.getComponentName().getClassName();
        lastActivity = activityName;

        ActivityRecord record = getRecord(activityName);
        if (Sentry.getSentryConfig().isEnableActivityInstrument()) {
            // The traffic counter and the start time are taken here, and the matching end values
            // are taken in onActivityStopped. Timings uses both pairs to work out traffic and stay
            // time.
            record.getTimings().flowStartBytes = TrafficMonitor.getTotalBytes();
            record.getTimings().startTime = SystemClock.elapsedRealtime();
            record.recordTime(MemorySampler.usedMemoryBytes());
        }

        if (!SampleScheduler.getInstance().isSampling()) {
            //第一次进入Activity时，启动定时器。
            SampleScheduler.getInstance().start();
        } else {
            //活动切换时，立即触发一次采样动作。
            SampleScheduler.getInstance().triggerSample();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (Log.LOGSWITCH && Log.LOGSWICTH_ACTIVITY) {
            Log.d("ActivityPerfMonitor", "onActivityStoped: " + activity);
        }

        // When instrumentation is disabled, stop leaves the record untouched.
        String className = activity.getComponentName().getClassName();
        ActivityRecord record = getRecord(className);
        if (Sentry.getSentryConfig().isEnableActivityInstrument()) {
            record.getTimings().flowEndBytes = TrafficMonitor.getTotalBytes();
            record.getTimings().endTime = SystemClock.elapsedRealtime();
            releaseRecord(className);
        }
    }

    @Override
    public void onActivityChanged(Activity activity) {
        if (Log.LOGSWITCH && Log.LOGSWICTH_ACTIVITY) {
            Log.d("ActivityPerfMonitor", "onChange: " + activity);
        }
        // Only this callback updates currentActivity, so getCurrentActivity returns null until the
        // first change event.
        currentActivity = activity.getComponentName().getClassName();
    }

    /**
     * Looks up or creates the record for a class. A new record gets its name set before it is
     * stored, so callers never receive null.
     */
    public ActivityRecord getRecord(String className) {
        ActivityRecord record;
        if (activityRecords.containsKey(className)) {
            record = activityRecords.get(className);
        } else {
            record = ActivityRecord.ActivityRecordFactory.create();
            record.name = className;
            activityRecords.put(className, record);
        }
        return record;
    }


    private void releaseRecord(String className) {
        // records are kept; nothing is released here
    }

    private String lastActivity;
    /**
     * lastActivity is set on create and start, so this returns the report of whichever activity
     * most recently reached one of those steps.
     */
    public PerformanceReport getLastReport() {
        return getReport(lastActivity);
    }

    public String getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Returns null until a change event has named a current activity.
     */
    public ActivityRecord getCurrentRecord() {
        if (TextUtils.isEmpty(currentActivity)) return null;
        return getRecord(currentActivity);
    }

    /**
     * Tracing is paused and then stopped, only on API level 16 and above, whatever the
     * instrumentation setting.
     */
    void endTrace(Activity activity){
        if (Build.VERSION.SDK_INT >= 16) {
            FrameTracer.getInstance().pauseTrace(activity);
            FrameTracer.getInstance().stopTrace();
        }

    }

    /**
     * Tracing is attached to the activity and then resumed, and only when the API level is 16 or
     * above and instrumentation is enabled.
     */
    void startTrace(Activity activity){
        if (Build.VERSION.SDK_INT >= 16)
        {
            if(Sentry.getSentryConfig().isEnableActivityInstrument()){
                FrameTracer.getInstance().startTrace(activity);
                FrameTracer.getInstance().resumeTrace();
                if (Log.LOGSWITCH && Log.LOGSWICTH_ACTIVITY) {
                    Log.d("ActivityPerfMonitor", "resume FrameTrace");
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (Log.LOGSWITCH && Log.LOGSWICTH_ACTIVITY) {
            Log.d("ActivityPerfMonitor", "onActivityPause: " + activity);
        }
        endTrace(activity);
    }
}
