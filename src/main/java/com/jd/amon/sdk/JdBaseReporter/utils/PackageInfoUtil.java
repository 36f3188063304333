/*
 * Reads app-level facts for the reporter through the SDK's application context: whether the app is
 * debuggable, a manifest meta-data switch, and version data from BaseInfo. It also keeps a
 * new-user flag in SharedPreferences. isNewUser runs that check once per process and stores the
 * result in static fields, so later calls get the same answer.
 */
package com.jd.amon.sdk.JdBaseReporter.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.jd.amon.sdk.JdBaseReporter.ReportSdk;
import com.weltetia.sdk.baseinfo.BaseInfo;

public class PackageInfoUtil {

    private static final String META_DATA_FOR_HTTP = "shooter_report_online";

    private static boolean isNewUser = true;
    private static boolean hasCheckedNewUser = false;

    /**
     * 获取 环境标识(应用是否可调试)
     */
    public static boolean getEnv() {
        // Any failure, such as the SDK context not being set yet, leaves false.
        boolean result = false;
        try {
            Context context = ReportSdk.getReportsdk().getContext().getApplicationContext();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            int mode = applicationInfo.flags;
            if ((mode & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                result = true;
            }

        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取 AndroidManifest.xml中meta-data的值shooter_report_online
     */
    public static boolean getMetaDataForHttp() {
        // Defaults to true when the key is absent and when the lookup throws, including when the
        // app declares no meta-data and metaData is null.
        boolean result = true;
        try {
            Context context = ReportSdk.getReportsdk().getContext().getApplicationContext();
            String packageName = context.getPackageName();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            result = info.metaData.getBoolean(META_DATA_FOR_HTTP, true);
            Logger2.debug("isOnline" + result);
        } catch (Exception e) {
            Logger2.debug("isOnline Exception " + e.getMessage());
        }
        return result;
    }

    public static int getVersionCode() {
        return BaseInfo.getAppVersionCode();
    }

    public static String getVersionName() {
        return BaseInfo.getAppVersionName();
    }


    /**
     * 首次调用时写入新用户标记，返回此前是否未写入过
     */
    private static boolean checkSP() {
        // Starts as true, so a failed preferences access reports the user as new.
        boolean ret = true;
        try {
            SharedPreferences spf = ReportSdk.getReportsdk().getContext().getApplicationContext().getSharedPreferences("shooter_strategyInfo", 0);
            // Only whether the key exists is checked; the stored value 1 is never read.
            boolean hadUser = spf.contains("newUserFlag");
            if (hadUser) {
                ret = false;
            } else {
                // Because the key persists, the first call ever returns true and every later call,
                // even in a new process, returns false.
                spf.edit().putInt("newUserFlag", 1).apply();
            }
        } catch (Throwable t) {

        }
        return ret;
    }

    public static boolean isNewUser() {
        if (hasCheckedNewUser)
            return isNewUser;
        // The first result is cached so checkSP does not run again.
        isNewUser = checkSP();
        hasCheckedNewUser = true;
        return isNewUser;
    }
}
