/*
 * Looks up this app's PackageInfo through the application held by JDPerformance and caches the
 * version code from it.
 */
package com.weltetia.wireless.jdsdk.perfmonitor.storage;

import android.content.pm.PackageInfo;

import performance.jd.jdreportperformance.JDPerformance;

public class AppVersion {

    private static int versionCode;

    public static PackageInfo getPackageInfo() {
        try {
            return JDPerformance.getApplication().getPackageManager().getPackageInfo(JDPerformance.getApplication().getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 0 marks "not loaded", so a failed lookup or a real version code of 0 is fetched again on
     * every call.
     */
    public static int getVersionCode() {
        if (versionCode == 0) {
            PackageInfo packageInfo = getPackageInfo();
            versionCode = packageInfo == null ? 0 : packageInfo.versionCode;
        }
        return versionCode;
    }
}
