package com.jd.sentry;

import com.jd.sentry.performance.startup.StartUpReporter;
import com.jd.sentry.performance.startup.StartUpTracker;

/**
 * 启动耗时打点：记录调用方（类名与方法名）的开始、结束，并上报一次启动数据
 */
public class SentryTimeWatcher {

    public static void recordMethodTimeStart(Object obj) {
        // The runtime class of obj is recorded, so a subclass instance logs under the subclass
        // name.
        StartUpTracker.getInstance().startMethod(obj.getClass().getName(), callerMethod());
    }

    public static void recordMethodTimeEnd(Object obj) {
        StartUpTracker.getInstance().endMethod(obj.getClass().getName(), callerMethod());
    }

    public static void upload(Object obj) {
        StartUpReporter.getInstance().upload();
    }

    private static String callerMethod() {
        // Frame 0 is callerMethod, frame 1 the recordMethodTime method, and frame 2 the method
        // that called it.
        StackTraceElement[] trace = new Throwable().getStackTrace();
        return trace.length > 2 ? trace[2].getMethodName() : "";
    }
}
