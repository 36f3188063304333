package com.fenlaza.restructure.utils.business;

import android.app.Application;

import com.fenlaza.main.api.ApiConfigUtils;
import com.fenlaza.main.application.GlobalData;
import com.zhouyou.http.EasyHttp;

public class EasyHttpUtils {

    /**
     * Must run before any request. The interceptors are applied in the order they are added.
     */
    public static void init(Application application) {
        EasyHttp.init(application);
        EasyHttp.getInstance()
                .setBaseUrl(ApiConfigUtils.getBaseUrl())
                .addInterceptor(GlobalData.getHeadParam(application))
                .addInterceptor(GlobalData.getHttpHeadersParam(application));
    }
}
