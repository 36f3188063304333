/*
 * Static helpers that pull an address out of a socket-address string, the host out of a URL
 * string, and decoded query parameters out of a URL. The first two return an empty string instead
 * of throwing.
 */
package com.jd.sentry.performance.network.instrumentation;

import android.text.TextUtils;

import com.jd.sentry.util.Log;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlUtils {


    /**
     * Uses the part after "/" only when splitting gives exactly two parts, and cuts it at the
     * first ":". So "name/addr:443" becomes "addr", "/addr" becomes "addr", and "name/" becomes
     * "", because split drops trailing empty parts.
     */
    public static String getIpAddress(Serializable address) {
        if (address == null) {
            return "";
        }

        try {
            String ip[] = address.toString().split("/");
            if (ip != null && ip.length == 2 && !TextUtils.isEmpty(ip[1])) {
                if (ip[1].contains(":")) {
                    return ip[1].split(":")[0];
                }
                return ip[1];
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Returns "" for null or unparseable input, and logs only when both log switches are on.
     */
    public static String getHostFromUrl(String url) {
        if (url == null) {
            return "";
        }
        try {
            URL urlObj = new URL(url);
            return urlObj.getHost();
        } catch (Exception e) {
            if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
                Log.e("getHostFromUrl is error:" + e.getMessage() + ", url:" + url);
            }
        }
        return "";
    }

    /**
     * Keeps first-seen order. Parts without "=" are skipped, and a repeated key keeps its last
     * value: "a=1&b&a=2" gives {a=2}.
     */
    public static Map<String,String> getQueryParams(URL url) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        String anchor = url.getQuery();
        if(!TextUtils.isEmpty(anchor)) {
            String[] parameters = anchor.split("&");
            for (String parameter : parameters) {
                int equals = parameter.indexOf("=");
                if (equals >= 0) {
                    params.put(URLDecoder.decode(parameter.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(parameter.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return params;
    }
}
