package cn.zenbedex.ecbc.lifecycle;

import cn.zenbedex.ecbc.MetricsFactory.RecordCollector;
import cn.zenbedex.ecbc.record.CodeTimeMarker;

class ForegroundTask implements Runnable {

    final ActivityTracker tracker;

    final long time;

    ForegroundTask(ActivityTracker activityTracker, long foregroundTime) {
        this.tracker = activityTracker;
        this.time = foregroundTime;
    }

    public void run() {
        RecordCollector.getInstance().add(new CodeTimeMarker(0, time));
    }
}
