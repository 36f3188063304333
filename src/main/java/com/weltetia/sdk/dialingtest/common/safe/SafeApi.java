package com.weltetia.sdk.dialingtest.common.safe;

/**
 * 隐私合规接口，由接入方提供：代为获取网络类型
 */
public interface SafeApi {

    /**
     * DialingTestManager prefers this over its own lookup when set.
     */
    String getNetworkType();
}
