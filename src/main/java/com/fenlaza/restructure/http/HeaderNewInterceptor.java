/*
 * Builds the header map that the common header interceptor attaches to requests. It holds fixed
 * client markers, app and system version, device id, model, a millisecond timestamp and an
 * Authorization value. The method argument is ignored, and a fresh map is built on each call.
 */
package com.fenlaza.restructure.http;

import android.text.TextUtils;

import com.fenlaza.common.utils.Tools;
import com.fenlaza.main.application.GlobalData;
import com.fenlaza.main.bean.LoginEntity;
import com.fenlaza.main.utils.LoginUtils;
import com.fenlaza.restructure.manager.LoginManager;
import com.fenlaza.restructure.utils.business.CacheDataUtils;
import com.zhouyou.http.network.interceptor.CommonHeaderInterceptor;
import com.zhouyou.http.network.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class HeaderNewInterceptor extends CommonHeaderInterceptor {

    @Override
    public Map<String, String> getHanderParams(String method) {
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("request-from", "3");
        headerParams.put("app-version", Tools.getVersionName(NetworkUtils.getContext()));
        headerParams.put("system-version", GlobalData.SYSTEM);
        headerParams.put("device-id", CacheDataUtils.getAndroidId());
        headerParams.put("client-model", GlobalData.MODEL);
        headerParams.put("clientType", "Android");
        headerParams.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // Authorization is always sent. It is empty when the user is not logged in. When logged
        // in, LoginManager's access token is used first, then the stored login entity's token, and
        // an empty string if that entity is null.
        String token = "";
        if (LoginUtils.ifIsLogin(NetworkUtils.getContext(), false)) {
            token = LoginManager.getInstance().getAccessToken();
            if (TextUtils.isEmpty(token)) {
                LoginEntity entity = LoginManager.getInstance().getEntity();
                token = entity != null ? entity.accessToken : "";
            }
        }
        headerParams.put("Authorization", token);
        return headerParams;
    }
}
