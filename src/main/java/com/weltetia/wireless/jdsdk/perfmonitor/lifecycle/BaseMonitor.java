package com.weltetia.wireless.jdsdk.perfmonitor.lifecycle;

import com.jd.amon.sdk.JdBaseReporter.ReportSdk;
import com.weltetia.sdk.perfmonitor.PerfMonitorConfig;
import com.weltetia.sdk.perfmonitor.entity.ExtraParamEntity;
import com.weltetia.wireless.jdsdk.perfmonitor.device.DeviceInfo;
import com.weltetia.wireless.jdsdk.perfmonitor.device.NetworkUtil2;
import com.weltetia.wireless.jdsdk.perfmonitor.device.PerfLog;
import com.weltetia.wireless.jdsdk.perfmonitor.strategy.ReportFilter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import performance.jd.jdreportperformance.JDPerformance;

/**
 * 页面监控基类：记录页面各阶段时间点，启动阶段结束时上报
 */
public class BaseMonitor<S extends ReportFilter> {

    /**
     * 上报类型：AUTO 自动上报，STARTUP 需标记启动完成
     */
    public enum Type {AUTO, STARTUP}

    /**
     * 页面阶段
     */
    public enum Phase {STARTUP}

    /**
     * 当前页面的上报数据
     */
    public static class PageEntity {
        public String page;
        public String prePage;
        public long startTime;
        public JSONObject ext;
        public Map<String, Long> timePoints = new LinkedHashMap<>();
    }

    /**
     * 上一个页面
     */
    public static class PrevPage {
        public String name;
        public String ext;
        public long time;
    }

    protected PerfMonitorConfig pmConfig;
    protected S strategy;
    protected PageEntity entity;
    protected PrevPage prevPage;
    protected long startTimeMillis;
    protected long endTimeMillis;

    public BaseMonitor(PerfMonitorConfig pmConfig) {
        this.pmConfig = pmConfig;
    }

    /**
     * False until a subclass sets strategy.
     */
    public boolean shouldReport(String pageKey) {
        return strategy != null && strategy.shouldReport(pageKey);
    }

    public boolean isMonitoring(String pageKey) {
        // False when no page has started or the key is null.
        return entity != null && pageKey != null && pageKey.equals(entity.page);
    }

    /**
     * Replaces any earlier entity and drops its unreported time points. prePage is not set here.
     */
    public void startMonitoring(String pageKey) {
        entity = new PageEntity();
        entity.page = pageKey;
        startTimeMillis = entity.startTime = System.currentTimeMillis();
        endTimeMillis = 0;
    }

    /**
     * 离开页面：记为下一页面的前页
     */
    public void stopMonitoring() {
        // endTimeMillis is updated even when there is no entity, but prevPage changes only if a
        // page was being watched.
        endTimeMillis = System.currentTimeMillis();
        if (entity != null) {
            prevPage = new PrevPage();
            prevPage.name = entity.page;
            // ext is copied as text, so later edits to the old JSON do not reach prevPage.
            prevPage.ext = entity.ext == null ? null : entity.ext.toString();
            prevPage.time = endTimeMillis;
        }
    }

    /**
     * 阶段结束；启动阶段首次结束时上报页面
     */
    public void finishPhase(Phase phase) {
        // Each phase is recorded once, so a repeated call keeps the first time and does not report
        // again. clearPhase removes the mark so the phase can finish again.
        if (entity == null || entity.timePoints.containsKey(phase.name())) {
            return;
        }
        entity.timePoints.put(phase.name(), System.currentTimeMillis());
        if (phase == Phase.STARTUP) {
            // Runs before the map is built, because the map reads entity fields that subclasses
            // may fill.
            fillReportEntity();
            HashMap<String, String> data = new HashMap<>();
            // typeId is copied to dataType in report() and is also passed as the send type.
            data.put("typeId", "11");
            data.put("chId", "1");
            data.put("page", entity.page);
            data.put("prePage", entity.prePage == null ? "" : entity.prePage);
            data.put("startTime", String.valueOf(entity.startTime));
            data.put("timePoints", new JSONObject(entity.timePoints).toString());
            data.put("ext", entity.ext == null ? "{}" : entity.ext.toString());
            report(data);
        }
    }

    public void clearPhase(Phase phase) {
        if (entity != null) {
            entity.timePoints.remove(phase.name());
        }
    }

    /**
     * 上报前补充数据，子类覆盖
     */
    public void fillReportEntity() {
    }

    public void reset() {
        entity = null;
        startTimeMillis = 0;
        endTimeMillis = 0;
    }

    /**
     * Overwrites an earlier time with the same name. A mark named "STARTUP" makes finishPhase skip
     * that phase and not report it.
     */
    public void mark(String name) {
        if (entity != null) {
            entity.timePoints.put(name, System.currentTimeMillis());
        }
    }

    /**
     * Only key and value are stored. Nothing happens before startMonitoring.
     */
    public void addExtraParam(String key, int id, String value, ExtraParamEntity extra) {
        if (entity == null) {
            return;
        }
        try {
            if (entity.ext == null) {
                entity.ext = new JSONObject();
            }
            entity.ext.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 补充设备信息后经上报通道发送
     */
    public static void report(HashMap<String, String> data) {
        // When reporting is off or closed, nothing is added to the map and nothing is sent.
        if (!DeviceInfo.reportingEnabled || DeviceInfo.isReportingClosed()) {
            return;
        }
        data.put("model", DeviceInfo.getModel());
        data.put("cpuModel", DeviceInfo.getCpuModel());
        data.put("osVersion", DeviceInfo.getOsVersion());
        data.put("appVersion", DeviceInfo.getVersionName());
        data.put("accountId", DeviceInfo.getAccountId());
        data.put("mode", DeviceInfo.getReportMode());
        data.put("net", NetworkUtil2.updateNetworkType(JDPerformance.getApplication()));
        data.put("occurTime", String.valueOf(System.currentTimeMillis()));
        // Both fields come from the caller's map, so typeId must be set before this call.
        data.put("dataType", data.get("typeId"));
        // Built after every field is added, so the logged JSON and the sent JSON are the same.
        JSONObject json = new JSONObject(data);
        PerfLog.logPerf(data.get("chId"), json.toString());
        ReportSdk.getReportsdk().sendData(json, "", data.get("typeId"));
    }
}
