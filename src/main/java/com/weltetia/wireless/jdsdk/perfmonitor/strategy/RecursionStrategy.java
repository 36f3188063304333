/*
 * Reads the recursion strategy entity fetched with "11" and "6" synchronously in the constructor.
 * It sets the inherited enabled flag and delivers a RecursionConfig to the listener.
 */
package com.weltetia.wireless.jdsdk.perfmonitor.strategy;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import performance.jd.jdreportperformance.JDReportInterface;
import performance.jd.jdreportperformance.entity.StategyEntity;

/**
 *  递归策略
 */
public class RecursionStrategy extends ReportFilter {

    public RecursionStrategy(Context context, RecursionListener listener) {
        StategyEntity configEntity = JDReportInterface.getEntity(context.getApplicationContext(), "11", "6");
        // With no entity the listener is never called and enabled stays false.
        if (configEntity == null) {
            return;
        }
        // Defaults are recursiveLevel 1, reportDuration 7 and reportAll 0. They reach the listener
        // unchanged when param is empty or ret is not "1".
        RecursionConfig config = new RecursionConfig(1, 7);
        try{
            if (!TextUtils.isEmpty(configEntity.param) && "1".equals(configEntity.ret)) {
                JSONObject jsonObject = new JSONObject(configEntity.param);
                this.enabled = "1".equals(jsonObject.getString("type"));
                config.parse(jsonObject);
            }
        }catch (JSONException ignored){
        }
        if(listener != null) {
            listener.onConfig(config);
        }
    }

    /**
     *  递归策略配置
     */
    public static class RecursionConfig {
        /**
         *  递归阈值
         */
        public int recursiveLevel;
        /**
         * 层级重复上报时间间隔
         */
        public int reportDuration;
        /**
         *  是否上报所有递归层级
         */
        public int reportAll = 0;

        RecursionConfig(int recursiveLevel, int reportDuration) {
            this.recursiveLevel = recursiveLevel;
            this.reportDuration = reportDuration;
        }

        /**
         * Fields are assigned in order. A missing "reportDuration" therefore throws after
         * recursiveLevel is already overwritten, and the constructor swallows that and still
         * delivers this partly parsed config.
         */
        void parse(JSONObject config) throws JSONException{
            this.recursiveLevel = config.getInt("recursiveLevel");
            this.reportDuration = config.getInt("reportDuration");
            this.reportAll = config.getInt("reportAll");
        }
    }

    /**
     *  配置回调
     */
    public interface RecursionListener {
        /**
         *  得到配置
         */
        void onConfig(RecursionConfig recursionConfig);
    }
}
