package com.weltetia.jdma.common.utils;

import android.util.Log;

/**
 * JDMA调试日志开关
 */
public class LogUtil {

    /**
     * Off by default. w always uses the tag "JDMA", while d takes the caller's tag.
     */
    private static boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    public static void debug(boolean debug) {
        LogUtil.debug = debug;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void w(String msg) {
        if (debug) {
            Log.w("JDMA", msg);
        }
    }
}
