package cn.zenbedex.ecbc.lifecycle;

import cn.zenbedex.ecbc.MetricsFactory.RecordCollector;
import cn.zenbedex.ecbc.record.CodeTimeMarker;

class BackgroundTask implements Runnable {

    final ActivityTracker tracker;

    final long time;

    BackgroundTask(ActivityTracker activityTracker, long backgroundTime) {
        this.tracker = activityTracker;
        this.time = backgroundTime;
    }

    public void run() {
        RecordCollector.getInstance().add(new CodeTimeMarker(1, time));
    }
}
