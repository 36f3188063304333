package com.fenlaza.base.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 页面栈管理：记录已创建的页面，最近可见的在栈顶
 */
public class ActivityManager {
    private static volatile ActivityManager instance;
    /**
     * Ordered from oldest to most recent, so the last element is the top activity. Guarded by
     * this.
     */
    private final LinkedList<Activity> activities = new LinkedList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        if (instance == null) {
            synchronized (ActivityManager.class) {
                if (instance == null) {
                    instance = new ActivityManager();
                }
            }
        }
        return instance;
    }

    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.getLast();
    }

    public synchronized List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    /**
     * Removing first keeps each activity in the list once. It is then moved to the top.
     */
    private synchronized void setTopActivity(Activity activity) {
        activities.remove(activity);
        activities.addLast(activity);
    }

    public void onActivityCreated(Activity activity) {
        setTopActivity(activity);
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
        setTopActivity(activity);
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Iterates a copy, so changes to the list cannot break the loop. Only the exact class matches,
     * not subclasses.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : getActivities()) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    /**
     * The list is cleared after finishing, so later destroy callbacks find nothing to remove.
     */
    public void exitApp() {
        for (Activity activity : getActivities()) {
            activity.finish();
        }
        synchronized (this) {
            activities.clear();
        }
    }
}
