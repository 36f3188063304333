/*
 * Checks whether the user is logged in by looking for a stored token in MMKV, and can send the
 * user to a login screen if not. The first check reads "token" and opens a React Native login page
 * through RNActivity. The other two read "token_jd" and route to "/user/Login" through ARouter.
 * Only isIfLogin also clears the stored session data, cookies and HTTP cache. getUserLocalData
 * reads the stored user object back.
 */
package com.fenlaza.main.utils;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenlaza.common.utils.StringUtils;
import com.fenlaza.main.bean.UserData;
import com.fenlaza.restructure.manager.LoginManager;
import com.fenlaza.taro.module.RNActivity;
import com.zhouyou.http.EasyHttp;

public class LoginUtils {

    /**
     * 获取是否登录
     * @param jump 是否跳转到登录页
     */
    public static boolean ifIsLogin(Context mContext, boolean jump) {
        if (!StringUtils.isNullString(MmkvHelper.getInstance().getMmkv().decodeString("token"))) {
            return true;
        }else {
            if (jump){
                // Opens the React Native login page, passing an empty string as the extra
                // argument.
                RNActivity.start(mContext,"/pages/login/login", "");
            }
            return false;
        }
    }
    public static boolean isIfLogin(Context mContext,boolean jump){
        if (!StringUtils.isNullString(MmkvHelper.getInstance().getMmkv().decodeString("token_jd"))) {
            return true;
        }else {
            //清除登录信息
            try{
                // These String and null arguments resolve to MmkvHelper's String overload, so each
                // value is stored raw rather than as JSON.
                MmkvHelper.getInstance().putObject("user_address_id", "");
                EasyHttp.getCookieJar().getCookieStore().removeAll();
                EasyHttp.getCookieJar().removeAll();
                EasyHttp.clearCache();
                MmkvHelper.getInstance().putObject("userInfo",null);
                LoginManager.getInstance().clear();
            }catch (Exception e){
                e.printStackTrace();
            }
            if (jump){
                ARouter.getInstance().build("/user/Login").navigation();
            }
            return false;
        }
    }

    public static boolean isIfLoginExtInfo(Context mContext,boolean jump,String wxExtInfo){
        if (!StringUtils.isNullString(MmkvHelper.getInstance().getMmkv().decodeString("token_jd"))) {
            return true;
        }else {
            if (jump){
                // Concatenating with "" turns a null wxExtInfo into the text "null".
                ARouter.getInstance().build("/user/Login").withString("wxExtInfo",wxExtInfo+"").navigation();
            }
            return false;
        }
    }
    /**
     * 获取本地存储登录信息
     */
    public static UserData getUserLocalData() {
        // Returns null if "userInfo" is missing, empty or cannot be parsed as UserData.
        UserData userLocalData = (UserData) MmkvHelper.getInstance().getObject("userInfo", UserData.class);
        return userLocalData;
    }

}
