package com.fenlaza.base.utils;

import com.alibaba.fastjson.JSON;

public class FastjsonUtils {

    /**
     * Returns null for null or empty input without calling the parser.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        return JSON.parseObject(json, clazz);
    }
}
