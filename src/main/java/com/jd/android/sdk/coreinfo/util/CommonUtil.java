package com.jd.android.sdk.coreinfo.util;

public final class CommonUtil {

    /**
     * null转为空串
     */
    public static String ensureNotEmpty(String value) {
        // Only null is replaced; an empty string passes through unchanged.
        return value == null ? "" : value;
    }
}
