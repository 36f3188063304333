package com.weltetia.jdexreport.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weltetia.wireless.jdsdk.perfmonitor.db.RecordStore;
import com.weltetia.wireless.jdsdk.perfmonitor.model.ReportRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks that JDExReportDbImpl writes its cached records to RecordStore and signals the limit
 * through the handler.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordInsertTaskTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private long rows() {
        // A new RecordStore on the same database reads what the implementation wrote.
        try (Cursor cursor = new RecordStore(app).getReadableDatabase().rawQuery("select count(*) from " + RecordStore.TABLE, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    @Test
    public void cachedRecordsAreStoredAndTheLimitIsSignalled() throws Exception {
        List<Message> messages = new ArrayList<>();
        JDExReportDbImpl db = new JDExReportDbImpl(app, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copy the message: Looper recycles the original after handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        });
        // Adding exactly RECORD_LIMIT records reaches the limit.
        for (int i = 0; i < JDExReportDbImpl.RECORD_LIMIT; i++) {
            db.addRecord(new ReportRecord("crash " + i));
        }
        // Poll for up to about 10 s, idling the main looper each time so the handler receives the
        // message.
        for (int i = 0; i < 200 && messages.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(JDExReportDbImpl.RECORD_LIMIT, rows());
        // The in-memory cache is emptied once the records are written.
        assertTrue(db.recordCacheVec.isEmpty());
        try (Cursor cursor = new RecordStore(app).getReadableDatabase().rawQuery(
                "select max(num), count(distinct content) from " + RecordStore.TABLE, null)) {
            cursor.moveToFirst();
            // "num" runs from 0 to RECORD_LIMIT-1, and every content is distinct, so no record was
            // written twice.
            assertEquals(JDExReportDbImpl.RECORD_LIMIT - 1, cursor.getLong(0));
            assertEquals(JDExReportDbImpl.RECORD_LIMIT, cursor.getLong(1));
        }
        assertEquals(1, messages.size());
        assertEquals(JDExReportDbImpl.MSG_RECORD_LIMIT, messages.get(0).what);
        // arg1 carries the record count at the limit.
        assertEquals(JDExReportDbImpl.RECORD_LIMIT, messages.get(0).arg1);
    }
}
