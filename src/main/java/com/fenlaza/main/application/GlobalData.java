/*
 * Holds app-wide constants, such as third-party app ids, key strings, page sizes and device
 * strings, and builds two HTTP interceptors for outgoing requests. One interceptor adds client and
 * device headers, and the other adds the Authorization header. The device strings are read once
 * from android.os.Build when the class loads, with spaces removed. Both builder methods read state
 * when they are called, so an interceptor built before login carries an empty token.
 */
package com.fenlaza.main.application;

import android.content.Context;
import android.os.Build;

import com.fenlaza.common.utils.Tools;
import com.fenlaza.main.bean.LoginEntity;
import com.fenlaza.main.utils.LoginUtils;
import com.fenlaza.restructure.manager.LoginManager;
import com.fenlaza.restructure.utils.business.CacheDataUtils;
import com.zhouyou.http.interceptor.HeadersInterceptor;
import com.zhouyou.http.interceptor.HttpBaseParamsLoggingInterceptor;
import com.zhouyou.http.model.HttpHeaders;

public class GlobalData {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID"; //微信 AppID
    public static final String APP_QQ_ID = "YOUR_QQ_APP_ID"; //QQ AppID
    public static final String SECRET = ""; //微信的

    public static final String LogString = "http";
    public static final String Platform = "4";
    public static final String TOKEN = "token";
    public static final String TOKEN_JD = "token_jd";
    public static final String IS_READ_GUIDE = "read_guide";
    public static final String IS_READ_AGREEMENT = "read_agreement_1";
    public static final String IS_READ_LOCATION = "read_location_1";

    public static final String USER_ADDRESS_ID = "user_address_id";
    public static final String PROTROL_SHOW = "protrol_show";

    public static final int PAGE_SIZE = 20;
    public static final int PAGE_SIZE_10 = 10;

    //okhttp请求前缀
    public static final String SYSTEM = ("android" + android.os.Build.VERSION.RELEASE).replaceAll(" ", "");
    /**
     * Every space is removed, so for example a model of "Pixel 7" becomes "Pixel7".
     */
    public static final String MODEL = Build.MODEL.replaceAll(" ", "");
    public static final String MANUFACTURER = Build.MANUFACTURER.replaceAll(" ", "");
    public static final String DEVICE = Build.DEVICE.replaceAll(" ", "");


    public static HttpBaseParamsLoggingInterceptor getHeadParam(Context mContext) {
        // The time is read once here, so the timestamp header holds the time this interceptor was
        // built, not the time each request is sent.
        String timestamp = "" + System.currentTimeMillis();
        HttpBaseParamsLoggingInterceptor.Builder builder = new HttpBaseParamsLoggingInterceptor.Builder();
        builder
                .addHeaderParam("request-from", "3")
                .addHeaderParam("app-version", Tools.getVersionName(mContext))
                .addHeaderParam("system-version", SYSTEM)
                .addHeaderParam("device-id", CacheDataUtils.getAndroidId())
                .addHeaderParam("client-model", MODEL)
                .addHeaderParam("timestamp", timestamp);
        return builder.build();
    }

    public static HeadersInterceptor getHttpHeadersParam(Context mContext) {
        String token = "";
        // The token stays empty unless LoginUtils reports a login and LoginManager holds an
        // entity. The header is added either way, with an empty value when there is no token.
        if (LoginUtils.ifIsLogin(mContext, false)) {
            LoginEntity entity = LoginManager.getInstance().getEntity();
            if (entity != null) {
                token = entity.accessToken;
            } else {
                token = "";
            }
        }
        // The access token is sent as it is, with no scheme prefix.
        HttpHeaders httpHeaders = new HttpHeaders("Authorization", token);
        HeadersInterceptor headersInterceptor = new HeadersInterceptor(httpHeaders);
        return headersInterceptor;
    }


}
