package cn.zenbedex.android.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态：0 表示无网络，否则为当前网络类型加1
 */
public class NetworkUtils2 {

    /**
     * Goes by the network, not the screen: true whenever a connected network exists.
     */
    public static boolean isScreenOn(Context context) {
        return getScreenState(context) != 0;
    }

    public static int getScreenState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // The type is offset by one so TYPE_MOBILE (0) stays apart from no connection. For
        // example, Wi-Fi (1) gives 2.
        return info != null && info.isConnected() ? info.getType() + 1 : 0;
    }
}
