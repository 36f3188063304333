/*
 * Writes debug logcat lines tagged "JDPerM-Perf-" plus the type or event name. Nothing is logged
 * while the static level set through setLogLevel is zero.
 */
package com.weltetia.wireless.jdsdk.perfmonitor.device;

import android.text.TextUtils;
import android.util.Log;

public class PerfLog {

    private static int logLevel;

    public static void setLogLevel(int logLevel) {
        PerfLog.logLevel = logLevel;
    }

    public static boolean isEnabled() {
        return logLevel != 0;
    }

    public static void logPerf(String type, String s) {
        if (logLevel == 0) {
            return;
        }
        // A null or empty tag or message is dropped without logging.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(s)) {
            Log.d("JDPerM-Perf-" + type, s);
        }
    }

    /**
     * Behaves exactly like logPerf.
     */
    public static void logPerfEvent(String eventName, String s) {
        if (logLevel == 0) {
            return;
        }
        if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(s)) {
            Log.d("JDPerM-Perf-" + eventName, s);
        }
    }

}
