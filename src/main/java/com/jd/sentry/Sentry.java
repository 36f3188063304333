package com.jd.sentry;

import android.os.SystemClock;

import com.jd.sentry.performance.activity.core.ActivityPerfMonitor;
import com.jd.sentry.performance.startup.StartUpInfo;
import com.jd.sentry.performance.startup.StartUpTracker;
import com.jd.sentry.platform.ActivityLifecycleMonitor;
import com.jd.sentry.util.Log;

/**
 * 哨兵（Shooter）性能监控入口
 */
public class Sentry {
    /**
     * This default is built with a null application, so every monitor stays off until initialize
     * replaces it.
     */
    private static SentryConfig sentryConfig = new SentryConfig(null);
    private static boolean initialized;

    /**
     * 保存配置，初始化上报通道，注册页面生命周期监控，记录首次启动
     */
    public static synchronized void initialize(SentryConfig config) {
        // Repeat calls and a null config are ignored, so the first valid config wins.
        if (initialized || config == null) {
            return;
        }
        // The time is taken before any setup, so the recorded initialize duration covers every
        // step below.
        long start = SystemClock.elapsedRealtime();
        sentryConfig = config;
        Log.LOGSWITCH = config.isLoggable();
        PerformanceInit.init(config.getApplication(), config);
        ActivityLifecycleMonitor.init(config.getApplication());
        ActivityLifecycleMonitor.getInstance().addObserver(ActivityPerfMonitor.getInstance());
        StartUpTracker tracker = StartUpTracker.getInstance();
        // The flag is read before markFirstBoot. Reversing the order would make a first launch see
        // itself as already marked.
        StartUpInfo.firstBoot = tracker.isFirstBoot();
        if (StartUpInfo.firstBoot) {
            tracker.markFirstBoot();
        }
        tracker.recordMethod(Sentry.class.getName(), "initialize", start);
        // This is set last, so hasInitilize stays false if any step above throws.
        initialized = true;
    }

    public static boolean hasInitilize() {
        return initialized;
    }

    public static SentryConfig getSentryConfig() {
        return sentryConfig;
    }
}
