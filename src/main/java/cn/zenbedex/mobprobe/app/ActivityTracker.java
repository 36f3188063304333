/*
 * Singleton lifecycle callback that, whenever an activity resumes, runs ListenerHooker.hook on its
 * content view and installs a global-layout listener that repeats the hook on every layout pass.
 * Listeners are kept per activity in a map, so a later resume or the destroy callback can detach
 * the right one. On destroy, unless the screen orientation has changed, the probe is stopped if
 * the destroyed activity's local class name matches Probe's activity name. A started-activity
 * counter logs on the first start and on the last stop, and each start records the orientation
 * used for that check.
 */
package cn.zenbedex.mobprobe.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.zenbedex.mobprobe.listener.LayoutListenerBase;
import cn.zenbedex.mobprobe.listener.ListenerHooker;
import cn.zenbedex.mobprobe.Probe;
import cn.zenbedex.mobprobe.util.DecryptUtils;
import cn.zenbedex.mobprobe.util.ProbeLog;

import java.util.HashMap;
import java.util.Map;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private final Map<Activity, LayoutListenerBase> layoutListeners = new HashMap<Activity, LayoutListenerBase>();
    /**
     * Number of activities between onActivityStarted and onActivityStopped; only the 0-to-1 and
     * 1-to-0 transitions trigger the debug logs.
     */
    private int startedCount = 0;
    /**
     * Orientation seen at the last activity start; 0 means none has been recorded yet, which makes
     * isOrientationChanged report false.
     */
    private int lastOrientation = 0;

    static class LayoutListener extends LayoutListenerBase {

        final ActivityTracker tracker;

        LayoutListener(ActivityTracker tracker, View view) {
            super(view);
            this.tracker = tracker;
        }

        @Override
        public void onGlobalLayout() {
            // Re-applies the hook to the view after every layout pass, not only at resume.
            ListenerHooker.hook(getView());
        }
    }

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    private boolean isOrientationChanged() {
        int currentOrientation = ApplicationHolder.getApplication().getResources().getConfiguration().orientation;
        // For example, a last value of 1 and a current value of 2 gives true, while any current
        // value gives false before the first start.
        return this.lastOrientation != 0 && this.lastOrientation != currentOrientation;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ViewTreeObserver observer = activity.getWindow().getDecorView().findViewById(android.R.id.content).getViewTreeObserver();
        observer.removeOnGlobalLayoutListener(this.layoutListeners.remove(activity));
        // Skip the activity destroying when screen orientation changed
        if (isOrientationChanged()) {
            return;
        }
        // Stop the probe when the tracked activity is destroyed.
        if (Probe.getActivityName() != null && Probe.getActivityName().equals(activity.getLocalClassName())) {
            Probe.stop(false);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        View root = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        LayoutListenerBase previousListener = this.layoutListeners.get(activity);
        // Without this, a second resume before destroy would stack a second listener on the same
        // view.
        if (previousListener != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(previousListener);
        }
        LayoutListenerBase layoutListener = new LayoutListener(this, root);
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Hooks right away, since the listener only fires on a later layout pass.
        ListenerHooker.hook(root);
        this.layoutListeners.put(activity, layoutListener);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (this.startedCount == 0) {
            ProbeLog.debugIfEnabled(DecryptUtils.dd("5bqU55So6L+b5YWl5YmN5Y+wOg=="));
        }
        this.startedCount++;
        this.lastOrientation = ApplicationHolder.getApplication().getResources().getConfiguration().orientation;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        this.startedCount--;
        if (this.startedCount == 0) {
            ProbeLog.debugIfEnabled(DecryptUtils.dd("5bqU55So6L+b5YWl5ZCO5Y+w"));
        }
    }

}
