/*
 * A network callback that keeps the most recent WifiInfo seen in capability changes in a shared
 * holder, which other code reads.
 */
package com.weltetia.sdk.baseinfo.net;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.TransportInfo;
import android.net.wifi.WifiInfo;

import com.jd.android.sdk.coreinfo.util.Logger;

public final class WifiInfoCallback extends ConnectivityManager.NetworkCallback {

    public final NetworkInfoHolder holder;

    public WifiInfoCallback(NetworkInfoHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        TransportInfo transportInfo = networkCapabilities.getTransportInfo();
        if (Logger.D) {
            Logger.d("BaseInfo.Network", "onCapabilitiesChanged TransportInfo:" + transportInfo);
        }
        // getTransportInfo exists from API level 29. For non-Wi-Fi transports it is not a
        // WifiInfo, so the holder keeps its previous value.
        if (transportInfo instanceof WifiInfo) {
            holder.wifiInfo = (WifiInfo) transportInfo;
        }
    }
}
