package com.jd.sentry.util;

/**
 * 哨兵日志，LOGSWITCH 关闭时不输出；各模块开关在总开关之下
 */
public class Log {
    private static final String TAG = "Shooter";

    /**
     * Master switch, off by default. Every method below checks only this flag.
     */
    public static boolean LOGSWITCH = false;
    public static boolean LOGSWICTH_ACTIVITY = true;
    public static boolean LOGSWICTH_NETWORK = true;
    public static boolean LOGSWICTH_WEBVIEW = true;
    public static boolean LOGSWICTH_START_UP = true;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf writes a null message as the text "null".
        if (LOGSWITCH) android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (LOGSWITCH) android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (LOGSWITCH) android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        if (LOGSWITCH) android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    /**
     * Logs the throwable with an empty message under the default tag.
     */
    public static void e(Throwable t) {
        e(TAG, "", t);
    }

    public static void e(String msg, Throwable t) {
        e(TAG, msg, t);
    }

    public static void e(String tag, String msg) {
        if (LOGSWITCH) android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        if (LOGSWITCH) android.util.Log.e(tag, String.valueOf(msg), t);
    }
}
