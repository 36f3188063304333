package com.weltetia.sdk.perfmonitor;

import com.weltetia.wireless.jdsdk.perfmonitor.device.DeviceInfo;

import performance.jd.jdreportperformance.proxycallback.IMobileConfig;

/**
 * 性能监控配置；远程配置经接入方提供的DeviceInfo.mobileConfig查询
 */
public class PerfMonitorConfig {

    /**
     * A missing config or any exception yields defValue, so callers never see an exception.
     */
    public static String getConfigValue(String space, String config, String key, String defValue) {
        IMobileConfig mobileConfig = DeviceInfo.mobileConfig;
        if (mobileConfig == null) {
            return defValue;
        }
        try {
            return mobileConfig.getConfig(space, config, key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }
}
