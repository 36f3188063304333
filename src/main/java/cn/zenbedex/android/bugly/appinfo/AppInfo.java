/*
 * Holds app identity in static fields that init fills from the given ids and from the Context's
 * package name and package version; before init runs, every getter returns an empty string and
 * getStatus returns 2. The ids count as valid only when appId is non-empty and equal to the
 * package name, and getStatus maps that check to 1 or 2. getSupportedAbis reads the device ABIs
 * and does not depend on init.
 */
package cn.zenbedex.android.bugly.appinfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.Arrays;

public class AppInfo {
    private static String versionName = "";
    private static String appId = "";
    private static String appKey = "";
    private static String packageName = "";


    public static boolean isAppIdValid() {
        return !TextUtils.isEmpty(appId) && appId.equals(packageName);
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static int getStatus() {
        return isAppIdValid() ? 1 : 2;
    }

    /**
     * Call this before relying on the getters; if the package lookup throws NameNotFoundException,
     * versionName keeps its previous value, which is empty on the first call.
     */
    public static void init(Context context, String appId, String appKey) {
        AppInfo.appKey = appKey;
        AppInfo.appId = appId;
        AppInfo.packageName = context.getPackageName();
        try {
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String getSupportedAbis() {
        String abis = "";
        // SUPPORTED_ABIS exists from API 21; older devices fall back to the two legacy single-ABI
        // fields, formatted the same way as a bracketed list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abis = Arrays.toString(Build.SUPPORTED_ABIS);
        } else {
            abis = Arrays.toString(new String[]{Build.CPU_ABI, Build.CPU_ABI2});
        }
        return abis;
    }

    public static String getPackageName() {
        return packageName;
    }
}
