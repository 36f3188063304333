/*
 * Classifies the current connection as "wifi", "mobile" or "UNKNOWN" through ConnectivityManager
 * and keeps the last result in the public connectionType field. All calls share one lazily created
 * ConnectivityManager. updateNetworkType computes the result synchronously, and
 * refreshNetworkTypeAsync submits the same work to JDMARecordThread.
 */
package com.weltetia.wireless.jdsdk.perfmonitor.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weltetia.jdma.iml.JDMARecordThread;

public class NetworkUtil2 {

    public static String connectionType = "";
    /**
     * Volatile, so the double-checked locking below publishes a fully assigned reference. If
     * getSystemService throws, the field stays null and the lookup is tried again on the next
     * call.
     */
    private static volatile ConnectivityManager connectivityManager;

    private static ConnectivityManager getConnectivityManager(Context context){
        if(connectivityManager == null){
            synchronized (NetworkUtil2.class){
                if(connectivityManager == null){
                    try {
                        connectivityManager = (ConnectivityManager) context.
                                getSystemService(Context.CONNECTIVITY_SERVICE);
                    } catch (Throwable e) {
                    }
                }
            }
        }

        return connectivityManager;
    }

    /**
     * Returns true as soon as any reported network is CONNECTED. A null array or a throwing call
     * counts as no connection.
     */
    private static boolean hasConnectedNetwork(ConnectivityManager connectivityManager) {
        NetworkInfo[] networkInfos = null;
        try {
            networkInfos = connectivityManager.getAllNetworkInfo();
        } catch (Throwable e) {
        }
        if (networkInfos != null) {
            for (NetworkInfo info : networkInfos) {
                boolean isConnected = false;
                try {
                    isConnected = info.getState() == NetworkInfo.State.CONNECTED;
                } catch (Throwable e) {
                }
                if (isConnected) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String getNetworkType(Context context){
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        if(connectivityManager == null){
            return "UNKNOWN";
        }

        if (!hasConnectedNetwork(connectivityManager)) {
            return "UNKNOWN";
        }

        NetworkInfo.State mobileState = null;
        try {
            // getNetworkInfo returns null for a type the device does not support. The resulting
            // exception is swallowed and the state stays null.
            mobileState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        }catch (Throwable e){
        }

        NetworkInfo.State wifiState = null;
        try {
            wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        }catch (Throwable e){
        }

        // Wi-Fi is checked first, so a device with both Wi-Fi and mobile up reports "wifi".
        // CONNECTING counts as up for both types.
        if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
            return "wifi";
        } else if (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING) {
            return "mobile";
        } else {
            return "UNKNOWN";
        }
    }

    public static String updateNetworkType(Context context){
        // The assignment expression stores the result in connectionType and returns that same
        // value.
        return connectionType = getNetworkType(context);
    }

    public static void refreshNetworkTypeAsync(final Context context){
        JDMARecordThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                updateNetworkType(context);
            }
        });
    }

}
