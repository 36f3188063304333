/*
 * Returns an already known UUID before anything is generated: the cached "uuid" entry, or else an
 * "imei-mac" string built from cached parts. A value that passes UuidUtils.isValid is returned as
 * valid. An invalid value is still reused unless the request asks to regenerate. In that case, or
 * when nothing is cached, the next interceptor runs.
 */
package com.weltetia.sdk.uuid.interceptors;

import android.text.TextUtils;

import com.weltetia.sdk.uuid.Interceptor;
import com.weltetia.sdk.uuid.RealChain;
import com.weltetia.sdk.uuid.Request;
import com.weltetia.sdk.uuid.UuidCache;
import com.weltetia.sdk.uuid.UuidLog;
import com.weltetia.sdk.uuid.UuidResult;
import com.weltetia.sdk.uuid.UuidUtils;

public final class CacheInterceptor implements Interceptor {
    @Override
    public final UuidResult intercept(Chain chain) {
        UuidLog.log("Enter CacheInterceptor intercept()");
        RealChain realChain = (RealChain) chain;
        Request request = realChain.request;
        UuidCache.prepare(request);
        // The slot is initialised after prepare and before any cache read.
        request.initSlot();

        // This reads the cache map directly, while the imei and mac lookups below go through
        // get().
        String uuidByCache = UuidCache.getInstance().cache.get("uuid");
        if (TextUtils.isEmpty(uuidByCache)) {
            String imei = UuidCache.getInstance().get("imei");
            String mac = UuidCache.getInstance().get("mac");
            if (!TextUtils.isEmpty(imei) && !TextUtils.isEmpty(mac)) {
                // Both parts must be non-empty; for example, imei "123" and mac "ab" give
                // "123-ab".
                uuidByCache = String.format("%s-%s", imei, mac);
            }
        }
        final UuidResult uuidResult;
        if (!TextUtils.isEmpty(uuidByCache)) {
            if (UuidUtils.isValid(uuidByCache)) {
                // The constructor argument records whether the value passed validation, while flag
                // is true for both cached outcomes.
                uuidResult = new UuidResult(true);
                uuidResult.value = uuidByCache;
                uuidResult.flag = true;
                return uuidResult;
            } else {
                if (!request.shouldReGenerate()) {
                    // reuse the cached value unless the request asks for a new one
                    uuidResult = new UuidResult(false);
                    uuidResult.value = uuidByCache;
                    uuidResult.flag = true;
                    return uuidResult;
                } else {
                    return realChain.proceed();
                }
            }
        }
        return realChain.proceed();
    }
}
