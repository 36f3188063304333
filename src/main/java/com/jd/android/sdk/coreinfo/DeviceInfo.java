package com.jd.android.sdk.coreinfo;

import android.content.Context;
import android.provider.Settings;

import com.jd.android.sdk.coreinfo.util.CommonUtil;
import com.jd.android.sdk.coreinfo.util.Logger;

public final class DeviceInfo {

    private static final String TAG = "CoreInfo.Device";
    public static String manufacturer = "";

    public static String getAndroidId(Context context) {
        try {
            // A null ANDROID_ID becomes "". Any failure is logged and also yields "".
            return CommonUtil.ensureNotEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Throwable e) {
            Logger.e(TAG, "", e);
        }
        return "";
    }
}
