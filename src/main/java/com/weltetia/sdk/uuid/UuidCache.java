package com.weltetia.sdk.uuid;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 进程内的标识缓存
 */
public final class UuidCache {
    private static UuidCache instance;
    public final Map<String, String> cache = new ConcurrentHashMap<>();

    /**
     * Creates the singleton once; later calls do nothing. The request is not used.
     */
    public static synchronized void prepare(Request request) {
        if (instance == null) {
            instance = new UuidCache();
        }
    }

    /**
     * Returns null until prepare has been called.
     */
    public static synchronized UuidCache getInstance() {
        return instance;
    }

    public String get(String key) {
        return cache.get(key);
    }
}
