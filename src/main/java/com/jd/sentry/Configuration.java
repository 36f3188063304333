package com.jd.sentry;

/**
 * 哨兵常量。dataType 取该类数据的通道号（typeId 25 下的 chId，Flutter 页面为 typeId 11），
 * 上报通道按 dataType 选择存放的表
 */
public class Configuration {
    public static final String DATA_TYPE_START_UP = "1";
    public static final String DATA_TYPE_NETWORK = "2";
    public static final String DATA_TYPE_WEBVIEW = "3";
    public static final String DATA_TYPE_IMAGE = "5";
    public static final String DATA_TYPE_FLUTTER_PAGE = "11";
    /**
     * Flutter startup shares channel "1" with native startup, so both kinds of data land in the
     * same table.
     */
    public static final String DATA_TYPE_FLUTTER_START_UP = "1";

    /**
     * 注入 WebView 的 JS 对象名，与 ShooterWebViewClient 注入的脚本一致
     */
    public static final String JAVASCRIPT_OBJECT_NAME = "shooterJsb";
}
