/*
 * Entry point for scheduled reporting: it stamps each event with sdkVersion and hands it to the
 * dispatcher's queue, and it reschedules the next upload when a result comes back. start() runs
 * the timer first, because getHandler() is null until startTimer has run and the dispatcher posts
 * to that Handler. It then starts the dispatcher thread, posts an immediate report and posts the
 * first ten-second batch dump. The reporter is passed to the timer as its ReportCallback, so
 * onSuccess and onFailure decide each next delay.
 */
package com.jd.amon.sdk.JdBaseReporter.core.timed;

import android.content.Context;

import com.jd.amon.sdk.JdBaseReporter.ReportSdk;
import com.jd.amon.sdk.JdBaseReporter.core.BaseReporter;
import com.jd.amon.sdk.JdBaseReporter.utils.Logger2;
import com.jd.amon.sdk.JdBaseReporter.utils.NetUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Schedule时间段进行上报
 */
public class ScheduleReporter extends BaseReporter implements TemplateReporter.ReportCallback {
    /**
     * When the queue already holds 256 records, enqueue drops new ones without any error.
     */
    private final int maxBufferSize = 256;//阻塞队列最大的缓存量
    /**
     * Wall-clock time of the last report pass, read by scheduleIfOverLimit to compute its
     * ten-second delay.
     */
    private Long lastReportTime = 0l;//最后一次上报的时间
    private Object lock = new Object();
    private Context context2;

    private ScheduleDataDispatcher dispatcher;
    private ScheduleTimer timer;

    public ScheduleReporter(Context context) {
        super();
        context2 = context;
        this.context = context;
        dispatcher = new ScheduleDataDispatcher(this, context);
        timer = new ScheduleTimer(this, this);
        Logger2.debug("定时上报模块初始化");
    }

    /**
     * 给ScheduleDataDispatcher的数据阻塞队列添加数据
     */
    private void enqueue(JSONObject record) {
        // The lock makes the size check and the put a single step among enqueue callers. The
        // dispatcher's take can only shrink the queue in the meantime.
        synchronized(lock){
            if(dispatcher.getDataQueue().size() < maxBufferSize){
                try {
                    dispatcher.getDataQueue().put(record);
                    Logger2.debug("添加数据到阻塞队列中....");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Logger2.getLogger().e("ScheduleReporter","添加数据到阻塞队列中",e);
                }
            }
        }
    }


    @Override
    synchronized public void start() {
        // The started flag guards against a second start, which would call Thread.start again on
        // both threads and throw IllegalThreadStateException.
        if(!started){
            //timer开启的就是TimedReporter.reportRecords
            timer.startTimer();
            //dispatcher开启的就是批量保存数据
            dispatcher.start();
            //标志启动了
            started = true;

            //发送开始上报
            timer.getHandler().sendEmptyMessage(ScheduleTimer.MESSAGE_REPORT_DATA);

            //10s后批量插入数据库的数据
            timer.getHandler().sendEmptyMessageDelayed(ScheduleTimer.MESSAGE_DATA_BATCH_DUMP, 10 * 1000);
            Logger2.debug("定时上报模块启动");
        }

    }

    public void setLastReportTime(Long lastReportTime) {
        synchronized (this.lastReportTime) {
            this.lastReportTime = lastReportTime;
        }
    }

    @Override
    public void reportList(ArrayList<JSONObject> event, String sdkVersion) {
        if (event == null || event.size() <= 0) return;
        for (JSONObject e : event) {
            try {
                // This changes the caller's object in place. If put fails, the record is still
                // enqueued without sdkVersion.
                e.put("sdkVersion", sdkVersion);
            } catch (JSONException ex) {
                // ignore;
            }
            enqueue(e);
        }
    }

    @Override
    public void reportObject(JSONObject event, String sdkVersion) {
        if (event == null) return;
        try {
            event.put("sdkVersion", sdkVersion);
        } catch (JSONException e) {
            // ignore;
        }
        enqueue(event);
    }

    @Override
    public void onSuccess() {
        boolean scheduled = false;
        // Fast scheduling is only tried on Wi-Fi; on other networks the server interval always
        // applies after a success.
        if (NetUtils.isWifi(context2)) {
            scheduled = dispatcher.scheduleIfOverLimit();
            Logger2.debug("定时上报成功，wifi网络下开启快速上报模式");
        }

        if (!scheduled) {
            //按照服务器下发的上报频率，延迟上报,获取最新数据，在scheduler线程执行
            timer.getHandler().removeMessages(ScheduleTimer.MESSAGE_REPORT_DATA);
            ///下次上报时间间隔
            long delay = ReportSdk.getReportsdk().getStrategy().getIntervalFor(NetUtils.getNetworkType(context2));
            // The interval is in seconds and is multiplied by 1000 for the Handler delay.
            timer.getHandler().sendEmptyMessageDelayed(ScheduleTimer.MESSAGE_REPORT_DATA, delay * 1000);
            Logger2.debug("定时上报成功，按服务器下发的时间长度进行循环");
        }

    }

    @Override
    public void onFailure() {
        //等待下次上报
        //按照服务器下发的上报频率，延迟上报
        timer.getHandler().removeMessages(ScheduleTimer.MESSAGE_REPORT_DATA);
        // A failure never retries sooner; it waits the full server interval for the current
        // network type.
        long delay = ReportSdk.getReportsdk().getStrategy().getIntervalFor(NetUtils.getNetworkType(context2));
        timer.getHandler().sendEmptyMessageDelayed(ScheduleTimer.MESSAGE_REPORT_DATA, delay*1000);
        Logger2.debug("定时上报失败，按服务器下发的时间长度进行循环");
    }

    public ScheduleDataDispatcher getDispatcher() {
        return dispatcher;
    }

    public ScheduleTimer getTimer() {
        return timer;
    }

    public Long getLastReportTime() {
        synchronized (lastReportTime) {
            return lastReportTime;
        }
    }
}
