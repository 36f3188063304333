package com.jd.sentry.performance.activity.report;

/**
 * 页面性能采样结果，由采样责任链填写
 */
public class PerformanceReport {
    /** 系统整体cpu使用率 */
    public int cpuPercent;
    /** app的cpu使用率 */
    public int appCpuPercent;
    /**
     * Fields the sampling chain does not fill keep Java's default of 0.
     */
    public long maxMemoryMb;
    public long usedMemoryMb;
    public int threadCount;
    /** 最近一次采样间隔内的帧率 */
    public int fps;
}
