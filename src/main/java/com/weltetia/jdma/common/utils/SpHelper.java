package com.weltetia.jdma.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * JDMA配置信息存储
 */
public class SpHelper {

    private static SpHelper instance;
    private final SharedPreferences prefs;

    private SpHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("jdma_config", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used, and its application context is what gets kept.
     */
    public static synchronized SpHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SpHelper(context);
        }
        return instance;
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
