package com.weltetia.lib.light_http_toolkit.http;

import com.weltetia.lib.lightlog.Logger;

import java.util.ArrayList;
import java.util.Collection;

/**
 * RequestFactoryBuilder设置的网关参数
 */
public final class SdkConfig {
    /**
     * Strings default to empty and the list to empty, not null; logger stays null until assigned.
     */
    String appId = "";
    String secretKey = "";
    String encryptVersion = "";
    String sdkVersion = "";
    String gatewayClient = "";
    int encryptScheme;
    Collection<String> sensitiveParams = new ArrayList<>();
    boolean retryIfServerDecryptFailed;
    Logger logger;
    boolean isDebug;

    public int getEncryptScheme() {
        return encryptScheme;
    }

    /**
     * Returns the live collection, so caller changes affect this config.
     */
    public Collection<String> getSensitiveParams() {
        return sensitiveParams;
    }

    public String getEncryptVersion() {
        return encryptVersion;
    }
}
