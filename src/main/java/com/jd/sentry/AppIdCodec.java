package com.jd.sentry;

/**
 * 上报用的 appId，原样使用
 */
class AppIdCodec {
    static String encode(String appId) {
        // Null becomes ""; any other value is returned unchanged.
        return appId == null ? "" : appId;
    }
}
