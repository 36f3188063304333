package com.weltetia.wireless.jdsdk.perfmonitor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltetia.wireless.jdsdk.perfmonitor.model.ReportRecord;

/**
 * 上报记录数据库
 */
public class RecordStore extends SQLiteOpenHelper {

    public static final String TABLE = "report_record";

    public RecordStore(Context context) {
        // Schema version 1; raising it calls onUpgrade, which leaves the table unchanged.
        super(context, "jd_perf_record.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is assigned by SQLite; num holds the record number the caller passes in.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, num INTEGER, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Null records are ignored. Insert errors are printed and swallowed, so the caller is not told
     * when nothing was stored.
     */
    public void addRecord(ReportRecord record, long recordNum) {
        if (record == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("num", recordNum);
            values.put("content", record.getContent());
            getWritableDatabase().insert(TABLE, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
