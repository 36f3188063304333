package com.jd.amon.sdk.JdBaseReporter.callback;

/**
 * 上报通道异常回调
 */
public interface IReportChannelErrorCallback {
    /**
     * Each channel failure arrives as an error code plus its cause.
     */
    void onChannelError(String errorCode, Throwable e);
}
