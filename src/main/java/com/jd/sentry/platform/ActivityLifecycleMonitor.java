/*
 * Turns Android activity callbacks into numbered events for Observer listeners and tracks which
 * activity is current. Two foreground and background signals are kept: a count of started
 * activities, and a pair of flags checked by runnables posted 600 ms after pause or resume, so a
 * quick switch between activities is not seen as leaving the app. Runnables run on a main-looper
 * handler, the same thread that delivers the callbacks, so the flags and fields are touched from
 * one thread. init must run before getInstance returns a monitor.
 */
package com.jd.sentry.platform;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.jd.sentry.util.Log;

import java.lang.ref.WeakReference;
import java.util.Observable;

public class ActivityLifecycleMonitor extends Observable implements
        Application.ActivityLifecycleCallbacks {

    private static ActivityLifecycleMonitor instance;
    /**
     * Class name plus hash of the last resumed activity, used to detect a change of activity.
     */
    private String lastActivityKey;
    private Activity currentActivity;
    /**
     * Number of activities between onStart and onStop; 0 means no activity is visible.
     */
    private int startedCount = 0;
    private final Handler handler;
    /**
     * The latest posted delayed check, removed on the next pause so only one pause check waits at
     * a time.
     */
    private Runnable pendingRunnable;

    private boolean paused;
    private boolean resumed;


    /**
     * Observable only delivers after setChanged, so marking every call as changed makes each event
     * reach observers.
     */
    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        if (Log.LOGSWITCH) {
            Log.d("onActivityCreated", "Lifecycle : " + System.currentTimeMillis());
        }

        currentActivity = activity;
        notifyObservers(ActivityLifecycleListener.ACTIVITY_CREATED);
    }


    @Override
    public void onActivityDestroyed(Activity activity) {
        String key = activityKey(activity);
        // Clearing the key lets the next resume of a new instance count as an activity change.
        if (key.equals(lastActivityKey)) {
            lastActivityKey = null;
        }

        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        currentActivity = activity;
        notifyObservers(ActivityLifecycleListener.ACTIVITY_PAUSED);

        paused = true;

        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        final WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);
        // If any activity resumes within 600 ms, paused becomes false and no background event
        // fires. Example: pause at 0 ms, resume at 200 ms, check at 600 ms sees paused false and
        // does nothing.
        handler.postDelayed(pendingRunnable = new Runnable() {

            @Override
            public void run() {
                if (resumed && paused) {
                    // Resetting resumed makes the next onActivityResumed see wasBackground true
                    // and send a foreground event.
                    resumed = false;
                    Activity activity = activityRef.get();
                    if (activity == null) {
                        if (Log.LOGSWITCH) {
                            Log.e("onBackground activity is null!");
                        }
                        return;
                    }

                    notifyObservers(ActivityLifecycleListener.ACTIVITY_BACKGROUND);
                }
            }
        }, 600L);
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        currentActivity = activity;

        if (Log.LOGSWITCH) {
            Log.d("SentryLifecycle", "onActivityResumed..");
        }

        notifyObservers(ActivityLifecycleListener.ACTIVITY_RESUMED);

        paused = false;
        // resumed is false at startup and after a background event, so only the first resume after
        // those sends ACTIVITY_FOREGROUND.
        final boolean wasBackground = !resumed;
        resumed = true;

        String key = activityKey(activity);
        if (!key.equals(lastActivityKey)) {
            notifyObservers(ActivityLifecycleListener.ACTIVITY_CHANGE);
            lastActivityKey = key;
        }


        final WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);
        // This replaces the field without removing an earlier pause check; that check still runs
        // but finds paused false.
        handler.postDelayed(pendingRunnable = new Runnable() {

            @Override
            public void run() {
                if (wasBackground) {
                    Activity activity = activityRef.get();
                    if (activity == null) {
                        if (Log.LOGSWITCH) {
                            Log.e("onFront activity is null!");
                        }
                        return;
                    }
                    notifyObservers(ActivityLifecycleListener.ACTIVITY_FOREGROUND);
                }
            }
        }, 600L);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(final Activity activity) {
        currentActivity = activity;
        notifyObservers(ActivityLifecycleListener.ACTIVITY_STARTED);
        // The move from 0 to 1 started activities is reported as the app entering the foreground.
        if (startedCount == 0) {
            if (Log.LOGSWITCH) {
                Log.v("SentryLifecycle", ">>>>>>>>>>>>>>>>>>>Foreground");
            }
            notifyObservers(ActivityLifecycleListener.APP_FOREGROUND);
        }
        startedCount++;
    }

    @Override
    public void onActivityStopped(final Activity activity) {
        currentActivity = activity;
        notifyObservers(ActivityLifecycleListener.ACTIVITY_STOPPED);
        startedCount--;

        // Reaching 0 after a stop means no activity remains started.
        if (startedCount == 0) {
            if (Log.LOGSWITCH) {
                Log.v("SentryLifecycle", ">>>>>>>>>>>>>>>>>>>Background");
            }
            notifyObservers(ActivityLifecycleListener.APP_BACKGROUND);
        }
    }

    private ActivityLifecycleMonitor(Application app) {
        if (app != null) {
            // Unregistering first keeps this object registered only once.
            app.unregisterActivityLifecycleCallbacks(this);
            app.registerActivityLifecycleCallbacks(this);
        }

        // Handler on the main looper so delayed checks run on the same thread as the lifecycle
        // callbacks.
        handler = new Handler(Looper.getMainLooper());
    }


    private String activityKey(Activity activity) {
        return activity.getClass().getName() + activity.hashCode();
    }

    /**
     * Only the first call creates the monitor; later calls with another Application are ignored.
     */
    public static void init(Application app) {
        if (instance == null) {
            instance = new ActivityLifecycleMonitor(app);
        }
    }

    public static ActivityLifecycleMonitor getInstance() {
        return instance;
    }

    public int getStartedCount() {
        return startedCount;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
