package com.jd.sentry.performance.moblietraffic;

import android.net.TrafficStats;
import android.os.Process;

/**
 * 本应用的流量统计
 */
public class TrafficMonitor {

    /**
     * 本应用收发的总字节数，不支持时为 -1
     */
    public static long getTotalBytes() {
        long rx = TrafficStats.getUidRxBytes(Process.myUid());
        long tx = TrafficStats.getUidTxBytes(Process.myUid());
        // If either direction is unsupported, the result is -1 rather than a partial sum.
        if (rx == TrafficStats.UNSUPPORTED || tx == TrafficStats.UNSUPPORTED) {
            return -1;
        }
        return rx + tx;
    }
}
