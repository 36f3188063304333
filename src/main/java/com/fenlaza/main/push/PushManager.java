package com.fenlaza.main.push;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.fenlaza.base.base.BaseApplication;
import com.fenlaza.restructure.http.HttpUtils;
import com.fenlaza.restructure.manager.LoginManager;
import com.fenlaza.restructure.utils.business.MyUtils;
import com.zhouyou.http.network.response.DefaultObserver;
import com.zhouyou.http.network.response.DefaultResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 极光推送：把本机推送 id 与登录的骑手绑定
 */
public class PushManager {
    /**
     * Created eagerly once, so getInstance needs no locking.
     */
    private static final PushManager instance = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    /**
     * Returns without reporting when JPush has not yet assigned a registration id or no rider is
     * logged in. Call it again once both are available.
     */
    public void bindPushId() {
        String registrationId = JPushInterface.getRegistrationID(BaseApplication.getInstance());
        if (TextUtils.isEmpty(registrationId) || !LoginManager.getInstance().isLogin()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // isLogin() needs a non-empty accessToken, which needs a non-null entity, so riderId can
        // be read here.
        params.put("riderId", LoginManager.getInstance().getEntity().riderId);
        params.put("registrationId", registrationId);
        // Results are only logged. A failed report is not retried.
        HttpUtils.getInstance().riderJpushReport(params, new DefaultObserver<DefaultResponse>() {
            @Override
            public void onRequestSuccess(DefaultResponse result) {
                MyUtils.showLogD("riderJpushReport ok:" + registrationId);
            }

            @Override
            public void onRequestFail(String state, String msg, DefaultResponse result) {
                MyUtils.showLogE("riderJpushReport fail:" + msg);
            }

            @Override
            public void onRequestError(String errMsg, Throwable e) {
                MyUtils.showLogE("riderJpushReport error:" + errMsg);
            }
        });
    }
}
