/*
 * Pairs an SdkConfig with the Encryptor chosen for it, made once in the constructor, plus a
 * mutable counter starting at zero.
 */
package com.weltetia.lib.light_http_toolkit.encrypt;

import com.weltetia.lib.light_http_toolkit.http.SdkConfig;

public final class EncryptContext {

    public final SdkConfig sdkConfig;
    public final Encryptor encryptor;
    public int counter = 0;

    public EncryptContext(SdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
        encryptor = EncryptScheme.createEncryptor(sdkConfig);
    }
}
