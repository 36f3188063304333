package com.zhouyou.http.utils;

import android.content.Context;

import com.jd.amon.sdk.JdBaseReporter.utils.NetUtils;

/**
 * 网络是否可用（与上报 SDK 的 NetUtils 同一个判断）
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        // A thin wrapper, so any change in NetUtils changes this result too.
        return NetUtils.isNetworkAvailable(context);
    }
}
