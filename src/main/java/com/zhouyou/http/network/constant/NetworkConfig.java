/*
 * Process-wide mutable settings read by the network helpers; the timeout is in seconds.
 */
package com.zhouyou.http.network.constant;

import android.content.Context;

public class NetworkConfig {

    public static Context context;
    public static boolean isLogcat;
    public static long DEFAULT_TIMEOUT = 30L;
}
