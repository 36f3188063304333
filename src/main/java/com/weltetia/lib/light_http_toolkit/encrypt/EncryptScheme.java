/*
 * Picks the Encryptor implementation from the config's scheme number.
 */
package com.weltetia.lib.light_http_toolkit.encrypt;

import com.weltetia.lib.light_http_toolkit.http.SdkConfig;

public class EncryptScheme {
    public static final int GATEWAY_SCHEME = 1;
    public static final int MPAAS_SERVER_SCHEME = 2;

    public static Encryptor createEncryptor(SdkConfig sdkConfig) {
        // Only MPAAS_SERVER_SCHEME (2) selects ParamEncryptor; GATEWAY_SCHEME (1) and any other
        // value fall through to PhcEncryptor.
        if (sdkConfig.getEncryptScheme() == EncryptScheme.MPAAS_SERVER_SCHEME) {
            return new ParamEncryptor(sdkConfig);
        } else {
            return new PhcEncryptor(sdkConfig.getSensitiveParams());
        }
    }
}
