/*
 * Builds a map from tab container names to the fragment class names to watch. It uses the strategy
 * entity fetched with "11" and "1", reading its "tab_module" section. A launchOptimize value other
 * than "0" moves loadConfig onto the JDMARecordThread executor, so tabFragments and enabled may
 * still be unset right after construction. shouldReportFragment matches a live fragment by its
 * host activity's class name and its own class name, while isTabModule checks only the keys.
 */
package com.weltetia.wireless.jdsdk.perfmonitor.strategy;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.weltetia.sdk.perfmonitor.PerfMonitorConfig;
import com.weltetia.jdma.iml.JDMARecordThread;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import performance.jd.jdreportperformance.JDReportInterface;
import performance.jd.jdreportperformance.entity.StategyEntity;

/**
 * TabFragment上报策略
 */
public class TabFragmentStrategy extends ReportFilter {

    /**
     *  tab模块对应的fragment列表
     */
    private Map<String, List<String>> tabFragments;


    public TabFragmentStrategy(Context context) {
        boolean is_optimize = false;
        String s = PerfMonitorConfig.getConfigValue("performanceReporter", "launchOptimize", "key", "0");
        if(!TextUtils.equals(s, "0")){
            is_optimize = true;
        }
        if(!is_optimize){
            loadConfig(context);
        }else{
            JDMARecordThread.getInstance().execute(() ->{
                loadConfig(context);
            });
        }
    }

    private void loadConfig(Context context) {
        StategyEntity configEntity = JDReportInterface.getEntity(context.getApplicationContext(), "11", "1");
        if (configEntity == null) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(configEntity.param) && "1".equals(configEntity.ret)) {
                JSONObject config = new JSONObject(configEntity.param);
                enabled = "1".equals(config.getString("type"));
                // Without "tab_module" the map stays null, so both query methods return false.
                if (config.has("tab_module")) {
                    JSONObject modules = config.getJSONObject("tab_module");
                    if (modules.length() > 0) {
                        this.tabFragments = new HashMap<>();
                        Iterator<String> keysItr = modules.keys();
                        while (keysItr.hasNext()) {
                            String module = keysItr.next();
                            JSONObject info = modules.getJSONObject(module);
                            // A module is kept only when switched on and carrying a "fragments"
                            // array. An empty array adds no entry, so isTabModule is false for
                            // that module.
                            if ("1".equals(info.getString("switch")) && info.has("fragments")) {
                                JSONArray fragmentsArray = info.getJSONArray("fragments");
                                if (fragmentsArray.length() > 0) {
                                    List<String> fragments = new LinkedList<>();
                                    for (int i = 0; i < fragmentsArray.length(); i++) {
                                        String fragment = fragmentsArray.optString(i);
                                        // Empty names are skipped, so the stored list can end up
                                        // empty.
                                        if (!TextUtils.isEmpty(fragment)) {
                                            fragments.add(fragment);
                                        }
                                    }
                                    // A module whose array holds only empty strings is still
                                    // stored with an empty list, so isTabModule is true for it but
                                    // no fragment matches.
                                    tabFragments.put(module, fragments);
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException ignored) {
        }
    }


    /**
     *  是否有关注此fragment
     */
    public boolean shouldReportFragment(Fragment fragment) {
        // Requires enabling, an attached activity and a non-empty map. getActivity is null once
        // the fragment is detached.
        if (!this.enabled
                || fragment == null
                || fragment.getActivity() == null
                || this.tabFragments == null
                || this.tabFragments.size() == 0) {
            return false;
        }
        // Module keys are compared against the host activity's fully qualified class name. For
        // example, key "com.example.MainActivity" matches fragments in that activity, and the
        // fragment's own class name must then appear in that key's list.
        String container = fragment.getActivity().getClass().getName();
        return this.tabFragments.containsKey(container) && this.tabFragments.get(container).contains(fragment.getClass().getName());
    }

    /**
     *  是否是tab module
     */
    public boolean isTabModule(String module) {
        // Checks keys only, ignoring enabled, so a module stored with an empty list still counts.
        return this.tabFragments != null && this.tabFragments.containsKey(module);
    }
}
