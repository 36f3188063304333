package com.weltetia.sdk.baseinfo;

/**
 * 隐私信息调用记录回调
 */
public interface IPrivacyInfoCallback {
    String getUserPin();

    /**
     * appId receives the package name; returning true stores the read along with getUserPin().
     */
    boolean isNeedRecord(String appId, String keyId, String cloudBoxDesc, long saveTime);
}
