/*
 * Chains samplers in a singly linked list; each link writes its own metrics into a shared
 * PerformanceReport, and collectWithNext walks the chain from any link.
 */
package com.jd.sentry.performance.activity.core.sample;

import com.jd.sentry.performance.activity.report.PerformanceReport;

/**
 * 责任链模式定义采集处理流程。
 */
public abstract class ChainSampler {

    protected ChainSampler next;

    /**
     * 连接责任链下一个采集Sampler。
     */
    public void collect(ChainSampler next) {
        this.next = next;
    }

    /**
     * 当前按顺序调用（不包含后继采集方法）。
     */
    public abstract void collect(PerformanceReport report);

    /**
     * 递归整个责任链的所有采集方法，追加到性能报告中。
     */
    public void collectWithNext(PerformanceReport report) {
        if (next != null) {
            next.collectWithNext(report);
        }

        // This runs after all successors, so the last link fills the report first and this link
        // fills it last.
        this.collect(report);
    }
}
