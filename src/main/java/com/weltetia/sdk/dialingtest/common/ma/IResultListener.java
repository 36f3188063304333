package com.weltetia.sdk.dialingtest.common.ma;

/**
 * 诊断结果监听器
 */
public interface IResultListener {

    /**
     * @param result 诊断结果（json）
     */
    void onResult(String result);
}
