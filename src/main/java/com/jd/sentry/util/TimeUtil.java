package com.jd.sentry.util;

/**
 * 上报数据中的时间，毫秒时间戳字符串
 */
public class TimeUtil {

    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * getTime and getOccurTime both read the clock now, just as getCurrentTime does.
     */
    public static String getTime() {
        return getCurrentTime();
    }

    public static String getOccurTime() {
        return getCurrentTime();
    }
}
