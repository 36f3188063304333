package com.zhouyou.http.model;

import java.util.LinkedHashMap;

/**
 * Stand-in for RxEasyHttp's HttpHeaders (com.zhouyou:rxeasyhttp, not served): headers sent with each request.
 */
public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public HttpHeaders(String key, String value) {
        headersMap.put(key, value);
    }
}
