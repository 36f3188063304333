package com.weltetia.wireless.jdsdk.perfmonitor.model;

/**
 * 一条待上报记录
 */
public class ReportRecord {

    private String content;

    /**
     * Content may be null; RecordStore then writes a null content column.
     */
    public ReportRecord(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
