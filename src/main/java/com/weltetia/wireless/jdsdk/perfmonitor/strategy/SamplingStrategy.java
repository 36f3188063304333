/*
 * Reads the sampling strategy entity fetched with "11" and "3" in the constructor. It fills the
 * inherited enabled flag and a module map whose keys and values are the same module name, and
 * parses CPU, memory and thread sampling settings. The three SamplingConfig objects start with
 * defaults and reach the listener together even when parsing fails, but only if an entity was
 * returned.
 */
package com.weltetia.wireless.jdsdk.perfmonitor.strategy;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import performance.jd.jdreportperformance.JDReportInterface;
import performance.jd.jdreportperformance.entity.StategyEntity;

/**
 * 采样策略
 */
public class SamplingStrategy extends ReportFilter {

    public SamplingStrategy(Context context, SamplingListener listener) {
        StategyEntity configEntity = JDReportInterface.getEntity(context.getApplicationContext(), "11", "3");
        if (configEntity == null) {
            return;
        }
        // Defaults: CPU interval 5000 with delay 0, memory and thread interval 5000 with delay
        // 1000. Each stays disabled until its switch parses as "1".
        SamplingConfig cpuSamplingConfig = new SamplingConfig(5000, 0);
        SamplingConfig memorySamplingConfig = new SamplingConfig(5000, 1000);
        SamplingConfig threadSamplingConfig = new SamplingConfig(5000, 1000);
        try {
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
                            if ("1".equals(info.getString("switch"))) {
                                // Each module maps to itself, so shouldReport accepts the module
                                // name as the page.
                                this.modulePages.put(module, module);
                            }
                        }
                    }
                }
                // These run in order after the module map. A missing "cpu" object throws and skips
                // memory and thread parsing, leaving them at defaults.
                cpuSamplingConfig.parse(config.getJSONObject("cpu"));
                memorySamplingConfig.parse(config.getJSONObject("memory"));
                threadSamplingConfig.parse(config.getJSONObject("thread"));
            }
        } catch (JSONException ignored) {
        }
        if(listener != null) {
            listener.onConfig(cpuSamplingConfig, memorySamplingConfig, threadSamplingConfig);
        }
    }


    /**
     *  采样配置
     */
    public static class SamplingConfig {
        /**
         * 采样开关
         */
        public boolean enabled = false;
        /**
         * 延时
         */
        public long delay;
        /**
         * 采样间隔
         */
        public long interval;

        SamplingConfig(long interval, long delay) {
            this.interval = interval;
            this.delay = delay;
        }

        void parse(JSONObject config) throws JSONException{
            // Delay and interval are read only when switched on, so a disabled entry keeps the
            // constructor defaults.
            this.enabled = "1".equals(config.getString("switch"));
            if (this.enabled) {
                this.delay = config.getLong("delay");
                this.interval = config.getLong("interval");
            }
        }
    }


    /**
     *  采样回调
     */
    public interface SamplingListener {
        /**
         *  采样配置回调
         */
        void onConfig(SamplingConfig cpu, SamplingConfig memory, SamplingConfig thread);
    }
}
