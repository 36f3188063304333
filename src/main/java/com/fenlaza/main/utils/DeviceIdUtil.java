/*
 * Builds a device identifier and answers questions about installed apps. getDeviceId joins
 * whatever IMEI, Android ID, serial and build-derived UUID it can read, using a separator. It
 * hashes the joined string with SHA-1 and returns the digest as 40 uppercase hex characters, or a
 * random UUID without hyphens when hashing yields nothing. Reading the IMEI needs the phone-state
 * permission and a read agreement from PrivacyUtils, and so does the local getAndroidId. The other
 * helpers read the channel meta-data and the install path, derive a market label from that path,
 * and check whether a package is installed, enabled or launchable.
 */
package com.fenlaza.main.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.fenlaza.restructure.utils.business.CacheDataUtils;
import com.fenlaza.restructure.utils.business.PrivacyUtils;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class DeviceIdUtil {

    private static final String TAG = "DeviceIdUtil";

    public static String getDeviceId(Context context) {
        // Each non-empty part is appended with a trailing pipe, except the UUID, which comes last
        // without one. For example, with no Android ID or serial, an IMEI of "0" and a UUID u give
        // "0|u". A permission-denied IMEI of "0" is non-empty, so it is still included.
        StringBuilder deviceId = new StringBuilder();
        String phoneIMEI = getIMEI(context);
        String phoneAndroidID = CacheDataUtils.getAndroidId();
        String phoneSerialNumber = getSERIAL();
        // Hyphens are stripped before joining; an empty UUID from a failed build read is skipped
        // below.
        String phoneUUID = getDeviceUUID().replace("-", "");
        //利用反射和拼串方式可以尽最大可能保证能获取到这些识别码中的一个
        if (phoneIMEI != null && phoneIMEI.length() > 0) {
            deviceId.append(phoneIMEI);
            deviceId.append("|");
        }
        if (phoneAndroidID != null && phoneAndroidID.length() > 0) {
            deviceId.append(phoneAndroidID);
            deviceId.append("|");
        }
        if (phoneSerialNumber != null && phoneSerialNumber.length() > 0) {
            deviceId.append(phoneSerialNumber);
            deviceId.append("|");
        }
        if (phoneUUID != null && phoneUUID.length() > 0) {
            deviceId.append(phoneUUID);
        }
        //通过SHA1加密拼串后的字符串，生成唯一的UUID
        if (deviceId.length() > 0) {
            try {
                String shaUUID = bytesToHex(getHashByString(deviceId.toString()));
                if (shaUUID != null && shaUUID.length() > 0) {
                    return shaUUID;
                }
            } catch (Exception er) {
                er.printStackTrace();
            }
        }
        //如果拼串后的字符串获取异常，则通过随机生成UUID的方式生成唯一的UUID
        UUID uuid = UUID.randomUUID();
        return uuid.toString().replace("-", "");
    }

    /**
     * 需要权限:android.Manifest.permission.READ_PHONE_STATE
     *
     * @param context
     * @return IMEI
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method getImeiMethod = telephonyManager.getClass().getMethod("getDeviceId", int.class);
            // getMethod runs before this check, so a device without getDeviceId(int) also ends in
            // "0" through the catch.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "0";
            }
            String deviceId = "";
            // Until the agreement is read, deviceId stays empty, and that empty string is returned
            // unless a later reflective call throws.
            if (PrivacyUtils.isReadAgreement()){
                deviceId = telephonyManager.getDeviceId();
            }
            String imei1 = (String) getImeiMethod.invoke(telephonyManager, 1);
            String imei2 = (String) getImeiMethod.invoke(telephonyManager, 2);
            return deviceId;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return "0";
    }

    public static String getAndroidId(Context context) {
        try {
            // Returns an empty string both before the agreement is read and when the lookup
            // throws.
            if (PrivacyUtils.isReadAgreement()){
                return Settings.Secure.getString(
                        context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取设备序列号
     *
     * @return serialNumber 序列号
     */
    private static String getSERIAL() {
        try {
            return Build.SERIAL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String getDeviceUUID() {
        try {
            // String concatenation adds each field length modulo 10 as a single digit after the
            // fixed prefix; for example, a BOARD length of 12 adds 2 and a BRAND length of 7 adds
            // 7.
            final String id = "3883756" + Build.BOARD.length() % 10 +
                    Build.BRAND.length() % 10 +
                    Build.DEVICE.length() % 10 +
                    Build.HARDWARE.length() % 10 +
                    Build.ID.length() % 10 +
                    Build.MODEL.length() % 10 +
                    Build.PRODUCT.length() % 10 +
                    Build.SERIAL.length() % 10;
            // The digit string's hash fills the high 64 bits and SERIAL's hash fills the low 64
            // bits, so equal build fields always give an equal UUID.
            return new UUID(id.hashCode(), Build.SERIAL.hashCode()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static byte[] getHashByString(String info) {
        try {
            MessageDigest mDigest = MessageDigest.getInstance("SHA1");
            mDigest.reset();
            mDigest.update(info.getBytes("UTF-8"));
            return mDigest.digest();
        } catch (Exception e) {
            // An empty array here makes bytesToHex return an empty string, which getDeviceId
            // treats as failure.
            return "".getBytes();
        }
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder md5str = new StringBuilder();
        //把数组每一字节换成16进制连成字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            // Bytes are signed, so adding 256 maps -1 to 255 (ff) and -128 to 128 (80); values
            // below 16 get a leading zero, so 10 becomes 0a.
            digital = bytes[i];
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        // Uppercasing turns ff0a into FF0A; the locale only fixes which case mapping is used.
        return md5str.toString().toUpperCase(Locale.CHINA);
    }


    /**
     * 获取渠道
     *
     * @return
     */
    public static String getAppChannel(Context context) {
        String channel = "unknown";
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Only a missing package is caught, and in that case the default "unknown" is kept.
            channel = info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * 启动第三方app
     *
     * @param appPackageName 包名
     */
    public static void startThirdApp(Context context, String appPackageName) {
        // Existence is checked by scanning the installed-package list, and then the package's
        // launch intent is started.
        boolean hasApplication = DeviceIdUtil.hasApplication(context, appPackageName);
        if (hasApplication) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(appPackageName);
            context.startActivity(intent);
        } else {
            DToastX.showX(context, "应用不存在");
        }
    }

    /**
     * 根据包名判断应用是否存在
     *
     * @param context     context
     * @param packageName 包名
     * @return 应用是否存在
     */
    public static boolean hasApplication(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> infos = packageManager.getInstalledPackages(0);
        for (int i = 0; i < infos.size(); i++) {
            // Names are compared ignoring case across the installed packages, and the first match
            // returns true.
            if (infos.get(i).packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }


    public static String getAppSource(Context context) {
        String appSource = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // sourceDir is the path of the installed APK; an empty string is returned if this
            // app's own package cannot be found.
            appSource = packageInfo.applicationInfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appSource;
    }

    public static String getAppMarket(Context context) {
        String appMarket = "";
        String appSource = getAppSource(context);
        // The checks run in order, and the first substring found in the install path picks the
        // label; if none matches, the catch-all label is used.
        if (appSource.contains("com.android.vending")) {
            appMarket = "Google Play Store";
        } else if (appSource.contains("com.xiaomi.market")) {
            appMarket = "小米应用商店";
        } else if (appSource.contains("com.huawei.appmarket")) {
            appMarket = "华为应用市场";
        } else if (appSource.contains("com.qihoo.appstore")) {
            appMarket = "360手机助手";
        } else if (appSource.contains("com.oppo.market")) {
            appMarket = "OPPO应用商店";
        } else if (appSource.contains("com.bbk.appstore")) {
            appMarket = "VIVO应用商店";
        } else if (appSource.contains("com.meizu.mstore")) {
            appMarket = "魅族应用市场";
        } else if (appSource.contains("com.tencent.android.qqdownloader")) {
            appMarket = "应用宝";
        } else if (appSource.contains("com.baidu.appsearch")) {
            appMarket = "百度手机助手";
        } else {
            appMarket = "其他来源";
        }
        return appMarket;
    }

    /**
     * 检查应用是否安装的通用方法
     *
     * @param context     上下文
     * @param packageName 应用包名
     * @return 是否安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            Log.e(TAG, "上下文或包名不能为空");
            return false;
        }

        PackageManager packageManager = context.getPackageManager();
        try {
            // API 33 added the PackageInfoFlags overload; older releases use the int-flag call.
            if (Build.VERSION.SDK_INT >= 33) {
                // Android 13+ 新增带flags的getPackageInfo
                PackageInfo packageInfo = packageManager.getPackageInfo(
                        packageName,
                        PackageManager.PackageInfoFlags.of(0)
                );
                // A disabled package counts as not installed, because only the enabled flag is
                // returned.
                return packageInfo.applicationInfo.enabled; // 应用已安装且启用
            } else {
                // 旧版本兼容调用
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                return packageInfo != null && packageInfo.applicationInfo.enabled;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is logged at debug level and reported as false, like any other
            // failure.
            Log.d(TAG, "应用未安装：" + packageName);
            return false;
        } catch (Exception e) {
            Log.e(TAG, "检测应用失败：" + e.getMessage());
            return false;
        }
    }

    /**
     * 检查应用是否可启动
     * @param context 上下文
     * @param packageName 应用包名
     * @return 是否可启动
     */
    public static boolean isAppLaunchable(Context context, String packageName) {
        // 先检查是否安装
        if (!isAppInstalled(context, packageName)) {
            return false;
        }

        // 再检查是否有启动意图
        PackageManager packageManager = context.getPackageManager();
        // A package with no launcher activity has no launch intent, so it can be installed but not
        // launchable.
        Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        return launchIntent != null;
    }

}
