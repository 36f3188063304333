package com.zhouyou.http;

import android.app.Application;

import com.zhouyou.http.cookie.CookieManger;

import java.io.File;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Stand-in for RxEasyHttp's EasyHttp (com.zhouyou:rxeasyhttp, not served): the app-wide HTTP setup (base URL,
 * interceptors, cookies, response cache) that must be initialised from the Application before use.
 */
public final class EasyHttp {
    private static Application context;
    private static volatile EasyHttp instance;
    private final OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
    private final CookieManger cookieJar = new CookieManger();
    private final File cacheDirectory;
    private String baseUrl;

    private EasyHttp() {
        cacheDirectory = new File(context.getCacheDir(), "data-cache");
        okHttpClientBuilder.cookieJar(cookieJar).cache(new Cache(cacheDirectory, 50 * 1024 * 1024));
    }

    public static void init(Application app) {
        context = app;
    }

    public static EasyHttp getInstance() {
        if (context == null) {
            throw new ExceptionInInitializerError("请先在全局Application中调用 EasyHttp.init() 初始化！");
        }
        if (instance == null) {
            synchronized (EasyHttp.class) {
                if (instance == null) {
                    instance = new EasyHttp();
                }
            }
        }
        return instance;
    }

    /**
     * Only kept; no request is built from it here, unlike EasyHttp.
     */
    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public EasyHttp addInterceptor(Interceptor interceptor) {
        okHttpClientBuilder.addInterceptor(interceptor);
        return this;
    }

    public static CookieManger getCookieJar() {
        return getInstance().cookieJar;
    }

    public static void clearCache() {
        File[] files = getInstance().cacheDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
