package com.zhouyou.http.interceptor;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the base-parameter interceptor beside RxEasyHttp (not served): adds the header parameters
 * given to its builder to each request.
 */
public class HttpBaseParamsLoggingInterceptor implements Interceptor {
    private final Map<String, String> headerParams;

    private HttpBaseParamsLoggingInterceptor(Builder builder) {
        headerParams = builder.headerParams;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> entry : headerParams.entrySet()) {
            builder.header(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return chain.proceed(builder.build());
    }

    public static class Builder {
        private final Map<String, String> headerParams = new LinkedHashMap<>();

        public Builder addHeaderParam(String key, String value) {
            headerParams.put(key, value);
            return this;
        }

        public HttpBaseParamsLoggingInterceptor build() {
            return new HttpBaseParamsLoggingInterceptor(this);
        }
    }
}
