package com.jd.android.sdk.coreinfo;

import android.content.Context;

/**
 * 设备基础信息对外接口
 */
public final class CoreInfo {

    public static final class Device {

        public static String getAndroidId(Context context) {
            // Through DeviceInfo, this never returns null and never throws.
            return DeviceInfo.getAndroidId(context);
        }
    }
}
