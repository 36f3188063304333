package com.weltetia.jdma.bean.upload.result;

/**
 * 上报失败信息
 */
public class ErrorInfo {
}
