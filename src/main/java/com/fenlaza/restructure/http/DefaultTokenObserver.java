/*
 * Routes each response reaching a DefaultObserver. Successful responses go to onRequestSuccess.
 * Token failures clear the stored login and open the login page. Any other failure goes to
 * onRequestFail with the server's code and message.
 */
package com.fenlaza.restructure.http;

import android.app.Activity;

import com.fenlaza.base.utils.ActivityManager;
import com.fenlaza.main.utils.MmkvHelper;
import com.fenlaza.restructure.manager.LoginManager;
import com.fenlaza.taro.module.RNActivity;
import com.zhouyou.http.network.response.DefaultObserver;
import com.zhouyou.http.network.response.DefaultResponse;

public abstract class DefaultTokenObserver<T extends DefaultResponse> extends DefaultObserver<T> {

    @Override
    public void onNext(T response) {
        if (response.isSuccess()) {
            onRequestSuccess(response);
        } else {
            // A token failure is matched by code A00004 or by either of two exact message strings.
            // Every other failure keeps the server's own message.
            if ("A00004".equals(response.getCode()) || "accessToken 已过期".equals(response.getMsg()) || "accessToken 为空".equals(response.getMsg())) {
                handleTokenError(response);
            } else {
                onRequestFail(response.getCode(), response.getMsg(), response);
            }
        }
    }

    public void handleTokenError(T response) {
        // The subclass gets onRequestFail with a fixed re-login message before the token, user
        // info and LoginManager are cleared. The top activity is then replaced by the login page.
        onRequestFail(response.getCode(), "登录过期，请重新登录", response);
        //退出
        MmkvHelper.getInstance().getMmkv().encode("token", "");
        MmkvHelper.getInstance().putObject("userInfo", null);
        LoginManager.getInstance().clear();
        //退出回到登录页
        Activity currentActivity = ActivityManager.getInstance().getTopActivity();
        RNActivity.start(currentActivity, "/pages/login/login", "");
        currentActivity.finish();
    }
}
