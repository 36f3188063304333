/*
 * Receives integer lifecycle events from ActivityLifecycleMonitor through the Observer interface
 * and routes each to an overridable hook. update looks up the monitor's current activity and calls
 * an activity hook only when one exists, while foreground and background hooks run with or without
 * an activity. All hooks except onBackground are empty, so subclasses pick which events to act on.
 */
package com.jd.sentry.platform;

import android.app.Activity;

import java.util.Observable;
import java.util.Observer;

public class ActivityLifecycleListener implements Observer {

    /**
     * Event codes that the monitor passes as the Integer argument to notifyObservers.
     */
    public static final int ACTIVITY_FOREGROUND = 0;
    public static final int ACTIVITY_BACKGROUND = 1;
    public static final int ACTIVITY_CHANGE = 2;
    public static final int ACTIVITY_CREATED = 3;
    public static final int ACTIVITY_PAUSED = 4;
    public static final int ACTIVITY_RESUMED = 5;
    public static final int ACTIVITY_STARTED = 6;
    public static final int ACTIVITY_STOPPED = 7;
    public static final int APP_FOREGROUND = 8;
    public static final int APP_BACKGROUND = 9;


    public ActivityLifecycleListener() {

    }


    public void onActivityCreated(Activity activity) {

    }

    public void onActivityPaused(Activity activity) {

    }

    public void onActivityResumed(Activity activity) {

    }

    public void onActivityStarted(Activity activity) {

    }

    public void onActivityStopped(Activity activity) {

    }

    public void onActivityChanged(Activity activity) {

    }

    public void onForeground() {
    }

    // Base implementation throws; subclasses are expected to override it.
    public void onBackground() {
        // When reached through update, the resulting NullPointerException is caught and ignored
        // there.
        throw null;
    }

    /**
     * Casting the observable and argument assumes a monitor and an Integer; any other type throws
     * and is swallowed by the catch below.
     */
    @Override
    public void update(Observable obs, Object arg) {
        try {
            final ActivityLifecycleMonitor monitor = (ActivityLifecycleMonitor) obs;
            final int event = (Integer) arg;
            Activity activity = monitor.getCurrentActivity();
            switch (event) {
                case ACTIVITY_CREATED:
                    if (activity != null)
                        onActivityCreated(activity);
                    break;
                case ACTIVITY_PAUSED:
                    if (activity != null)
                        onActivityPaused(activity);
                    break;
                case ACTIVITY_RESUMED:
                    if (activity != null)
                        onActivityResumed(activity);
                    break;
                // Both the delayed per-activity background event and the app-level one route here,
                // so one transition can invoke onBackground twice.
                case ACTIVITY_BACKGROUND:
                case APP_BACKGROUND:
                    onBackground();
                    break;
                // Likewise, foreground is signaled by both the delayed resume event and the first
                // started activity.
                case ACTIVITY_FOREGROUND:
                case APP_FOREGROUND:
                    onForeground();
                    break;
                case ACTIVITY_CHANGE:
                    if (activity != null)
                        onActivityChanged(activity);
                    break;
                case ACTIVITY_STARTED:
                    if (activity != null)
                        onActivityStarted(activity);
                    break;
                case ACTIVITY_STOPPED:
                    if (activity != null)
                        onActivityStopped(activity);
                    break;
            }
        } catch (Throwable t) {

        }
    }
}
