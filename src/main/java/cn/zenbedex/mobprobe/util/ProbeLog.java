/*
 * Wraps android.util.Log under one tag, with the static enabled flag gating most calls.
 */
package cn.zenbedex.mobprobe.util;

import android.util.Log;

public class ProbeLog {

    private static final String TAG = DecryptUtils.dd("UHJvYmU=");

    /**
     * This flag is public and false by default; callers set it to turn logging on.
     */
    public static boolean enabled = false;

    public static void warn(String message){
        if(enabled) Log.w(DecryptUtils.dd("UHJvYmU="), message);
    }

    public static void error(String message) {
        if(enabled)  Log.e(DecryptUtils.dd("UHJvYmU="), message);
    }

    /**
     * String.format runs before the enabled check, so formatting cost is paid even when logging is
     * off.
     */
    public static void error(String format,Object... args){
        error(String.format(format, args));
    }

    public static void info(String message) {
        if(enabled) Log.i(DecryptUtils.dd("UHJvYmU="), message);
    }

    public static void info(String format,Object... args) {
        // This overload passes the formatted message to warn, so it logs at warn level when
        // enabled.
        warn(String.format(format, args));
    }

    public static void debug(String message) {
        // Logs whether or not enabled is set.
        Log.d(DecryptUtils.dd("UHJvYmU="), message);
    }

    public static void debug(String format,Object... args) {
        // This overload passes the message to info, so unlike debug(String) it depends on enabled
        // and logs at info level.
        info(String.format(format, args));
    }

    public static void debugIfEnabled(String message) {
        if(enabled) Log.d(DecryptUtils.dd("UHJvYmU="), message);
    }

    public static void debugIfEnabled(String format,Object... args) {
        debugIfEnabled(String.format(format, args));
    }

}
