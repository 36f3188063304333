package com.zhouyou.http.cookie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Stand-in for RxEasyHttp's CookieManger (com.zhouyou:rxeasyhttp, not served): keeps the cookies the server
 * sets, per host, and sends them back.
 */
public class CookieManger implements CookieJar {
    private final CookieStore cookieStore = new CookieStore();

    /**
     * Kept in memory and appended; RxEasyHttp persists them, replacing by name.
     */
    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.cookies.computeIfAbsent(url.host(), h -> new ArrayList<>()).addAll(cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = cookieStore.cookies.get(url.host());
        return cookies != null ? new ArrayList<>(cookies) : new ArrayList<>();
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }

    public void removeAll() {
        cookieStore.removeAll();
    }

    public static class CookieStore {
        private final Map<String, List<Cookie>> cookies = new HashMap<>();

        public void removeAll() {
            cookies.clear();
        }
    }
}
