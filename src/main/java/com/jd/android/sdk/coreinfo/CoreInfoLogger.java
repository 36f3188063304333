/*
 * Joins a prefix and a message, then logs them as debug output with a stack trace.
 */
package com.jd.android.sdk.coreinfo;

import com.jd.android.sdk.coreinfo.util.Logger;

/**
 * 内部日志输出接口
 */
public final class CoreInfoLogger {

    public static void logWithStackTrace(String prefix, String message, String tag) {
        // A null prefix throws NullPointerException, while a null message is appended as "null".
        Logger.debugWithStackTrace(tag,
                new StringBuilder(prefix).append(message).toString());
    }
}
