package com.weltetia.lib.light_http_toolkit.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 参数值编码：url安全的base64
 */
public final class ByteCodec {
    private ByteCodec() {
    }

    public static byte[] encode(byte[] data) {
        // URL_SAFE uses '-' and '_' in place of '+' and '/'; NO_WRAP adds no line breaks.
        return Base64.encode(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String toText(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
