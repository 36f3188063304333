/*
 * Gathers device storage figures and a directory size tree, and reports them at most once per
 * configured period. The strategy's onConfig callback builds the sampler and the period store, and
 * sets the period length. It then requests storage sizes on the calling thread or on
 * JDMARecordThread, depending on the launchOptimize setting. Results come back through
 * onStorageSizes and onDirsListed, which only cache them. finishMonitoring starts sampling, and
 * reportFileDirSize later sends the cached data and saves the report time, so the period restarts.
 */
package com.weltetia.wireless.jdsdk.perfmonitor.lifecycle;

import android.content.Context;
import android.text.TextUtils;

import com.weltetia.sdk.perfmonitor.PerfMonitorConfig;
import com.weltetia.sdk.perfmonitor.entity.FileDirEntity;
import com.weltetia.jdma.iml.JDMARecordThread;
import com.weltetia.wireless.jdsdk.perfmonitor.sampling.DirSizeSampler;
import com.weltetia.wireless.jdsdk.perfmonitor.storage.PeriodRecorder;
import com.weltetia.wireless.jdsdk.perfmonitor.storage.StorageMonitor;
import com.weltetia.wireless.jdsdk.perfmonitor.strategy.RecursionStrategy;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class FileDirSizeMonitor extends BaseMonitor<RecursionStrategy>
        implements DirSizeSampler.DirListCallback, StorageMonitor.SizeCallback {

    /**
     * 递归的目录集合
     */
    private List<FileDirEntity> fileDirs;


    // 磁盘总大小
    private long totalDeviceSize;
    // 磁盘已使用空间大小
    private long usedDeviceSize;
    // 被测app总大小
    private long totalAppSize;

    private int reportAll;

    private DirSizeSampler fileMonitor;

    /**
     * The report period in days; it stays 7 until onConfig replaces it with config.reportDuration.
     */
    private int periodDays = 7;

    private Context appContext;

    /**
     * Created in onConfig. While it is null, shouldReport relies only on the inherited check and
     * reportFileDirSize sends nothing.
     */
    private PeriodRecorder preferenceStore;


    public FileDirSizeMonitor(Context context, PerfMonitorConfig pmConfig) {
        super(pmConfig);
        appContext = context;
        // 初始化开关与策略
        strategy = new RecursionStrategy(context, new RecursionStrategy.RecursionListener() {
            @Override
            public void onConfig(RecursionStrategy.RecursionConfig config) {

                if (config != null) {
                    fileMonitor = new DirSizeSampler(context, config.recursiveLevel,
                            config.reportDuration, config.reportAll, FileDirSizeMonitor.this);
                }
                preferenceStore = new PeriodRecorder(context);
                periodDays = config.reportDuration;
                // The period checks convert days to milliseconds as days × 24 × 3600 × 1000. For
                // example, 7 days gives 604,800,000 ms.
                reportAll = config.reportAll;
                // 上报存储使用情况
                if (preferenceStore.shouldReport("FileDirSizeMonitorTime", periodDays * 24 * 3600 * 1000L)) {

                    // 启动优化开关
                    String launchOptimize = PerfMonitorConfig.getConfigValue("performanceReporter", "launchOptimize", "key", "0");
                    // With the default "0" the storage query runs on the calling thread; any other
                    // value moves it onto JDMARecordThread.
                    if (TextUtils.equals(launchOptimize, "0")) {
                        StorageMonitor.getInstance().setCallback(FileDirSizeMonitor.this).reportStorage(context);
                    } else {
                        JDMARecordThread.getInstance().execute(() -> StorageMonitor.getInstance().setCallback(FileDirSizeMonitor.this).reportStorage(context));
                    }

                }
            }
        });


    }


    private JSONArray toJsonArray(List<FileDirEntity> tasks) {
        JSONArray taskArray = new JSONArray();
        if (tasks != null && tasks.size() > 0) {
            for (FileDirEntity task : tasks) {
                taskArray.put(task.toJson());
            }
        }
        return taskArray;
    }


    /**
     * Only caches the sizes for reportFileDirSize; a report built before this callback sends zeros
     * for them.
     */
    @Override
    public void onStorageSizes(long totalDevice, long usedDevice, long totalApp) {
        totalDeviceSize = totalDevice;
        usedDeviceSize = usedDevice;
        totalAppSize = totalApp;

    }

    @Override
    public void onDirsListed(List<FileDirEntity> fileDirs) {
        // Until this list arrives, the report leaves out the root field.
        this.fileDirs = fileDirs;
    }

    @Override
    public void stopMonitoring() {
        super.stopMonitoring();

        // 停止采样监听
        if (fileMonitor != null) {
            fileMonitor.stop();
        }
    }

    @Override
    public boolean shouldReport(String pageKey) {
        boolean result;
        PeriodRecorder local = preferenceStore;
        result = super.shouldReport(pageKey);
        if (local != null) {
            // Both the inherited check and the elapsed-period check must pass. For example, with a
            // 7-day period and the last save 3 days ago, this returns false.
            result = result && local.shouldReport("FileDirSizeMonitorTime", periodDays * 24 * 3600 * 1000L);
        }
        return result;
    }

    /**
     * 上报目录大小统计
     */
    public void reportFileDirSize() {
        // 采样未开始或未结束
        if (startTimeMillis == 0 || endTimeMillis == 0) {
            return;
        }
        // 正常采样至少要大于1秒
        if (endTimeMillis - startTimeMillis < 1000) {
            // Spans under one second are dropped. For example, a start of 5000 and an end of 5800
            // give 800 ms, so nothing is reported.
            return;
        }
        try {
            HashMap<String, String> entity = new HashMap<>();
            entity.put("chId", "6");
            entity.put("typeId", "11");
            entity.put("totalDeviceSize", String.valueOf(totalDeviceSize));
            entity.put("usedDeviceSize", String.valueOf(usedDeviceSize));
            entity.put("totalAppSize", String.valueOf(totalAppSize));
            entity.put("reportAll", String.valueOf(reportAll));
            entity.put("firstInstallTime", preferenceStore != null ? String.valueOf(preferenceStore.getInstallTimeSeconds()) : "0");

            if (fileDirs != null) {
                entity.put("root", toJsonArray(fileDirs).toString());
            }
            // The period is checked again at send time, and the time is saved only after report
            // returns. If report throws, the period stays unsaved and the exception is swallowed
            // below.
            if (preferenceStore != null && preferenceStore.shouldReport("FileDirSizeMonitorTime", periodDays * 24 * 3600 * 1000L)) {
                report(entity);
                preferenceStore.saveTime("FileDirSizeMonitorTime");
            }
        } catch (Exception e) {
        }
    }

    public void finishMonitoring() {
        // Calls the inherited startMonitoring with an empty page key, then starts the sampler,
        // which exists only if onConfig received a config.
        super.startMonitoring("");
        if (fileMonitor != null) {
            fileMonitor.start();
        }
    }

}
