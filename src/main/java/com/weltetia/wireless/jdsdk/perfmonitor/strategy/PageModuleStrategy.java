/*
 * Builds the page module grouping filter from the strategy entity fetched with "11" and "1". The
 * constructor reads the launchOptimize setting. It then either parses the entity at once or hands
 * loadConfig to the JDMARecordThread executor. loadConfig fills the inherited enabled flag and
 * modulePages map, which ReportFilter and ReportTypeStrategy then query. When loading runs on the
 * executor, those fields keep their defaults until it finishes.
 */
package com.weltetia.wireless.jdsdk.perfmonitor.strategy;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.weltetia.sdk.perfmonitor.PerfMonitorConfig;
import com.weltetia.jdma.iml.JDMARecordThread;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import performance.jd.jdreportperformance.JDReportInterface;
import performance.jd.jdreportperformance.entity.StategyEntity;

/**
 *  页面module聚类策略
 */
public class PageModuleStrategy extends ReportTypeStrategy {

    public PageModuleStrategy(Context context) {
        boolean is_optimize = false;
        // Any launchOptimize value other than "0" moves loading off the calling thread.
        String s = PerfMonitorConfig.getConfigValue("performanceReporter", "launchOptimize", "key", "0");
        if(!TextUtils.equals(s, "0")){
            is_optimize = true;
        }
        if(!is_optimize){
            loadConfig(context);
        }else{
            JDMARecordThread.getInstance().execute(() -> loadConfig(context));
        }
    }

    private void loadConfig(Context context) {
        // A null entity leaves filtering off and modulePages null.
        StategyEntity configEntity = JDReportInterface.getEntity(context.getApplicationContext(), "11", "1");
        if (configEntity == null) {
            return;
        }
        try {
            // Only an entity whose ret is "1" with a non-empty param is parsed. A JSONException
            // anywhere is swallowed, keeping whatever was assigned before it.
            if (!TextUtils.isEmpty(configEntity.param) && "1".equals(configEntity.ret)) {
                JSONObject config = new JSONObject(configEntity.param);
                this.enabled = "1".equals(config.getString("type"));
                if (config.has("module")) {
                    JSONObject modules = config.getJSONObject("module");
                    if (modules.length() > 0) {
                        this.modulePages = new ArrayMap<>();
                        Iterator<String> keysItr = modules.keys();
                        while (keysItr.hasNext()) {
                            String module = keysItr.next();
                            JSONObject info = modules.getJSONObject(module);
                            // The module name doubles as the page unless "page" is given, e.g.
                            // {"home":{"switch":"1"}} maps home to home.
                            String page = module;
                            if (info.has("page")) {
                                page = info.getString("page");
                            }
                            // Modules whose switch is not "1" are left out, so a module object
                            // with every switch off yields an empty but non-null map.
                            if ("1".equals(info.getString("switch"))) {
                                this.modulePages.put(module, page);
                            }
                        }
                    }
                }
            }
        } catch (JSONException ignored) {
        }
    }
}
