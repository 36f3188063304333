/*
 * Keeps a process-wide table of privacy items keyed by their key and turns it into JSON.
 * addPrivacyInfo creates the entry the first time a key is seen, then overwrites value, pin and
 * timestamp and increments the count. toJsonArray emits one object per key with all six fields.
 */
package com.weltetia.sdk.baseinfo.record;

import com.jd.android.sdk.coreinfo.util.Logger;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐私信息记录器
 */
public final class PrivacyInfoRecorder {
    /**
     * Shared map from key to its single entry; it also serves as the lock for updates.
     */
    public static final HashMap<String, PrivacyInfo> records = new HashMap<String, PrivacyInfo>();

    /**
     * 添加一条隐私信息
     * @param key 隐私信息关键字。
     * @param name 隐私信息名称。
     * @param value 隐私信息值。
     * @param pin 登录用pin。
     * @param timestamp 最近一次调用该隐私信息方法的时间戳。
     */
    public static void addPrivacyInfo(String key, String name, String value,
                                      String pin, long timestamp) {
        PrivacyInfo privacyInfo;
        // Lookup, insertion and field updates happen under one lock, so concurrent reports of the
        // same key produce a single entry.
        synchronized (records) {
            privacyInfo = records.get(key);
            if (privacyInfo == null) {
                privacyInfo = new PrivacyInfo(key, name);
                records.put(key, privacyInfo);

            }
            privacyInfo.value = value;
            // Reporting one key three times leaves one entry with count 3 and only the last value,
            // pin and timestamp; the name passed on later calls is ignored.
            privacyInfo.count++;
            privacyInfo.pin = pin;
            privacyInfo.timestamp = timestamp;
        }
        if (Logger.D) {
            Logger.d("BaseInfo.record", "addPrivacyInfo: " + key + ", "
                    + name + ", count=" + privacyInfo.count);
        }
    }

    /**
     * 获取已经记录的隐私信息，以及使用次数，转换成jsonarray。
     * @return 隐私信息jsonarray。
     */
    public static JSONArray toJsonArray() {
        JSONArray record = new JSONArray();
        try {
            for (PrivacyInfo privacyInfo : records.values()) {
                JSONObject item = new JSONObject();
                item.put("key", privacyInfo.key);
                item.put("name", privacyInfo.name);
                item.put("value", privacyInfo.value);
                item.put("count", privacyInfo.count);
                item.put("pin", privacyInfo.pin);
                item.put("timestamp", privacyInfo.timestamp);
                record.put(item);
            }
        } catch (JSONException ignored) {
        }
        return record;
    }
}
