package com.fenlaza.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getNow() {
        // A new formatter is created per call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
    }

    /**
     * 给定时间（yyyy-MM-dd HH:mm:ss）距今的天数，无法解析时视为很久以前
     */
    public static double countDays(String time) {
        try {
            Date date = new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time);
            // Result is in fractional days. For example, 12 hours ago gives 0.5. Future times give
            // negative values.
            return (System.currentTimeMillis() - date.getTime()) / (24 * 60 * 60 * 1000d);
        } catch (ParseException e) {
            return Double.MAX_VALUE;
        }
    }
}
