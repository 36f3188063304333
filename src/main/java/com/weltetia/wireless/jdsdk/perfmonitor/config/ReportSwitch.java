package com.weltetia.wireless.jdsdk.perfmonitor.config;

/**
 * 上报开关
 */
public class ReportSwitch {

    /**
     * Volatile so that a change made on one thread is seen by readers on others; false until set.
     */
    private static volatile boolean uploadReport;

    public static void setUploadReport(boolean uploadReport) {
        ReportSwitch.uploadReport = uploadReport;
    }

    public static boolean isUploadReport() {
        return uploadReport;
    }
}
