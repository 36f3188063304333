/*
 * A static wrapper around one shared lightlog Logger, created on first use, which forwards error,
 * warning, debug and info messages to it.
 */
package com.jd.amon.sdk.JdBaseReporter.utils;

import com.weltetia.lib.lightlog.Logger;

public class Logger2 {
    public static Logger sLogger;

    public static Logger getLogger() {
        // Only the first call creates the logger, passing false; later calls reuse the same
        // instance.
        if (sLogger == null) {
            sLogger = new Logger(false);
        }
        return sLogger;
    }

    /**
     * 是否打印日志
     */
    public static boolean isLogEnabled() {
        // This check does not create the logger, so it returns false until getLogger or a logging
        // method has run.
        if (sLogger != null) {
            return sLogger.isEnableLog();
        }
        return false;
    }

    public static void error(String msg) {
        getLogger().e(msg);
    }

    public static void logException(String msg, Throwable e) {
        getLogger().e(msg, e);
    }

    public static void warn(String msg) {
        getLogger().w(msg);
    }

    public static void debug(String msg) {
        getLogger().d(msg);
    }

    public static void debugWithTag(String tag, String msg) {
        getLogger().d(tag, msg);
    }

    public static void info(String msg) {
        getLogger().i(msg);
    }

}
