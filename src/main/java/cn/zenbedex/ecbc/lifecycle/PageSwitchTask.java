package cn.zenbedex.ecbc.lifecycle;

import cn.zenbedex.ecbc.MetricsFactory.RecordCollector;
import cn.zenbedex.ecbc.record.LabelPairRecord;

class PageSwitchTask implements Runnable {

    final ActivityTracker tracker;
    final String fromPage;
    final String toPage;
    final Long fromTime;
    final Long toTime;

    PageSwitchTask(ActivityTracker activityTracker, String fromPage, String toPage, Long fromTime, Long toTime) {
        this.tracker = activityTracker;
        this.fromPage = fromPage;
        this.toPage = toPage;
        this.fromTime = fromTime;
        this.toTime = toTime;
    }

    public void run() {
        RecordCollector.getInstance().add(new LabelPairRecord(fromPage, toPage, fromTime, toTime));
    }
}
