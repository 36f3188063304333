package com.fenlaza.restructure.utils.business;

import android.app.Application;

import com.fenlaza.main.utils.DeviceIdUtil;

/**
 * 同意隐私政策后缓存的设备信息
 */
public class CacheDataUtils {
    /**
     * Empty until init runs.
     */
    private static String androidId = "";

    public static void init(Application application) {
        androidId = DeviceIdUtil.getAndroidId(application);
    }

    /**
     * Never returns null. A null id becomes "".
     */
    public static String getAndroidId() {
        return androidId == null ? "" : androidId;
    }
}
