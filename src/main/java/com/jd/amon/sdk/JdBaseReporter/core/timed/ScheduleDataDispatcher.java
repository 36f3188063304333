/*
 * Buffers incoming JSON events on its own thread and writes them to SQLite in batches, split by
 * table type, and then decides when the next upload runs. Producers put records into the unbounded
 * dataQueue, and run() moves them one at a time into pendingData. At ten records run() calls
 * flushBatch; the timer thread also calls flush() every ten seconds, so both paths take the
 * pendingData monitor. After each insert, the report message on the timer's Handler is
 * rescheduled: either about ten seconds after the last report when the strategy says enough is
 * stored, or after the server interval.
 */
package com.jd.amon.sdk.JdBaseReporter.core.timed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.jd.amon.sdk.JdBaseReporter.ReportSdk;
import com.jd.amon.sdk.JdBaseReporter.storage.ReportDbHelper;
import com.jd.amon.sdk.JdBaseReporter.utils.Logger2;
import com.jd.amon.sdk.JdBaseReporter.utils.NetUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

/**
 * 定时任务上报--定时任务上报时，数据会保留在sqlite中，然后按时间间隔上传，此类主要处理批量插入
 */
public class ScheduleDataDispatcher extends Thread{
    /**
     * Shared database helper, obtained once per context through getInstance.
     */
    private final ReportDbHelper cache;
    private Context context;
    private ScheduleReporter reporter;

    private BlockingQueue<JSONObject> dataQueue;//阻塞队列，存放入库数据
    /**
     * Only touched while holding its own monitor, by run() on this thread or by flush() on the
     * timer thread.
     */
    private Deque<JSONObject> pendingData;//临时保存dataQueue中的数据,然后集中插入数据库，减少数据库插入次数

    public ScheduleDataDispatcher(ScheduleReporter reporter, Context context) {
        super("schedule-data-dispatcher");
        cache = ReportDbHelper.getInstance(context);
        dataQueue = new LinkedBlockingQueue<JSONObject>();
        pendingData = new ArrayDeque<JSONObject>();
        this.reporter = reporter;
        this.context = context;
    }

    /**
     * 批量插入待上报的数据
     */
    private void flushBatch() {
        // The size is captured first so the loop drains exactly the records present on entry;
        // callers hold the lock, so nothing is added meanwhile.
        int size = pendingData.size();
        if (size <= 0) return;

        ArrayList<JSONObject> coreList = null;
        ArrayList<JSONObject> mediumList = null;
        ArrayList<JSONObject> normalList = null;

        for (int i = 0; i < size; i++) {
            JSONObject data = pendingData.poll();
            if (data == null) {
                continue;
            }
            // A record without dataType is logged and dropped, never stored.
            String dataType = data.optString("dataType");
            if (TextUtils.isEmpty(dataType)) {
                Logger2.debug("no 'dataType' found in data:" + data);
                continue;
            }

            //判断属于哪一类，核心点？重要点？普通点？
            ReportDbHelper.TableType type = ReportDbHelper.TableType.fromDataType(dataType);
            // Anything that is not CORE or MEDIUM goes to the normal list. Lists are created
            // lazily, so insertAll receives null for a category with no records.
            if (type == ReportDbHelper.TableType.CORE) {
                if (coreList == null)
                    coreList = new ArrayList<JSONObject>();

                coreList.add(data);
            } else if (type == ReportDbHelper.TableType.MEDIUM) {
                if (mediumList == null)
                    mediumList = new ArrayList<JSONObject>();

                mediumList.add(data);
            } else {
                if (normalList == null)
                    normalList = new ArrayList<JSONObject>();

                normalList.add(data);
            }
        }

        if (Logger2.isLogEnabled()) {
            Logger2.debugWithTag("ScheduleDataDispatcher", "批处理数据为：" + "core:" + (coreList == null ? 0 : coreList.size()) + " medium:" + (mediumList == null ? 0 : mediumList.size()) + " normal:" + (normalList == null ? 0 : normalList.size()) + "");
        }
        // The batch is stored before the network check, so data is kept even while uploads are not
        // allowed.
        cache.insertAll(coreList, mediumList, normalList);

        if (!ReportSdk.getReportsdk().getStrategy().isReportNetwork()) {
            Logger2.warn("当前网络类型不符合上报条件");
            return;//不符合上报条件，且不累计超过大小的，暂时不管
        }
        // scheduleIfOverLimit already posts a fast report when it returns true, so the normal
        // interval is only set when it returns false.
        if (!scheduleIfOverLimit()) {//如果没有达到累计超过大小的,则发起延时上报
            Handler h = reporter.getTimer().getHandler();

            //移除之前的上报消息，按服务器下发的间隔重新延时上报
            h.removeMessages(ScheduleTimer.MESSAGE_REPORT_DATA);
            // The interval is in seconds and is converted to milliseconds, for example 60 becomes
            // 60000. Removing the old message first keeps only one pending report.
            h.sendEmptyMessageDelayed(ScheduleTimer.MESSAGE_REPORT_DATA, ReportSdk.getReportsdk().getStrategy().getIntervalFor(NetUtils.getNetworkType(context)) * 1000l);
        }
    }


    /**
     * 动态更改Handler事件执行时间
     * 如果超过设定上报的数据容量时，就立刻上报，不要等了
     * @return 是否已安排快速上报
     */
    public boolean scheduleIfOverLimit() {
        Handler h = reporter.getTimer().getHandler();
        String netType = NetUtils.getNetworkType(context);
        Logger2.debug("当前网络类型：" + netType);
        //达数据门槛
        if (ReportSdk.getReportsdk().getStrategy().shouldReport(netType)) {
            Logger2.debug("数据库中的数据量达到上报值, 上报频率缩短至:10000进行上报");
            // Any pending report message is replaced, so only the fast one remains.
            h.removeMessages(ScheduleTimer.MESSAGE_REPORT_DATA);
            // The fast report fires ten seconds after the last report. For example, if the last
            // report was 4000 ms ago the delay is 6000 ms; if it was 15000 ms ago the delay is
            // negative and is clamped to 0, so the report runs immediately.
            long delay = 10000L - (System.currentTimeMillis() - reporter.getLastReportTime());
            if (delay <= 0)
                delay = 0;
            h.sendEmptyMessageDelayed(ScheduleTimer.MESSAGE_REPORT_DATA, delay);
            return true;
        }
        return false;
    }

    /**
     * 暂时批量存储数据到sqlite，然后等待上报就可以了
     */
    public void flush() {
        // Called from the timer thread, so it shares the lock that run() holds while adding.
        synchronized (pendingData) {
            flushBatch();
        }
    }

    @Override
    public void run() {
        while (true) {
            JSONObject data ;
            try {
                // Blocks until a producer puts a record. On interrupt the thread exits, and
                // records left in pendingData are only written if flush is called later.
                data = dataQueue.take();//从阻塞队列中取出上报数据

                Logger2.debug("从阻塞队列中取出一条记录");
            } catch (InterruptedException e) {
                Logger2.getLogger().e("ScheduleDataDispatcher","阻塞队列中断",e);
                return;
            }

            synchronized (pendingData) {
                pendingData.add(data);
                Logger2.debug("将这条记录保存到dataLoader");

                // Ten buffered records trigger an immediate batch insert, without waiting for the
                // ten-second dump.
                if (pendingData.size() >= 10) {
                    Logger2.info("临时数据缓存量达到:10开始批量插入数据库");
                    flushBatch();
                }
            }
        }
    }

    public BlockingQueue<JSONObject> getDataQueue() {
        return dataQueue;
    }


}
