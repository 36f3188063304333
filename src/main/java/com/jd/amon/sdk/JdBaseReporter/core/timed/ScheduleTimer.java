/*
 * Runs a Looper thread whose Handler performs uploads and periodic batch dumps.
 * MESSAGE_REPORT_DATA calls TimedReporter's reportRecords under a per-time-slice cap. Within a
 * slice of getTimeSlice() seconds, uploads continue only while the fetched-group count is at most
 * getMaxReportCount(); a new slice resets the count and reports at once. MESSAGE_DATA_BATCH_DUMP
 * flushes the dispatcher and reposts itself every ten seconds. The slice fields are only read and
 * written inside handleMessage, so they stay on this thread.
 */
package com.jd.amon.sdk.JdBaseReporter.core.timed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.jd.amon.sdk.JdBaseReporter.ReportSdk;
import com.jd.amon.sdk.JdBaseReporter.utils.Logger2;

/**
 * schedleTimer继承自HandlerThread，里面会根据资源的不同状态触发不同的行为：
 * <ul>
 *     <li>延时一定时间执行上报;</li>
 *     <li>数据库已经有比较大量的数据需要上报的快速上报;</li>
 *     <li>定时循环将缓存的数据存入数据库中</li>
 * </ul>
 */
public class ScheduleTimer extends HandlerThread {
    
    public static final int MESSAGE_REPORT_DATA = 1001;
    public static final int MESSAGE_DATA_BATCH_DUMP = 1002;
    private ScheduleReporter reporter;
    private Handler handler;
    private TemplateReporter.ReportCallback callback;
    private TemplateReporter templateReporter;
    /**
     * These use SystemClock.uptimeMillis, while the reporter's lastReportTime uses wall-clock
     * time.
     */
    private Long timeSliceStart = 0l;//每一次上报的起始时间
    private Long lastTickTime = 0l;//最后一次上报的时间
    /**
     * Counts the groups returned by reportRecords, not individual records.
     */
    private Long reportedCount = 0l;//一个数据上报的量

    public ScheduleTimer(ScheduleReporter reporter, TemplateReporter.ReportCallback callback) {
        super("JdBaseReporter-ScheduleTimer");
        this.reporter = reporter;
        this.callback = callback;
        this.templateReporter = TimedReporter.getInstance();
        Logger2.debug("定时线程初始化");
    }

    public void startTimer() {
        // This starts the thread; getLooper then blocks until the looper is ready, so the Handler
        // is bound to this thread.
        super.start();
        if(handler == null) {
            
        handler = new Handler(ScheduleTimer.this.getLooper()) {//这个looper来自继承的HandlerThread
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_REPORT_DATA:
                        //第一次启动时初始化timeSliceStart
                        if(timeSliceStart == 0)
                            timeSliceStart = SystemClock.uptimeMillis();
                        
                        lastTickTime = SystemClock.uptimeMillis();

                        //当在同一个时间段,时间片长度由服务器指定
                        if (lastTickTime < timeSliceStart + ReportSdk.getReportsdk().getStrategy().getTimeSlice() * 1000L) {
                            Logger2.debug("当前时间片已经上报第" + String.valueOf(reportedCount) + "条数据");
                            // Because of <=, one more batch is allowed when the count equals the
                            // maximum. With a maximum of 5 and a count of 5, it still reports once
                            // more.
                            if (reportedCount <= ReportSdk.getReportsdk().getStrategy().getMaxReportCount()) {
                                int reportcountinbategory = templateReporter.reportRecords(reporter.getContext(), callback);
                                reportedCount += reportcountinbategory;
                            }
                        } else {//新的时间片中的数据
                            // A new slice resets the count and reports without checking the cap.
                            reportedCount = 0l;
                            lastTickTime = SystemClock.uptimeMillis();
                            timeSliceStart = SystemClock.uptimeMillis();
                            Logger2.debug("进入新的时间片中， 处理第" + String.valueOf(reportedCount) + "条数据");
                            //火速上报
                            int reportcountinbategory = templateReporter.reportRecords(reporter.getContext(), callback);
                            reportedCount += reportcountinbategory;
                        }

                        //记录最后一次上报数据的时间(定时上报)
                        reporter.setLastReportTime(System.currentTimeMillis());
                        Logger2.debug("开启数据上报");
                        break;
                    case MESSAGE_DATA_BATCH_DUMP:
                        //定时开始批量插入数据库
                        reporter.getDispatcher().flush();
                        // Reposting after each flush keeps the dump running every ten seconds for
                        // as long as the thread's looper runs.
                        handler.sendEmptyMessageDelayed(MESSAGE_DATA_BATCH_DUMP, 10 * 1000);
                        break;
                }

                super.handleMessage(msg);
            }
        };
       }
    }

    public Handler getHandler() {
        return handler;
    }
}
