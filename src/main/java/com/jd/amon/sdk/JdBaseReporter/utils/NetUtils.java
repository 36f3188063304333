/*
 * Caches the network type string reported by BaseInfo and derives the availability and Wi-Fi
 * checks from it. The cache is refreshed only when it is empty or when a caller sets
 * sNetWorkStateChanged.
 */
package com.jd.amon.sdk.JdBaseReporter.utils;

import android.content.Context;
import android.text.TextUtils;

import com.weltetia.sdk.baseinfo.BaseInfo;

public class NetUtils {

    /**
     * 当前网络状态
     */
    public static String sCurrentNetWork = "";
    public static boolean sNetWorkStateChanged = false;

    /**
     * 获取网络类型
     */
    public static String getNetworkType(Context context) {
        // Clearing the flag after a refresh means later calls reuse the cached value until the
        // flag is set again.
        if (sNetWorkStateChanged || sCurrentNetWork.isEmpty()) {
            sCurrentNetWork = getStrNetworkType(context);
            sNetWorkStateChanged = false;
        }
        return sCurrentNetWork;
    }

    public static boolean isNetworkAvailable(Context context) {
        String netType = getNetworkType(context);
        // Only the exact string "none" counts as offline, so any other value, even an empty one,
        // counts as available.
        return !"none".equals(netType);
    }

    public static boolean isWifi(Context context) {
        String netType = getNetworkType(context);
        // "enterNet" is treated the same as "wifi".
        if (TextUtils.equals(netType, "wifi")
                || TextUtils.equals(netType, "enterNet")) {
            return true;
        }
        return false;
    }

    private static String getStrNetworkType(Context context) {
        return BaseInfo.getNetworkType();
    }
}
