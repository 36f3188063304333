/*
 * Returns the device identifier and caches it for the process. It checks memory first, then an
 * encoded SharedPreferences entry; if neither holds a value, it fetches the Android ID through
 * CoreInfo, encodes it and saves it.
 */
package com.weltetia.sdk.baseinfo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jd.android.sdk.coreinfo.CoreInfo;

/**
 * aid辅助类
 */
public final class AidHelper {
    public static String aid;

    /**
     * 获取aid号
     *
     * @param context 上下文
     * @return aid
     */
    public static synchronized String getAid(Context context) {
        if (aid != null) {
            return aid;
        }
        // 键名与值均以编码形式保存
        String keyName = StringCodec.encode("aid");
        SharedPreferences preferences = context.getSharedPreferences("mpaas_baseinfo", Context.MODE_PRIVATE);
        String encodedAid = preferences.getString(keyName, "");
        // An empty stored string counts as absent, so the ID is fetched again.
        if (TextUtils.isEmpty(encodedAid)) {
            aid = CoreInfo.Device.getAndroidId(context);
            encodedAid = StringCodec.encode(aid);
            // commit writes synchronously, so the value is stored before the method returns.
            preferences.edit().putString(keyName, encodedAid).commit();
        } else {
            aid = StringCodec.decode(encodedAid);
        }
        return aid;
    }
}
