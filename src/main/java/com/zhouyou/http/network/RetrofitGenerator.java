/*
 * Builds Retrofit service proxies with Gson conversion and RxJava2 call adapters, and gives each
 * one a new OkHttpClient on every getService call. A single lazily created instance holds one
 * optional shared interceptor, set through setInterceptor, which is appended to every client built
 * after it is set. The static context in NetworkConfig must be set before the first getInstance
 * call. isLogcat and DEFAULT_TIMEOUT are read each time a client is built, so changing them
 * affects only services created later. When body logging is on, long messages are split into
 * 2000-character Logcat lines.
 */
package com.zhouyou.http.network;

import android.util.Log;

import com.jd.sentry.performance.network.instrumentation.okhttp3.ShooterOkhttp3Instrumentation;
import com.zhouyou.http.network.constant.NetworkConfig;
import com.zhouyou.http.network.interceptor.LogInterceptor;

import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitGenerator {

    /**
     * volatile, so that threads passing the unsynchronized check in getInstance see a fully
     * constructed object.
     */
    private static volatile RetrofitGenerator instance = null;

    //自定义的拦截器
    private Interceptor interceptor;
    /**
     * Affects only clients built after this call, because services already created keep their own
     * client; passing null stops adding it.
     */
    public void setInterceptor(Interceptor interceptor){
        this.interceptor = interceptor;
    }

    /**
     * Fails fast, with a message pointing to NetworkUtils.setContext, when no context is set;
     * instance stays null after the throw, so a later getInstance retries construction.
     */
    private RetrofitGenerator() {
        if (NetworkConfig.context == null) {
            throw new RuntimeException("请在Application中调用NetworkUtils.setContext(this)");
        }
    }

    /**
     * The outer check skips the lock once the instance exists, and the inner check stops two
     * threads that both passed it from each constructing one.
     */
    public static RetrofitGenerator getInstance() {
        if (instance == null) {
            synchronized (RetrofitGenerator.class) {
                if (instance == null) {
                    instance = new RetrofitGenerator();
                }
            }
        }
        return instance;
    }

    public <T> T getService(Class<T> service, String baseUrl) {
        return getRetrofit(baseUrl,null).create(service);
    }

    public <T> T getService(Class<T> service, String baseUrl, List<Interceptor> interceptors) {
        return getRetrofit(baseUrl, interceptors).create(service);
    }

    private synchronized Retrofit getRetrofit(String baseUrl, List<Interceptor> interceptors) {
        return createRetrofit(baseUrl, interceptors);
    }

    private synchronized Retrofit createRetrofit(String baseUrl, List<Interceptor> interceptors) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getHttpClient(interceptors))
                //转换json工具Gson
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * OkHttp runs application interceptors in the order they are added: the per-call list first
     * (null entries skipped), then the body logger when isLogcat is true, then the shared
     * interceptor.
     */
    private synchronized OkHttpClient getHttpClient(List<Interceptor> interceptors) {
        OkHttpClient.Builder  builder = ShooterOkhttp3Instrumentation.builderInit(new OkHttpClient
                .Builder());
        if (interceptors != null&&interceptors.size()>0) {
            for (Interceptor interceptor : interceptors) {
                if (interceptor != null) {
                    builder.addInterceptor(interceptor);
                }
            }
        }
        if (NetworkConfig.isLogcat)
            builder.addInterceptor(getLogcatHttpInterceptor());
        if (interceptor != null)
            builder.addInterceptor(interceptor);
        // All three timeouts use the same DEFAULT_TIMEOUT, counted in seconds.
        builder.connectTimeout(NetworkConfig.DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(NetworkConfig.DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(NetworkConfig.DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        return builder.build();
    }

    public synchronized LogInterceptor getLogcatHttpInterceptor() {
        LogInterceptor logInterceptor = new LogInterceptor(new LogInterceptor.Logger() {
            @Override
            public void log(String message) {
                try {
                    // Decoding makes percent-encoded URLs and form bodies readable and also turns
                    // '+' into a space; a malformed % sequence throws, and the raw message is then
                    // logged at error level instead.
                    String text = URLDecoder.decode(message, "utf-8");
                    networdLog("Retrofit网络请求", text);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Retrofit网络请求", message);
                }
            }
        });
        //Log信息包括URL、Head、body
        logInterceptor.setLevel(LogInterceptor.Level.BODY);
        return logInterceptor;
    }

    /**
     * Example with 4500 characters: the tag plus "0" gets 0-2000, the tag plus "1" gets 2000-4000,
     * and the bare tag gets the last 4000-4500.
     */
    private void networdLog(String tag, String text) {
        int maxLogSize = 2000;
        int start = 0;
        int end = maxLogSize;
        final int maxNum = 100;
        int len = text.length();

        // maxNum caps the output at 100 chunks, so at most 200,000 characters of one message are
        // printed.
        for (int i = 0; i < maxNum; i++) {
            if (len <= end) {
                Log.i(tag, text.substring(start, len));
                break;
            } else {
                Log.i(tag+i, text.substring(start, end));
                start = end;
                end += maxLogSize;
            }
        }
    }
}
