package com.weltetia.sdk.baseinfo.net;

import android.net.wifi.WifiInfo;

public final class NetworkInfoHolder {
    /**
     * Mutable field with no synchronization; null until assigned.
     */
    public WifiInfo wifiInfo;
}
