package com.weltetia.wireless.jdsdk.perfmonitor.crypto;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 字符串编码：utf-8字节的url安全base64
 */
public class StringEncryptor {

    /**
     * Null and empty both give "". URL_SAFE uses - and _ instead of + and /, NO_WRAP keeps one
     * line, padding stays: "a" becomes "YQ==".
     */
    public static String encrypt(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
