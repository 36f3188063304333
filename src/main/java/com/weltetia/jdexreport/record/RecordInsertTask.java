/*
 * Runs as a background loop that drains records from the shared cache vector held by the database
 * object and writes them to the record store. When the cache is empty it waits on the vector's
 * monitor. It stores the last element with the database's current record number, then increments
 * that number, removes the element and runs the limit check. The loop ends when stop is called or
 * the cache is null.
 */
package com.weltetia.jdexreport.record;

import android.content.Context;

import com.jd.sentry.util.Log;
import com.weltetia.wireless.jdsdk.perfmonitor.db.RecordStore;
import com.weltetia.wireless.jdsdk.perfmonitor.model.ReportRecord;
import com.weltetia.wireless.jdsdk.perfmonitor.util.ReportConstants;

import java.util.Vector;

public class RecordInsertTask implements Runnable {
    private final RecordStore recordStore;
    /**
     * Checked only at the top of the outer loop, so a thread already blocked in wait keeps waiting
     * until a record arrives.
     */
    private boolean stopped = false;
    private JDExReportDbImpl db;

    RecordInsertTask(RecordStore recordStore, JDExReportDbImpl db, Context context) {
        this.recordStore = recordStore;
        this.db = db;
    }

    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        Vector<ReportRecord> recordCacheVec;
        final String TAG = "ExMsgUpload";
        while (!stopped) {
            // Re-read on every pass, so a null cache ends the loop.
            recordCacheVec = db.recordCacheVec;
            if (recordCacheVec == null) {
                stopped = true; // mark finished
            } else {
                synchronized (recordCacheVec) {
                    // The while re-checks emptiness after each wake-up, so an early notify leaves
                    // the thread waiting rather than reading an empty vector.
                    while (recordCacheVec.isEmpty()) {
                        try {
                            /**
                             *  等待缓存中出现新记录
                             */
                            recordCacheVec.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    /**
                     *  准备插入数据库
                     */
                    int sz = recordCacheVec.size();
                    Log.d(TAG, "准备插入数据库 当前size " + sz);
                    // Takes the newest element. With three cached records, index 2 is stored
                    // first, so records are written in reverse arrival order.
                    ReportRecord record = recordCacheVec.get(sz - 1); // pop record from vector
                    // Read before the increment below, so successive records get consecutive
                    // numbers.
                    long recordNum = db.getRecordNum();
                    ReportConstants.log("JDPerM-Perf-ExpRpt", "[db] add record:" + record.getContent());
                    recordStore.addRecord(record, recordNum);

                    db.incrementRecordNum();
                    // Removed only after the store call, so an exception from addRecord leaves the
                    // record cached.
                    recordCacheVec.remove(sz -1);
                    db.judgeLimitAndSendMessage(); // judge the limit, if limit, send message
                    recordCacheVec.notifyAll();
                }
            }
        }
    }
}
