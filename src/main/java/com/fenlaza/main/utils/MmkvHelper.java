/*
 * Wraps the default MMKV store in a lazily created singleton and adds JSON helpers. Maps are
 * stored as a one-element JSON array and read back by merging every object's keys. Objects are
 * written with Gson and read with a Gson configured for epoch-millisecond dates, and strings are
 * stored and read as they are.
 */
package com.fenlaza.main.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.fenlaza.base.storage.GsonTypeAdapterFactory;
import com.fenlaza.base.utils.FastjsonUtils;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MmkvHelper {
    private static MMKV mmkv;

    private MmkvHelper() {
        // The instance is created on the first getInstance call through the holder class. MMKV
        // must already be initialized by then for defaultMMKV to succeed.
        mmkv = MMKV.defaultMMKV();
    }

    private static class MmkvHolder {
        private static final MmkvHelper INSTANCE = new MmkvHelper();
    }

    /**
     * 单例模式获取MMKV本地存储对象
     *
     * @return MmkvHelper单例
     */
    public static MmkvHelper getInstance() {
        return MmkvHolder.INSTANCE;
    }

    public MMKV getMmkv() {
        return mmkv;
    }

    /**
     * 保存信息
     */
    public void saveInfo(String key, Map<String, String> info) {
        // Example: the map {a=1} is stored as [{"a":"1"}].
        Gson gson = new Gson();//先转换成json对象
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(gson.toJson(info));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObj);
        mmkv.encode(key, jsonArray.toString());

    }

    /**
     * 获取信息
     */
    public Map<String, String> getInfo(String key) {
        Map<String, String> map = new HashMap<>();
        // A missing key gives "", which JSONArray rejects, so the result is an empty map. When
        // several objects share a key, the later one wins.
        String result = mmkv.decodeString(key, "");
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jobj = jsonArray.getJSONObject(i);
                JSONArray arrTemp = jobj.names();
                if (arrTemp != null) {
                    for (int j = 0; j < arrTemp.length(); j++) {
                        String key1 = arrTemp.getString(j);
                        // getString converts non-string JSON values to text, so the map always
                        // holds strings.
                        String value1 = jobj.getString(key1);
                        map.put(key1, value1);
                    }
                }
            }
        } catch (JSONException e) {
            // unparsable content yields whatever was read so far
        }
        return map;
    }

    /**
     * 从json字符串反序列化成对象
     */
    public <T> T getFastJsonObject(String key, Class<T> clazz) {
        String serializedObject = mmkv.decodeString(key, null);
        return FastjsonUtils.fromJson(serializedObject, clazz);
    }

    public <T> T getObject(String key, Class<T> clazz) {

        String serializedObject = mmkv.decodeString(key, null);
        // A missing or empty value returns null before any parsing.
        if (serializedObject == null || serializedObject.length() <= 0) {
            return null;
        }
        try {
            GsonBuilder gsonb = new GsonBuilder();
            // Dates are read from JSON numbers as epoch milliseconds. A date stored in any other
            // form makes the parse fail, and the method returns null.
            gsonb.registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, typeOfT, context) ->
                    new Date(json.getAsJsonPrimitive().getAsLong()));
            gsonb.registerTypeAdapterFactory(new GsonTypeAdapterFactory());
            // Final, transient and static fields are skipped when reading. Any parse error is
            // caught and gives null.
            Gson gson = gsonb.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                    .serializeNulls()
                    .create();
            return gson.fromJson(serializedObject, clazz);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 将对象序列化成json字符串
     *
     * @param value 要缓存的数据
     */
    public void putObject(String key, Object value) {
        // A null value is written as the JSON text "null", which getObject reads back as null.
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(value);
        mmkv.encode(key, json);
    }

    /**
     * Java picks this overload for String arguments and for a literal null, so these values are
     * stored without JSON quoting.
     */
    public void putObject(String key, String value) {
        mmkv.encode(key, value);
    }

    public String getString(String key) {
        return mmkv.decodeString(key, null);
    }

    public boolean containsKey(String key) {
        return mmkv.containsKey(key);
    }

    public void remove(String key) {
        mmkv.remove(key);
    }
}
