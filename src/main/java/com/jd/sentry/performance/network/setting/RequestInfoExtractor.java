package com.jd.sentry.performance.network.setting;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从 HttpURLConnection 中取请求地址（不含参数）与请求方法
 */
public class RequestInfoExtractor {

    public String extractUrl(HttpURLConnection connection) {
        URL url = connection.getURL();
        String spec = url.toString();
        int index = spec.indexOf('?');
        // Cuts at the first '?', so 'a/b?x=1#f' gives 'a/b'. A fragment with no query stays.
        return index < 0 ? spec : spec.substring(0, index);
    }

    public String extractMethod(HttpURLConnection connection) {
        return connection.getRequestMethod();
    }
}
