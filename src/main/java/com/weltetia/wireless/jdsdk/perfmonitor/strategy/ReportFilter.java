/*
 * Holds the enabled flag and page collections that the strategy subclasses fill from config, and
 * answers page-level report questions from them.
 */
package com.weltetia.wireless.jdsdk.perfmonitor.strategy;

import java.util.List;
import java.util.Map;

/**
 * 过滤策略
 */
public class ReportFilter {

    boolean enabled;
    List<String> excludedPages;
    Map<String, String> modulePages;


    /**
     *  是否过滤page
     */
    public boolean shouldReport(String page) {
        // Excluded pages are rejected first. Otherwise a page passes when filtering is enabled or
        // when it is one of the module map's values, not its keys.
        if (page == null) {
            return false;
        }
        if (excludedPages != null) {
            for (String pageCls : excludedPages) {
                if (page.equals(pageCls)) {
                    return false;
                }
            }
        }
        return enabled || (modulePages != null && modulePages.containsValue(page));
    }

    /**
     *  查找聚合模块配置
     */
    public boolean matchesPage(String module, String page) {
        if(module == null) return false;
        if (page == null) {return false;}
        if (modulePages == null) {return false;}
        // Looks up by module key, so the page must equal the value that module maps to.
        String pageCls = modulePages.get(module);
        if (pageCls == null) {return false;}
        return pageCls.equals(page);
    }
}
