/*
 * Persists a serialized call-record string under a fixed preference key. The preferences are
 * opened lazily from the BaseInfo context on first use.
 */
package com.weltetia.sdk.baseinfo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltetia.sdk.baseinfo.BaseInfo;

/**
 * 用于保存调用记录的工具类。
 */
public final class CallRecordStore {

    public static SharedPreferences prefs;

    /**
     * 存储已经记录的信息到文件中。
     *
     * @param records 调用记录。
     */
    public static void saveCallRecords(String records) {
        SharedPreferences preferences;
        // The lock only guards the lazy creation; the write itself runs outside it.
        synchronized (CallRecordStore.class) {
            if (CallRecordStore.prefs == null) {
                Context context = BaseInfo.getContext();
                CallRecordStore.prefs = context.getSharedPreferences("mPaaS_BaseInfo", Context.MODE_PRIVATE);
            }
            preferences = CallRecordStore.prefs;
        }
        // apply writes asynchronously, and each call replaces the previously stored string.
        preferences.edit().putString("call_records", records).apply();
    }
}
