/*
 * Classifies the current connection as "wifi", "mobile" or "UNKNOW" using a lazily cached
 * ConnectivityManager. getNetworkType first requires at least one connected network, then checks
 * Wi-Fi before mobile data, so Wi-Fi wins when both are up. isWifi is a thin comparison on that
 * string. System calls are wrapped, so their failures degrade to "UNKNOW" instead of throwing.
 */
package com.weltetia.wireless.jdsdk.perfmonitor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil2 {
    /**
     * Volatile plus double-checked locking means the first successful caller's Context sets the
     * manager once, and contexts passed later are ignored.
     */
    private static volatile ConnectivityManager connectivityManager;

    private static ConnectivityManager getConnectivityManager(Context context) {
        if (connectivityManager == null) {
            synchronized (NetworkUtil2.class) {
                if (connectivityManager == null) {
                    try {
                        // If this throws, the field stays null and the next call tries again.
                        connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
                    } catch (Throwable e) {
                    }
                }
            }
        }
        return connectivityManager;
    }

    private static boolean hasConnectedNetwork(ConnectivityManager connectivityManager) {
        NetworkInfo[] networkInfoArray = null;
        try {
            // A failure here or a null array counts as having no connected network.
            networkInfoArray = connectivityManager.getAllNetworkInfo();
        } catch (Throwable tr) {
        }

        if (networkInfoArray != null) {
            for (NetworkInfo networkInfo : networkInfoArray) {
                boolean isConneted = false;
                try {
                    isConneted = networkInfo.getState() == NetworkInfo.State.CONNECTED;
                } catch (Throwable tr) {
                }
                if (isConneted)
                    return true; // 有可用网络
            }
        }

        return false; // 没有可用网络
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        if (connectivityManager == null)
            return "UNKNOW";

        // 不存在可用网络
        if (hasConnectedNetwork(connectivityManager) == false)
            return "UNKNOW";

        // 检查移动数据和 Wifi
        NetworkInfo.State mobileState = null, wifiState = null;
        try {
            // getNetworkInfo can return null for a type the device lacks; the resulting exception
            // leaves the state null, which matches neither branch below.
            mobileState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        } catch (Throwable tr) {
        }
        try {
            wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        } catch (Throwable tr) {
        }

        // CONNECTING counts as connected for both types; for example, Wi-Fi CONNECTING with mobile
        // CONNECTED yields "wifi".
        if (wifiState == null || (wifiState != NetworkInfo.State.CONNECTED && wifiState != NetworkInfo.State.CONNECTING)) {
            // 非WIFI网络
            if (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING) {
                return "mobile";
            }
        } else {
            // WIFI网络
            return "wifi";
        }


        // 未知网络
        return "UNKNOW";
    }

    public static boolean isWifi(Context context) {
        String network = getNetworkType(context);
        return "wifi".equals(network);
    }
}
