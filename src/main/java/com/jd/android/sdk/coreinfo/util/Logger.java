package com.jd.android.sdk.coreinfo.util;

import android.util.Log;

/**
 * CoreInfo日志，debug日志仅在D为true时输出
 */
public final class Logger {

    public static boolean D = false;

    public static void d(String tag, String msg) {
        if (D) {
            Log.d(tag, msg);
        }
    }

    public static void debugWithStackTrace(String tag, String msg) {
        if (D) {
            // The new Throwable only supplies the current stack trace for the log. Nothing is
            // thrown.
            Log.d(tag, msg, new Throwable());
        }
    }

    public static void e(String tag, String msg) {
        // Error logs are always written, whatever the debug switch.
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
