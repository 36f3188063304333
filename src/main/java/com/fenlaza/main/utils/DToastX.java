/*
 * Shows short centered toasts from a custom tips layout and turns HTTP API errors into toasts. It
 * logs the user out when the error text mentions a token or expiry. When no context is passed, it
 * falls back to the current activity and then to the application context. A clipboard helper
 * copies text and confirms with the same toast.
 */
package com.fenlaza.main.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.dovar.dtoast.DToast;
import com.fenlaza.base.base.AppManager;
import com.fenlaza.base.base.BaseApplication;
import com.fenlaza.base.model.MessageValueEvenbus;
import com.fenlaza.common.utils.StringUtils;
import com.fenlaza.main.R;
import com.fenlaza.restructure.manager.LoginManager;
import com.zhouyou.http.exception.ApiException;

import org.greenrobot.eventbus.EventBus;

public class DToastX {


    /**
     * 土丝提示
     *
     * @param mContext
     * @param s
     */
    public static void showX(Context mContext, String s) {
        try {
            // Fallback order is the current activity first, then the application context; the
            // context is resolved before the empty-text check below.
            if (mContext == null) {
                if (AppManager.getInstance().currentActivity() != null) {
                    mContext = AppManager.getInstance().currentActivity();
                } else if (BaseApplication.getInstance().getApplicationContext() != null) {
                    mContext = BaseApplication.getInstance().getApplicationContext();
                }
            }
            if (TextUtils.isEmpty(s)) return;
            DToast.make(mContext).setView(View.inflate(mContext, R.layout.base_view_tips_toast, null))
                    .setText(R.id.tips_msg, s)
                    .setGravity(Gravity.CENTER, 0, 0)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 满足开放环境下普遍场景弹出http请求异常信息
     *
     * @param context
     */
    public static void showXex(Context context, ApiException e) {
        // Defaults to showing the toast.
        showXex(context, e, true);
    }

    /**
     * 土丝弹出http请求异常信息
     *
     * @param context
     */
    public static void showXex(Context context, ApiException e, boolean shouldShow) {
        String msg;

        msg = e.getMessage();

        if (!StringUtils.isNullOrEmpty(msg)) {
            if (shouldShow) {
                DToastX.showX(context,msg);
            }
            // Logout runs even when shouldShow is false: it posts a logout event, removes the
            // stored token and clears the login manager. Matching is a plain substring check, so
            // any message that contains one of the keywords triggers it.
            if(msg.contains("令牌") ||msg.contains("token") || msg.contains("过期")){
                EventBus.getDefault().post(MessageValueEvenbus.getInstance("logout", "logout"));
                MmkvHelper.getInstance().getMmkv().remove("token");
                LoginManager.getInstance().clear();
            }
        } else {
            // This fallback text is shown even when shouldShow is false.
            DToastX.showX(context,"未知错误,请尝试重启APP");
        }
    }

    public static void copyToReady(Context context,String s){
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", s);
        clipboardManager.setPrimaryClip(clipData);
        showX(context,"复制成功");
    }

}
