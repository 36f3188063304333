package com.weltetia.lib.light_http_toolkit.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 签名：按key排序的参数值与body拼接后取SHA-256
 */
public final class SignUtils {
    private SignUtils() {
    }

    public static String sign(Map<String, String> params, String body) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders keys so the signature does not depend on the map's iteration order.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        // A null body signs as empty. Example: {b=2, a=1} with body "x" signs "a=1&b=2&x".
        sb.append(body == null ? "" : body);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two lowercase hex chars per byte, so always 64 chars.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
