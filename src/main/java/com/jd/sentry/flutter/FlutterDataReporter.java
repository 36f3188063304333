/*
 * Turns JSON objects sent from the Flutter side into page and startup reports. Each object is
 * enriched with type, channel and data-type fields plus derived timestamps before it is handed on.
 * Page data also gets current CPU, memory and thread samples and goes straight to the config's
 * page strategy. Startup data goes through the FlutterStartupReporter singleton, which forwards it
 * at most once.
 */
package com.jd.sentry.flutter;

import com.jd.sentry.Configuration;
import com.jd.sentry.Sentry;
import com.jd.sentry.performance.activity.core.sample.CpuSampler;
import com.jd.sentry.performance.activity.core.sample.MemorySampler;
import com.jd.sentry.performance.activity.core.sample.ThreadSampler;
import com.jd.sentry.performance.activity.report.PerformanceReport;
import com.jd.sentry.strategy.ReportStrategy;
import com.jd.sentry.util.Log;
import com.jd.sentry.util.TimeUtil;

import org.json.JSONObject;

public class FlutterDataReporter {

    /**
     * The samplers are instance fields, so every page report made through one reporter reuses the
     * same CPU and memory sampler objects.
     */
    CpuSampler cpuCollector = new CpuSampler();
    MemorySampler memoryCollector = new MemorySampler();

    public void reportPageData(JSONObject obj) {
        try {
            // Page reports are dropped, with a log line, until Sentry is initialized or while the
            // page strategy is disabled.
            if (!Sentry.hasInitilize()) {
                Log.i("shooter is not initialized, skip reportPageData ~");
                return;
            }

            ReportStrategy strategy = Sentry.getSentryConfig().getFlutterPageStrategy();
            if (!strategy.isEnabled()) {
                Log.i("flutter page report not enabled");
                return;
            }

            // A fresh report object collects the current CPU and memory readings, and those values
            // are then copied into the JSON.
            PerformanceReport report = new PerformanceReport();
            cpuCollector.collect(report);
            memoryCollector.collect(report);

            // if the common fields cannot be written, the timing fields are skipped as well
            try {
                obj.put("typeId", "11");
                obj.put("chId", "1");
                obj.put("dataType", Configuration.DATA_TYPE_FLUTTER_PAGE);
                obj.put("cpuAppRate", report.appCpuPercent);
                obj.put("cpuTotalRate", report.cpuPercent);
                obj.put("memoryMax", report.maxMemoryMb);
                obj.put("memoryUsed", report.usedMemoryMb);
                obj.put("threadNum", ThreadSampler.countThreads());

                try {
                    // The start time is worked back from the load duration. With now = 10000 and
                    // loadTime = 300, start becomes "9700" and renderFinish becomes "10000". A
                    // value that optLong cannot read as a number is taken as 0.
                    if (obj.has("loadTime")) {
                        long load = obj.optLong("loadTime");
                        long now = System.currentTimeMillis();
                        obj.put("start", String.valueOf((now - load)));
                        obj.put("renderFinish", String.valueOf(now));
                    }
                } catch (Exception e) {
                }

                try {
                    obj.put("occurTime", TimeUtil.getTime());
                } catch (Exception e) {
                }
            } catch (Exception e) {

            }

            // This runs even when some fields failed to be written, so a partly filled object is
            // still reported.
            strategy.report(obj);
        } catch (Throwable t) {
            Log.e(t);
        }
    }


    /**
     * Startup data is not gated on initialization here; FlutterStartupReporter does that checking.
     * If totalCost = 1500 and now = 20000, launchStart is "18500", and launchEnd and
     * cacheHomeAppear are both "20000". A null obj is passed on unchanged.
     */
    public void reportStartupData(JSONObject obj) {
        try {
            try {
                if (obj != null) {
                    obj.put("typeId", "25");
                    obj.put("chId", "1");
                    obj.put("dataType", Configuration.DATA_TYPE_FLUTTER_START_UP);


                    if (obj.has("totalCost")) {
                        long totalDuration = obj.optLong("totalCost");
                        long end = System.currentTimeMillis();
                        long start = end - totalDuration;


                        obj.put("launchStart", String.valueOf(start));
                        obj.put("launchEnd", String.valueOf(end));
                        obj.put("cacheHomeAppear", String.valueOf(end));
                        obj.put("launchType", "0");
                    }

                    obj.put("occurTime", TimeUtil.getTime());
                }
            } catch (Exception e) {
            }

            // Called even when enrichment failed or obj was null; the reporter itself decides
            // whether anything is sent.
            FlutterStartupReporter.getInstance().reportStartup(obj);
        } catch (Throwable e) {
            Log.e(e);
        }
    }
}
