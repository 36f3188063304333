package com.weltetia.jdma.bean.report;

/**
 * 上报数据
 */
public class ReportBean {
}
