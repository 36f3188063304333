package com.zhouyou.http.network.interceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求加上 getHanderParams 返回的公共请求头
 */
public abstract class CommonHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Headers may differ by HTTP method. A null map sends the request unchanged.
        Map<String, String> headers = getHanderParams(request.method());
        Request.Builder builder = request.newBuilder();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // header() replaces any header of the same name already on the request. Null
                // values become "" because OkHttp rejects null.
                builder.header(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return chain.proceed(builder.build());
    }

    public abstract Map<String, String> getHanderParams(String method);
}
