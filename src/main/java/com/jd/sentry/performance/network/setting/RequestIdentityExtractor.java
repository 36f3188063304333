package com.jd.sentry.performance.network.setting;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * 从 OkHttp 请求中取请求标识的组成：目标地址（不含参数）与参数
 */
public class RequestIdentityExtractor {

    public String extractTarget(Request request) {
        HttpUrl url = request.url();
        // Removes only the query. Path and fragment remain.
        return url.newBuilder().query(null).build().toString();
    }

    public String extractParams(Request request) {
        String query = request.url().encodedQuery();
        // No query gives an empty string, not null.
        return query == null ? "" : query;
    }
}
