package com.weltetia.wireless.jdsdk.perfmonitor.util;

import android.util.Log;

import com.weltetia.wireless.jdsdk.perfmonitor.device.PerfLog;

public class ReportConstants {

    public static final String LINE_DELIMITER = "\n";

    /**
     * Follows PerfLog's switch and has no flag of its own.
     */
    public static void log(String tag, String msg) {
        if (PerfLog.isEnabled()) {
            Log.d(tag, msg);
        }
    }
}
