package com.weltetia.sdk.baseinfo;

/**
 * 用户是否已同意隐私协议，未同意前不读取设备信息
 */
public interface IPrivacyCheck {
    /**
     * Queried on every BaseInfo getter call.
     */
    boolean isUserAgreed();
}
