/*
 * Gathers device and app details for performance reports, each through a static getter that
 * returns a fixed fallback value instead of throwing. The report mode, account id and closed flag
 * come from the controller of the externally assigned initInfo. The model, OS version, version
 * code and version name are computed once and cached in static fields. The CPU model is gated by a
 * remote config value and, when enabled, is read from /proc/cpuinfo on every call.
 */
package com.weltetia.wireless.jdsdk.perfmonitor.device;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.weltetia.sdk.perfmonitor.PerfMonitorConfig;

import performance.jd.jdreportperformance.JDPerformance;
import performance.jd.jdreportperformance.minterface.InitInformation;
import performance.jd.jdreportperformance.proxycallback.IMobileConfig;

/**
 * 设备相关信息
 */
public class DeviceInfo {

    static String model;

    private static int versionCode;
    private static String versionName;

    public static InitInformation initInfo;

    public static IMobileConfig mobileConfig;

    private static String osVersion;

    public static boolean reportingEnabled;

    /**
     * Returns "0" when initInfo or its controller is not set yet, or when the controller call
     * throws.
     */
    public static String getReportMode(){
        try {
            if(initInfo != null && initInfo.controller != null){
                return initInfo.controller.getCurrentMode();
            }
        }catch (Exception e){
        }
        return "0";
    }

    public static String getAccountId(){
        try {
            if(initInfo != null && initInfo.controller != null){
                return initInfo.controller.getAccountId();
            }
        }catch (Exception e){
        }
        return "";
    }

    /**
     * With no controller yet, reporting is treated as open and the method returns false.
     */
    public static boolean isReportingClosed(){
        try {
            if(initInfo != null && initInfo.controller != null){
                return initInfo.controller.isCloseReporting();
            }
        }catch (Exception e){
        }
        return false;
    }

    /**
     * Looks up the vendor BuildEx class by reflection and calls its static getOsBrand, which
     * ignores the class passed as receiver. Any Throwable, including the class being absent on
     * other devices, yields false.
     */
    public static boolean isHarmonyOs() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "harmony".equals(osBrand);
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Non-Harmony devices always get "" and the cache is cleared. On Harmony the cache is refilled
     * only while it is empty, so an empty result is computed again on the next call.
     */
    public static String getOsVersion(){
        if(!isHarmonyOs()){
            osVersion = "";
            return osVersion;
        }

        if (TextUtils.isEmpty(osVersion)) {
            try {
                osVersion = Build.DISPLAY;
                if(TextUtils.isEmpty(osVersion)){
                    osVersion = "";
                }
                // Keeps the text after the first space, so "XYZ 2.0.0" becomes "2.0.0". A value
                // with no space is kept whole.
                int index = osVersion.indexOf(" ");
                if(index != -1){
                    osVersion = osVersion.substring(index + 1);
                }
            }catch (Exception e){
                osVersion = "";
            }
        }
        return osVersion;
    }

    /**
     * Cached after the first non-empty read. Truncation keeps at most 40 characters, so a
     * 50-character Build.MODEL keeps only its first 40.
     */
    public static String getModel() {
        if (TextUtils.isEmpty(model)) {
            model = truncate(Build.MODEL, 40);
        }
        return model;
    }

    private static String truncate(String s, int maxLength) {
        try {
            if (s != null && s.length() > maxLength)
                s = s.substring(0, maxLength);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public static String getCpuModel() {
        // The config value defaults to "0". Unless a remote value is present and differs from "0",
        // the method returns "" without reading the file.
        boolean cpuModel = TextUtils.equals(PerfMonitorConfig.getConfigValue("performanceReporter", "cpuModel", "key", "0"), "0");
        if (cpuModel)
            return "";
        String hard = Build.HARDWARE;
        InputStream is = null;
        BufferedReader bReader = null;
        try {
            String line;
            Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            is = pp.getInputStream();
            bReader = new BufferedReader(new InputStreamReader(is));
            // the first "Hardware" line wins
            while ((line = bReader.readLine()) != null) {
                if (line.contains("Hardware")) {
                    // If the matched line has no colon, the index throws, the catch runs and hard
                    // keeps Build.HARDWARE. Otherwise the trimmed text after the first colon is
                    // used.
                    String hrd = line.split(":")[1].trim();
                    hard = hrd;
                    break;
                }
            }
            bReader.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing again here covers the exception path; on success the explicit closes above
            // have already run.
            try {
                if (bReader != null) {
                    bReader.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException ie) {
            }
        }
        return hard;
    }

    private static PackageInfo getPackageInfo() {
        try {
            return JDPerformance.getApplication().getPackageManager().getPackageInfo(JDPerformance.getApplication().getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 0 doubles as the "not loaded" marker, so a missing PackageInfo leaves 0 and the lookup is
     * repeated on every call.
     */
    public static int getVersionCode() {
        if (versionCode == 0) {
            PackageInfo packageInfo = getPackageInfo();
            versionCode = packageInfo == null ? 0 : packageInfo.versionCode;
        }
        return versionCode;
    }

    /**
     * Uses the same lazy pattern as the version code, with "" as the marker for "not loaded".
     */
    public static String getVersionName() {
        if (TextUtils.isEmpty(versionName)) {
            PackageInfo packageInfo = getPackageInfo();
            versionName = packageInfo == null ? "" : packageInfo.versionName;
        }
        return versionName;
    }

    /**
     * Returns false until initInfo is assigned.
     */
    public static boolean isDebug(){
        return initInfo != null && initInfo.debug;
    }

}
