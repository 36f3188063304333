package com.jd.sentry.performance.network;

/**
 * 采集数据的网络库类型；Webview 的名字与注入脚本传回的标记一致
 */
public enum HttpLibType {
    OkHttp,
    URLConnection,
    /**
     * Renaming Webview breaks matching with the marker the injected script sends back.
     */
    Webview
}
