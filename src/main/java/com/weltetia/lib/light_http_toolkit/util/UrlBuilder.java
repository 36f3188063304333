package com.weltetia.lib.light_http_toolkit.util;

import android.net.Uri;

import java.util.Map;
import java.util.TreeMap;

public final class UrlBuilder {
    private UrlBuilder() {
    }

    /**
     * Keys sorted as in SignUtils; only values are percent-encoded and sign is always last.
     * Example: {b="x y", a="1"} with sign "s" gives "a=1&b=x%20y&sign=s".
     */
    public static String build(Map<String, String> params, String sign) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            sb.append(entry.getKey()).append('=').append(Uri.encode(entry.getValue())).append('&');
        }
        return sb.append("sign=").append(sign).toString();
    }
}
