package com.weltetia.sdk.dialingtest.common.ma;

/**
 * 拨测数据上传工具，由接入方提供
 */
public interface IReporterFactory {

    /**
     * 上传一次拨测结果
     *
     * @param result 拨测结果（json）
     */
    void report(String result);
}
