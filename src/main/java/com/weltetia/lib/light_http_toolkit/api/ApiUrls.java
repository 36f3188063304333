/*
 * Mutable global base URLs for test and production, overwritten by Builder URL setters.
 */
package com.weltetia.lib.light_http_toolkit.api;

public final class ApiUrls {
    //测试环境
    public static String preUrl = "https://beta-api.mall.example/api";
    //线上环境
    public static String onlineUrl = "https://api.mall.example/api";
}
