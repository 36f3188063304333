package com.weltetia.jdexreport.record;

import android.content.Context;
import android.os.Handler;

import com.weltetia.wireless.jdsdk.perfmonitor.db.RecordStore;
import com.weltetia.wireless.jdsdk.perfmonitor.model.ReportRecord;

import java.util.Vector;

/**
 * 异常上报记录库：记录先进入缓存，由后台线程上的 RecordInsertTask 写入 RecordStore；
 * 写入的记录数达到上限时向 handler 发送 MSG_RECORD_LIMIT（arg1 为记录数）
 */
public class JDExReportDbImpl {
    public static final int MSG_RECORD_LIMIT = 1;
    public static final int RECORD_LIMIT = 50;

    /**
     * Also a monitor: addRecord notifies all waiters on it after each add.
     */
    Vector<ReportRecord> recordCacheVec = new Vector<>();
    private final Handler handler;
    private long recordNum;

    public JDExReportDbImpl(Context context, Handler handler) {
        this.handler = handler;
        // Each instance starts its own insert thread here.
        new Thread(new RecordInsertTask(new RecordStore(context), this, context), "ExMsgUpload").start();
    }

    public void addRecord(ReportRecord record) {
        synchronized (recordCacheVec) {
            recordCacheVec.add(record);
            recordCacheVec.notifyAll();
        }
    }

    long getRecordNum() {
        return recordNum;
    }

    void incrementRecordNum() {
        recordNum++;
    }

    void judgeLimitAndSendMessage() {
        // Fires on every check once the count reaches 50, not only the first time. arg1 carries
        // the count cast to int.
        if (recordNum >= RECORD_LIMIT && handler != null) {
            handler.obtainMessage(MSG_RECORD_LIMIT, (int) recordNum, 0).sendToTarget();
        }
    }
}
