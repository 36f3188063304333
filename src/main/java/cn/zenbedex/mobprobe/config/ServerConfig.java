/*
 * Holds the SDK's server settings as static state: a version string, a default base URL that
 * callers may replace, two error-code constants and a builder for the profile URL.
 */
package cn.zenbedex.mobprobe.config;

import android.text.TextUtils;

import cn.zenbedex.mobprobe.util.DecryptUtils;

public class ServerConfig {

    public static final String SDK_VERSION = DecryptUtils.dd("MS4yLjA=");
    /**
     * This field is public and can be changed; getProfileUrl reads it at call time, so setBaseUrl
     * must run before URLs are built for the change to apply.
     */
    public static String baseUrl = DecryptUtils.dd("aHR0cHM6Ly9iaW9wcm9iZS50b25nZHVuLmNu");

    public static final int ERROR_CODE_1 = -0xFFFFEE;
    public static final int ERROR_CODE_2 = -0xFFFFFE;

    public static String getProfileUrl() {
        return baseUrl + DecryptUtils.dd("L2JlaGF2aW9yL3Byb2ZpbGUvYW5kcm9pZC5qc29uP3BhcnRuZXI9");
    }

    public static void setBaseUrl(String baseUrl) {
        // Null or empty input leaves the current base URL in place.
        if (!TextUtils.isEmpty(baseUrl)) {
            ServerConfig.baseUrl = baseUrl;
        }
    }
}
