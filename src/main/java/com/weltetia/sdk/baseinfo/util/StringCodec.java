package com.weltetia.sdk.baseinfo.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 本地保存字符串时使用的可逆编码
 */
public final class StringCodec {

    /**
     * Plain Base64, not encryption; decode reverses encode. value must not be null.
     */
    public static String encode(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Input that is not valid Base64 throws IllegalArgumentException.
     */
    public static String decode(String value) {
        return new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
