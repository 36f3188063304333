package cn.zenbedex.mobprobe;

import cn.zenbedex.mobprobe.device.ReportCache;
import cn.zenbedex.mobprobe.sensor.SensorCollector;

final class RetryTask implements Runnable {

    @Override
    public void run() {
        if(Probe.retryCount++ <= 10) {
            Probe.report(null);
            Probe.scheduleRetry();
        } else {
            ReportCache.getInstance().startCache();
            SensorCollector.getInstance().clearRecords();
        }
    }
}
