/*
 * Supplies a list of OkHttp interceptors through a single getter.
 */
package com.zhouyou.http.network.interceptor;

import java.util.List;

import okhttp3.Interceptor;

public interface HttpInterceptorManager {
    List<Interceptor> getInterceptor();
}
