package com.fenlaza.restructure.utils.business;

import android.text.TextUtils;

import cn.jpush.android.api.NotificationMessage;

import com.alibaba.fastjson.JSONObject;
import com.fenlaza.main.utils.LoginUtils;
import com.fenlaza.taro.module.RNActivity;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

/**
 * 点击推送后的页面跳转（附加字段 key 与启动页推送启动一致："1" 消息通知）
 */
public class PageHelpUtils {

    public static void handleClick(RxAppCompatActivity activity, NotificationMessage message) {
        // Without extras there is nothing to route, so the tap does nothing.
        if (message == null || TextUtils.isEmpty(message.notificationExtras)) {
            return;
        }
        JSONObject extras = JSONObject.parseObject(message.notificationExtras);
        // Short-circuit evaluation means the login check runs only for key "1".
        if ("1".equals(extras.getString("key")) && LoginUtils.ifIsLogin(activity, true)) {
            RNActivity.start(activity, "/pages/messageNotice/messageNotice", "");
        }
    }
}
