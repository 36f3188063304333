package com.weltetia.jdma.common.utils;

/**
 * JDMA全局状态
 */
public class SdkConfig {

    // 停止请求与上报
    public static volatile boolean isStopped = false;

    // 上报超时时间（毫秒），0为不限
    public static volatile long timeoutInterval = 0;
}
