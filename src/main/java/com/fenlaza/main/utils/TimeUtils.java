/*
 * Converts between second or millisecond timestamps, Date objects and formatted strings, and turns
 * durations in seconds into clock-style or unit-labelled text. Every formatter is created per call
 * from the given pattern and uses the device's default time zone. Parsing methods throw
 * ParseException on text that does not match the pattern. longToString and longToDate are built on
 * dateToString and stringToDate.
 */
package com.fenlaza.main.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {


    /**
     * 秒级时间戳转为日期字符串
     */
    public static String getCurrentTime(long time) {
        // Input is in seconds and is multiplied by 1000 because Date expects milliseconds; passing
        // milliseconds here gives a date far in the future.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time * 1000L));
    }

    /**
     * 将长整型数字转换为日期格式的字符串
     */
    public static String longToString(long time, String format) throws ParseException {
        // Goes through longToDate, which formats and parses, and then formats again, so the result
        // is the millis formatted with the same pattern.
        Date date = longToDate(time, format); // 根据long类型的毫秒数生命一个date类型的时间
        String strTime = dateToString(date, format); // 把date类型的时间转换为string
        return strTime;
    }

    /**
     * 将长整型数字转换为日期
     *
     * @param format 要转换的时间格式
     */
    public static Date longToDate(long currentTime, String format) throws ParseException {
        // The format-then-parse round trip drops any precision the pattern lacks: with
        // "yyyy-MM-dd", the returned Date is midnight of that day in the default time zone.
        Date dateOld = new Date(currentTime); // 根据long类型的毫秒数生命一个date类型的时间
        String sDateTime = dateToString(dateOld, format); // 把date类型的时间转换为string
        Date date = stringToDate(sDateTime, format); // 把String类型转换为Date类型
        return date;
    }

    /**
     * 将字符串转为时间戳
     */
    public static long stringToLong(String user_time, String format) throws ParseException {
        // The returned value is milliseconds since the epoch of the parsed date, read through
        // dateToLong.
        Date d = stringToDate(user_time, format);
        if (d == null) {
            return 0;
        }
        long l = dateToLong(d);
        return l;
    }

    /**
     * 将日期转为时间戳
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * 将字符串转为日期
     */
    public static Date stringToDate(String dateStr, String format) throws ParseException {
        // A new formatter per call means callers never share one SimpleDateFormat instance between
        // threads.
        SimpleDateFormat SDF = new SimpleDateFormat(format);
        Date currentDate = SDF.parse(dateStr);
        return currentDate;
    }

    /**
     * 将日期转为字符串
     */
    public static String dateToString(Date currentTime, String format) {
        // Formatting uses the default time zone, so the same Date prints differently on devices
        // set to different zones.
        SimpleDateFormat SDF = new SimpleDateFormat(format);
        String dateString = SDF.format(currentTime);
        return dateString;
    }

    public static String millis2String(final long millis, final DateFormat format) {
        return format.format(new Date(millis));
    }

    //日期转换
    public static String millis2String(final long millis, final String pattern) {
        // The pattern becomes a fresh formatter on every call via getSafeDateFormat.
        return millis2String(millis, getSafeDateFormat(pattern));
    }

    public static SimpleDateFormat getSafeDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }


    /**
     * s 秒
     * 转换时分秒
     */
    public static String timeConversion(long s) {
        String durationText;
        // Splits seconds into HH:mm:ss. For 3725, temp is 125, giving hour 1, min 2 and second 5,
        // so "01:02:05"; 7200 takes the temp == 0 branch and gives "02:00:00"; 59 gives
        // "00:00:59".
        long hour = 0, min = 0, second = s, temp = s % 3600;
        if (s >= 3600) {
            hour = s / 3600;
            if (temp != 0) {
                if (temp >= 60) {
                    min = temp / 60;
                    second = temp % 60;
                    if (second == 0) {
                        second = 0;
                    }
                } else {
                    second = temp;
                }
            } else {
                min = 0;
                second = 0;
            }
        } else {
            min = s / 60;
            second = s % 60;
            if (second == 0) {
                second = 0;
            }
        }
        // Each part is padded only when below 10, so a duration of 100 hours prints its hour part
        // as "100".
        durationText = (hour < 10 ? "0" + hour : hour) + ":" + (min < 10 ? "0" + min : min) + ":" + (second < 10 ? "0" + second : second);
        return durationText;
    }

    /**
     * s 秒
     * 转换分秒
     */
    public static String timeConversion2(long s) {
        String durationText;
        // Only minutes and seconds appear in the returned text; for example, 125 gives min 2 and
        // second 5, so "02:05".
        long hour = 0, min = 0, second = s, temp = s % 3600;
        if (s > 3600) {
            hour = s / 3600;
            if (temp != 0) {
                if (temp > 60) {
                    min = temp / 60;
                    second = temp % 60;
                    if (second == 0) {
                        second = 0;
                    }
                } else {
                    second = temp;
                }
            } else {
                min = 0;
                second = 0;
            }
        } else {
            min = s / 60;
            second = s % 60;
            if (second == 0) {
                second = 0;
            }
        }
        durationText = (min < 10 ? "0" + min : min) + ":" + (second < 10 ? "0" + second : second);
        return durationText;
    }

    /**
     * s 秒
     * 转换分秒  中文标记：时分秒
     */
    public static String conversion2(long s) {
        String durationText;
        // Labels parts with 时, 分 and 秒 and omits the hour part when hour is 0; e.g. 3725 gives
        // "01时02分05秒" and 125 gives "02分05秒".
        long hour = 0, min = 0, second = s, temp = s % 3600;
        if (s >= 3600) {
            hour = s / 3600;
            if (temp != 0) {
                if (temp >= 60) {
                    min = temp / 60;
                    second = temp % 60;
                    if (second == 0) {
                        second = 0;
                    }
                } else {
                    min = 0;
                    second = temp;
                }
            } else {
                min = 0;
                second = 0;
            }
        } else {
            min = s / 60;
            second = s % 60;
            if (second != 0) {
                second = s % 60;
            } else {
                hour = 0;
                min = 0;
                second = 0;
            }
        }
        if (hour == 0) {
            durationText = (min < 10 ? "0" + min : min) + "分"
                    + (second < 10 ? "0" + second : second) + "秒";
        } else {
            durationText = (hour < 10 ? "0" + hour : hour) + "时"
                    + (min < 10 ? "0" + min : min) + "分" + (second < 10 ? "0" + second : second) + "秒";
        }
        return durationText;
    }

    /**
     * long秒
     * 转化天时分秒
     */
    public static String timeConversion3(long s) {
        // Each unit is taken straight from s by division and modulo, so no branching is needed:
        // 90061 gives day 1, hour 1, min 1 and second 1, printed as "1:01:01:01" with the day left
        // unpadded.
        long day = 0, hour = 0, min = 0, second = s;
        day = s / 86400;
        hour = s % 86400 / 3600;
        min = s % 3600 / 60;
        second = s % 60;
        return day + ":" + (hour < 10 ? "0" + hour : hour) + ":" + (min < 10 ? "0" + min : min) + ":" + (second < 10 ? "0" + second : second);
    }

    /**
     * long秒
     * 转化天时分秒 加单位
     */
    public static String timeConversion3Unit(long s) {
        long day = 0, hour = 0, min = 0, second = s;
        day = s / 86400;
        hour = s % 86400 / 3600;
        min = s % 3600 / 60;
        second = s % 60;
        StringBuilder stringBuilder = new StringBuilder();
        // Leading units are left out only while they are zero, and minutes and seconds are always
        // shown: 90061 gives "1天01时01分01秒", 3725 gives "01时02分05秒" and 65 gives "01分05秒". Once
        // days are present, hours print even when zero.
        if (day > 0) {
            stringBuilder.append(day).append("天");
            stringBuilder.append(hour < 10 ? "0" + hour : hour).append("时");
            stringBuilder.append(min < 10 ? "0" + min : min).append("分");
        } else if (hour > 0) {
            stringBuilder.append(hour < 10 ? "0" + hour : hour).append("时");
            stringBuilder.append(min < 10 ? "0" + min : min).append("分");
        } else {
            stringBuilder.append(min < 10 ? "0" + min : min).append("分");
        }
        stringBuilder.append(second < 10 ? "0" + second : second).append("秒");
        return stringBuilder.toString();
    }

    /**
     * s 秒   转换中间标记分割
     *
     * @return 两组数值和单位：天/小时、小时/分或分/秒
     */
    public static String[] timeConversion2IsDay(long s) {
        // Returns four elements, value, unit, value, unit, for the two largest non-zero-led units,
        // with values unpadded; 90061 gives {"1","天","1","小时"} and 3725 gives {"1","小时","2","分"},
        // and smaller units are dropped.
        String[] source = new String[4];
        long day = 0, hour = 0, min = 0, second = s;
        day = s / 86400;
        hour = s % 86400 / 3600;
        min = s % 3600 / 60;
        second = s % 60;
        if (day > 0) {
            //天
            source[0] = day + "";
            source[1] = "天";
            //小时
            source[2] = hour + "";
            source[3] = "小时";
        } else if (hour > 0) {
            source[0] = hour + "";
            source[1] = "小时";
            source[2] = min + "";
            source[3] = "分";
        } else {
            source[0] = min + "";
            source[1] = "分";
            source[2] = second + "";
            source[3] = "秒";
        }
        return source;
    }

}
