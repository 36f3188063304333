/*
 * Broadcast receiver that sets the static NetUtils.sNetWorkStateChanged flag to true for every
 * broadcast it receives, except the initial sticky broadcast delivered at registration.
 */
package com.jd.amon.sdk.JdBaseReporter.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jd.amon.sdk.JdBaseReporter.utils.NetUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {

    public NetworkChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //仅第一次不更新网络
        if(isInitialStickyBroadcast())return;
        NetUtils.sNetWorkStateChanged = true;
    }
}
