package com.jd.sentry.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;

import performance.jd.jdreportperformance.JDPerformance;

/**
 * 哨兵的本地配置，存于应用（由初始化时的 JDPerformance 持有）的 SharedPreferences
 */
public class SharedPrefs {
    private static final String NAME = "shooter_shared_prefs";

    /**
     * Fetched on each call from JDPerformance.getApplication(), so every method here depends on
     * that application being available.
     */
    private static SharedPreferences prefs() {
        return JDPerformance.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply() writes to disk in the background. Getters see the new value at once.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
