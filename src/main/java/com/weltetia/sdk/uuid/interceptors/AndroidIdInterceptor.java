/*
 * Resolves a UUID from the device's Android ID as one link in an interceptor chain. It checks the
 * shared UuidCache first and falls back to BaseInfo.getAndroidId(). It rejects an empty ID, one
 * shorter than 15 characters, or one fixed value. A usable ID is written back into the cache under
 * "androidId" and returned; otherwise the next interceptor in the chain decides.
 */
package com.weltetia.sdk.uuid.interceptors;

import android.text.TextUtils;
import android.util.Log;

import com.weltetia.sdk.baseinfo.BaseInfo;
import com.weltetia.sdk.uuid.Interceptor;
import com.weltetia.sdk.uuid.RealChain;
import com.weltetia.sdk.uuid.Request;
import com.weltetia.sdk.uuid.UuidCache;
import com.weltetia.sdk.uuid.UuidLog;
import com.weltetia.sdk.uuid.UuidResult;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class AndroidIdInterceptor implements Interceptor {
    @Override
    public final UuidResult intercept(Chain chain) {
        UuidLog.log("Enter AndroidIDInterceptor intercept()");
        RealChain realChain = (RealChain) chain;
        Request request = realChain.request;
        // Called before any cache access, as the other interceptor also does, so every
        // getInstance() call below sees a prepared cache.
        UuidCache.prepare(request);

        String androidId;

        androidId = UuidCache.getInstance().get("androidId");
        if (TextUtils.isEmpty(androidId)) {
            request.getContext();
            androidId = "";
            try {
                androidId = BaseInfo.getAndroidId();
                // A rejected ID is reset to empty so the chain proceeds; for example, a
                // 14-character ID fails the length check even if it is non-empty.
                if (TextUtils.isEmpty(androidId) || TextUtils.equals("9774d56d682e549c", androidId) || androidId.length() < 15) {
                    androidId = "";
                }
            } catch (Exception e) {
                // Failures are swallowed and androidId stays empty; the stack trace is printed to
                // the log only when UuidLog.debug is set.
                if (UuidLog.debug) {
                    String stackTrace;
                    try {
                        StringWriter writer = new StringWriter();
                        e.printStackTrace(new PrintWriter(writer));
                        stackTrace = writer.getBuffer().toString();
                    } catch (Throwable t) {
                        stackTrace = "[Logger]: " + t.getMessage();
                    }
                    Log.e("UUID", stackTrace);
                }
            }
        }
        if (!TextUtils.isEmpty(androidId)) {
            // put in cache and return
            UuidCache uuidCache = UuidCache.getInstance();
            if (!TextUtils.isEmpty(androidId) && !TextUtils.isEmpty("androidId")) {
                uuidCache.cache.put("androidId", androidId);
            }
            // Results from here carry flag false, whereas both cached outcomes in CacheInterceptor
            // set flag true.
            final UuidResult uuidResult = new UuidResult(false);
            uuidResult.value = androidId;
            uuidResult.flag = false;
            return uuidResult;
        } else {
            return realChain.proceed();
        }
    }
}
