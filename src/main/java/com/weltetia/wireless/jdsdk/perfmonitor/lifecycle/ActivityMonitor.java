/*
 * Monitors one activity page at a time. The page key from PageKeyUtil drives the strategy lookup
 * and the inherited monitoring calls. A soft reference to the last created activity lets
 * startupFor end the startup phase only for that activity. fillReportEntity copies the previous
 * page's data into the report.
 */
package com.weltetia.wireless.jdsdk.perfmonitor.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.weltetia.sdk.perfmonitor.PerfMonitorConfig;
import com.weltetia.wireless.jdsdk.perfmonitor.strategy.PageModuleStrategy;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

public class ActivityMonitor extends BaseMonitor<PageModuleStrategy> {

    private SoftReference<Activity> activityRef;

    public ActivityMonitor(Context context, PerfMonitorConfig pmConfig) {
        super(pmConfig);
        // 初始化页面化策略判断与统计
        strategy = new PageModuleStrategy(context);
    }


    /**
     * 查询页面状态
     *
     * @param activity activity
     * @return 页面状态
     */
    public BaseMonitor.Type queryPageState(Activity activity) {
        if (strategy == null) {
            return null;
        }
        return ((PageModuleStrategy) strategy).resolveType(PageKeyUtil.getPageKey(activity));
    }

    public boolean bindActivity(Activity activity) {
        return shouldReport(PageKeyUtil.getPageKey(activity));
    }

    public void onActivityCreated(Activity activity) {
        startMonitoring(PageKeyUtil.getPageKey(activity));
        // A soft reference so the monitor does not keep the activity alive; once it is cleared,
        // currentActivity returns null and startupFor no longer matches.
        activityRef = new SoftReference<>(activity);
    }

    private Activity currentActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    public void startupFor(Context context) {
        // This is an identity comparison, so only the exact activity object passed to
        // onActivityCreated ends STARTUP.
        if (currentActivity() == context) {
            finishPhase(BaseMonitor.Phase.STARTUP);
        }
    }


    @Override
    public void fillReportEntity() {
        super.fillReportEntity();
        // 补充前页面信息
        if (entity != null && prevPage != null) {
            // The previous page's ext goes under prePageExt only when it is non-empty. A failed
            // put is logged, and the page name and time are still copied.
            if (!TextUtils.isEmpty(prevPage.ext)) {
                try {
                    if (entity.ext == null) {
                        entity.ext = new JSONObject();
                    }
                    entity.ext.put("prePageExt", prevPage.ext);
                } catch (Exception e) {
                    Log.d("PerfMonitor", e.getMessage());
                }
            }
            entity.prePage = prevPage.name;
            // The entity is stamped with prevPage.time in place of its own start time.
            entity.startTime = prevPage.time;
        }


    }

    @Override
    public void reset() {
        super.reset();
        activityRef = null;
    }

}
