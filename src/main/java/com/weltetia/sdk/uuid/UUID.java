package com.weltetia.sdk.uuid;

import android.content.Context;

import com.weltetia.sdk.uuid.interceptors.AndroidIdInterceptor;
import com.weltetia.sdk.uuid.interceptors.CacheInterceptor;

import java.util.Arrays;

/**
 * 设备uuid：缓存 -> Android ID -> 生成，新得到的uuid保存在本地
 */
public final class UUID {

    /**
     * Synchronized so that two callers cannot both reach the generator and then save different
     * ids.
     */
    public static synchronized String readDeviceUUIDBySync(Context context) {
        Request request = new Request(context, false);
        // Order matters: cache first, then Android ID, and generation only at the end of the
        // chain.
        UuidResult result = new RealChain(Arrays.asList(new CacheInterceptor(), new AndroidIdInterceptor()), 0, request).proceed();
        // Only new results are written. apply() saves in the background, and the in-memory cache
        // answers reads until then.
        if (!result.flag) {
            UuidCache.getInstance().cache.put("uuid", result.value);
            request.getContext().getSharedPreferences(Request.SLOT, Context.MODE_PRIVATE).edit().putString("uuid", result.value).apply();
        }
        UuidLog.log("uuid: " + result.value);
        return result.value;
    }
}
