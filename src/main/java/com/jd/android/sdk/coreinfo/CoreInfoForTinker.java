/*
 * Lets callers overwrite the OS fingerprint and manufacturer held in static fields of SystemInfo
 * and DeviceInfo.
 */
package com.jd.android.sdk.coreinfo;

/**
 * 设置Tinker使用的系统信息
 */
public class CoreInfoForTinker {

    public static void setOsFingerprint(String fingerprint){
        SystemInfo.osFingerprint = fingerprint;
    }

    public static void setManufacture(String manufacturer){
        DeviceInfo.manufacturer = manufacturer;
    }
}
