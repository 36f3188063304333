package com.weltetia.jdma.minterface;

/**
 * 设备信息，由接入方提供
 */
public interface JDMABaseInfo {

    /**
     * When base info is set, each value is written into every page view report.
     */
    String getAndroidId();

    String getDeviceBrand();

    String getDeviceModel();

    String getOsVersionName();

    int getOsVersionInt();

    String getScreenSize();

    String getSimOperator();
}
