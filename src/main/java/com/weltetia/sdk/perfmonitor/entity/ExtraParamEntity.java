package com.weltetia.sdk.perfmonitor.entity;

/**
 * 页面附加参数
 */
public class ExtraParamEntity {
}
