/*
 * A template method for one upload pass. reportRecords checks the network rule, purges expired
 * rows and asks the strategy how much to load. It then calls fetchRecords, prepareReport and
 * doReport in that order, and returns the number of groups fetched. Subclasses supply those steps
 * and onReported, and ReportCallback carries success or failure back to the caller. Any Throwable
 * is logged and the pass returns 0.
 */
package com.jd.amon.sdk.JdBaseReporter.core.timed;

import android.content.Context;

import com.jd.amon.sdk.JdBaseReporter.ReportSdk;
import com.jd.amon.sdk.JdBaseReporter.entity.KeyValue;
import com.jd.amon.sdk.JdBaseReporter.storage.ReportDbHelper;
import com.jd.amon.sdk.JdBaseReporter.utils.Logger2;
import com.jd.amon.sdk.JdBaseReporter.utils.NetUtils;

import java.util.ArrayList;

/**
 * 所有的上报数据后续都会调用到这个抽象类，然后到这个上报核心数据模型
 *
 * @param <T> 待提交的上报数据,比如json链表
 */
public abstract class TemplateReporter<T> {

    /**
     * 提交上报的记录，这里有提供一个回调
     *
     * @param callback 提交成功后的回调，一般来上传递就行了
     * @return 本次取出的数据组数
     * @see ReportCallback
     */
    public int reportRecords(Context context, ReportCallback callback) {
        try {
            //checking network ranges
            if (!ReportSdk.getReportsdk().getStrategy().isReportNetwork()) {
                Logger2.warn("当前网络类型不符合上报条件");
                return 0;//不符合上报条件
            }

            //如果达到可保留时间则删除
            ReportDbHelper.getInstance(context).cleanObsoleteData();

            //查询数据库中数据的上报量，然后依据这些量获取待上报的具体数据
            long needToLoadCount = ReportSdk.getReportsdk().getStrategy().getReportSize();//根据当前的网络类型，依照策略选定一定的极限数据

            //数据库里准备要上报的量小于等于0
            if (needToLoadCount <= 0) {
                return 0;
            }

            //从数据库捞取的待上报数据
            ArrayList<KeyValue>[] datas = fetchRecords(needToLoadCount);
            //数据存到T中
            T rows = prepareReport(datas, callback);
            doReport(context, callback, datas, rows);

            // This returns the array length, which is the number of groups and not records.
            // ScheduleTimer adds it to its slice count.
            return datas == null ? 0 : datas.length;
        } catch (Throwable t) {
            t.printStackTrace();
            Logger2.getLogger().e("TemplateReporter","reportRecordData",t);
        }
        return 0;
    }

    /**
     * do report
     */
    protected abstract void doReport(Context context, ReportCallback callback, ArrayList<KeyValue>[] datas, T rows);

    /**
     * 将需要上报的数据放入T中
     */
    protected abstract T prepareReport(ArrayList<KeyValue>[] datas, ReportCallback callback);

    /**
     * 获取需要提交的记录
     *
     * @param needToLoadCount 需要从数据库获取到数据的个数
     * @return 待上报的记录
     */
    protected abstract ArrayList<KeyValue>[] fetchRecords(long needToLoadCount);

    /**
     * 提交记录到服务端的提交结果
     */
    protected abstract void onReported(ArrayList<KeyValue>[] datas);


    /**
     * Implemented by ScheduleReporter to schedule the next upload after each result.
     */
    public interface ReportCallback {
        void onSuccess();

        void onFailure();
    }
}
