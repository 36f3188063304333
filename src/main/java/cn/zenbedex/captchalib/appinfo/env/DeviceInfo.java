package cn.zenbedex.captchalib.appinfo.env;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import cn.zenbedex.captchalib.BuildConfig;

import java.util.Arrays;

public class DeviceInfo {

    private static String appId = "";
    private static String channel = "";
    private static String versionName = "";
    private static String packageName = "";
    private static final int ENV_OTHER = 2;
    private static final int ENV_MATCH = 1;

    public static void init(Context context, String orgAppId, String orgChannel) {
        channel = orgChannel;
        appId = orgAppId;
        packageName = context.getPackageName();
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static int getEnvType() {
        return isAppIdValid() ? ENV_MATCH : ENV_OTHER;
    }

    public static boolean isAppIdValid() {
        return !TextUtils.isEmpty(appId) && appId.equals(packageName);
    }

    /**
     * SDK 标记: 出现在崩溃栈里即视为 SDK 的崩溃
     */
    public static String getSdkTag() {
        return BuildConfig.LIBRARY_PACKAGE_NAME;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getCpuAbis() {
        return Build.VERSION.SDK_INT >= 21 ? Arrays.toString(Build.SUPPORTED_ABIS) : Arrays.toString(new String[]{Build.CPU_ABI, Build.CPU_ABI2});
    }
}
