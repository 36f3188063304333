/*
 * Maps a page to a monitor type from the inherited filter state.
 */
package com.weltetia.wireless.jdsdk.perfmonitor.strategy;

import com.weltetia.wireless.jdsdk.perfmonitor.lifecycle.BaseMonitor;

/**
 * 上报类型策略
 */
public class ReportTypeStrategy extends ReportFilter {

    /**
     *  获取上报类型策略
     */
    public BaseMonitor.Type resolveType(String page) {
        // When enabled, any page outside the module map, even an excluded one, gets AUTO.
        // Otherwise STARTUP if shouldReport passes, else null.
        if (this.enabled && (this.modulePages == null || !this.modulePages.containsValue(page))) {
            return BaseMonitor.Type.AUTO;
        }
        return this.shouldReport(page) ? BaseMonitor.Type.STARTUP : null;
    }
}
