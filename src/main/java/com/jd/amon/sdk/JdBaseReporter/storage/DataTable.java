/*
 * Stores report entries as rows of id, time, data and reserve in one SQLite table, named at
 * construction and reached through the shared ReportDbHelper instance. Each insert batch runs in
 * one transaction. A batch is refused when the cached row count reaches the configured cap, or
 * when available storage shifted down by 20 bits is at or below a threshold. queryEntries returns
 * the oldest rows by time as id/data pairs, which deleteRange can later remove by id range.
 * currentSize caches the row count: inserts add to it, deleteRange subtracts from it, and it is
 * reloaded from count(*) when it is zero or less and after removeObsoleteData.
 */
package com.jd.amon.sdk.JdBaseReporter.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.jd.amon.sdk.JdBaseReporter.ReportSdk;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * description: 数据库
 */
public class DataTable {


    protected Context context;
    protected String tableName;//表名称
    /**
     * Cached row count. getCurrentSize treats zero or below as not loaded and queries count(*)
     * again.
     */
    private long currentSize;//记录数据库中存储数据的大小


    public DataTable(Context context, String tableName) {
        this.context = context;
        this.tableName = tableName;
    }

    /**
     * 检查表已存储的记录是否超出预设上限
     *
     * @param size 指定需要判断的记录
     */
    private boolean isOverLimit(long size) {
        int dbLimit = ReportSdk.getReportsdk().getUserProfile().getMaxDBDataCount();
        // A configured cap of 0 falls back to 100000 rows. The test is >=, so with a cap of 500 a
        // size of exactly 500 is already over the limit.
        if (size >= (dbLimit == 0 ? 100000 : dbLimit)) {
            return true;
        }
        return false;
    }

    /**
     * 获得一个只读的SQLiteDatabase 对象实例
     **/
    private SQLiteDatabase getReadableDb() {
        return ReportDbHelper.getInstance(context).getReadableDatabase();
    }

    /**
     * 获得一个可写的SQLiteDatabase 实例
     */
    private SQLiteDatabase getWritableDb() {
        return ReportDbHelper.getInstance(context).getWritableDatabase();
    }


    /**
     * 删除id在firstId与lastId之间的数据；firstId大于lastId时，
     * 分别删除firstId到最大id以及0到lastId的数据
     */
    public int deleteRange(long firstId, long lastId) {
        // Both ids at -1 means there is nothing to delete, and -1 is returned instead of a row
        // count.
        if (firstId == -1L && lastId == -1L) {
            return -1;
        }

        int rowDeletedForWholeList = 0;
        // Loads the cached count if it is unset, so the subtraction after the deletes starts from
        // a real count.
        getCurrentSize();
        try {
            // Ordered range: one inclusive delete, so 5..9 removes ids 5, 6, 7, 8 and 9.
            if (firstId <= lastId) {
                String[] args = new String[2];
                args[0] = firstId + "";
                args[1] = lastId + "";
                rowDeletedForWholeList += getWritableDb().delete(tableName, "id>=? and id<=?", args);
            } else {
                // Reversed range: deletes from firstId up to max(id), then from 0 up to lastId.
                // For example, firstId 90, lastId 3 and max 95 remove ids 90..95 and 0..3.
                Cursor cursor = null;
                String maxId = null;
                try {
                    cursor = getReadableDb().query(tableName, new String[]{"max(id)"}, null, null, null, null, null);
                    cursor.moveToFirst();
                    maxId = cursor.getString(0);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }

                String[] args = new String[2];
                args[0] = firstId + "";
                args[1] = maxId;
                rowDeletedForWholeList += getWritableDb().delete(tableName, "id>=? and id<=?", args);

                args[0] = 0 + "";
                args[1] = lastId + "";
                rowDeletedForWholeList += getWritableDb().delete(tableName, "id>=? and id<=?", args);

            }
        } catch (Exception e) {
            e.printStackTrace();
            com.jd.amon.sdk.JdBaseReporter.utils.Logger2.getLogger().e("BaseTable", "delete", e);
        }
        // If a delete throws, only the rows removed by deletes that finished before it are
        // subtracted.
        currentSize -= rowDeletedForWholeList;

        com.jd.amon.sdk.JdBaseReporter.utils.Logger2.debug("\u6570\u636e\u5e93\u6279\u91cf\u5220\u9664 firstId :" + firstId + "lastId :" + lastId + "\u5220\u9664\u603b\u91cf :" + rowDeletedForWholeList + "\u5220\u9664\u540e\u6570\u636e\u5e93\u91cf :" + currentSize);
        return rowDeletedForWholeList;
    }


    /**
     * 读取数据库中的数据
     *
     * @param maxSize 小于0取所有数据
     */
    public ArrayList<com.jd.amon.sdk.JdBaseReporter.entity.KeyValue> queryEntries(Long maxSize) {

        ArrayList<com.jd.amon.sdk.JdBaseReporter.entity.KeyValue> re = new ArrayList<>();

        // A maxSize of 0 returns the empty list without touching the database.
        if (maxSize == 0) {
            return re;
        }
        Cursor cursor = null;
        try {
            String[] columns = new String[]{"id", "time", "data", "reserve"};
            if (maxSize > 0) {
                // Oldest rows first by time, with maxSize as the LIMIT. A negative maxSize takes
                // the branch below and reads every row.
                cursor = getReadableDb().query(tableName, columns, null, null, null, null, "time asc", maxSize + "");
            } else {
                cursor = getReadableDb().query(tableName, columns, null, null, null, null, "time asc");
            }
            String contents = null;
            String id = null;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Each entry pairs the row id, as key, with the data column. time and reserve are
                // selected but not copied.
                com.jd.amon.sdk.JdBaseReporter.entity.KeyValue rkv = new com.jd.amon.sdk.JdBaseReporter.entity.KeyValue();
                id = cursor.getString(0);
                contents = cursor.getString(2);
                rkv.setKey(id);
                rkv.setValue(contents);
                re.add(rkv);
                cursor.moveToNext();
            }
        } catch (StackOverflowError stackOverflowError) {
            stackOverflowError.printStackTrace();
            com.jd.amon.sdk.JdBaseReporter.utils.Logger2.getLogger().e("BaseTable", "query", stackOverflowError);
        } catch (Exception e) {
            e.printStackTrace();
            com.jd.amon.sdk.JdBaseReporter.utils.Logger2.getLogger().e("BaseTable", "query", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        com.jd.amon.sdk.JdBaseReporter.utils.Logger2.debug("\u9700\u8981\u4ece\u6570\u636e\u5e93\u8bfb\u53d6" + maxSize + "\u6761\u6570\u636e,\u5b9e\u9645\u5f97\u5230\u6570\u636e\u91cf\u4e3a" + re.size());
        return re;
    }

    public void onReady() {

    }

    public void createTable(SQLiteDatabase db) {
        // time holds epoch milliseconds as text, and reserve holds a dataType or "-1". The time
        // index serves the time-ordered reads and the cleanup delete.
        db.execSQL("CREATE TABLE " + tableName + " (id INTEGER PRIMARY KEY, time TEXT, data TEXT, reserve TEXT);");
        db.execSQL("create index if not exists timeindex on " + tableName + "(time)");
    }

    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards every stored row of this table and recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        createTable(db);
    }

    /**
     * 保存列表字符串数据
     */
    public void insertStrings(List<String> contents) {
        if (contents != null && !contents.isEmpty()) {
            // The limit and storage checks run once for the whole batch, so the batch is either
            // skipped entirely or every element is attempted.
            if (isOverLimit(getCurrentSize())) {
                com.jd.amon.sdk.JdBaseReporter.utils.Logger2.warn("\u50a8\u5b58\u91cf\u5df2\u8d85\u51fa\u9650\u5236\uff0c\u653e\u5f03\u50a8\u5b58\u6570\u636e");
                return;
            } else {
                long avaliableROM;
                // Shifting right by 20 divides by 1,048,576; for example, 524288000 becomes 500
                // before it is compared with the threshold.
                avaliableROM = com.jd.amon.sdk.JdBaseReporter.utils.DeviceUtils.getAvailableStorage() >> 20;
                int threshold = ReportSdk.getReportsdk().getUserProfile().getAvailableRomSizeThreshold();
                if (avaliableROM <= threshold) {
                    com.jd.amon.sdk.JdBaseReporter.utils.Logger2.info("\u53ef\u7528\u50a8\u5b58\u7a7a\u95f4\u5927\u5c0f(" + avaliableROM + ")\u8fbe\u5230\u4e34\u754c\u503c(" + threshold + "),\u653e\u5f03\u50a8\u5b58\u6570\u636e\u5e93");
                    return;
                }
            }
            int success = 0;
            try {
                SQLiteDatabase db = getWritableDb();
                // One compiled statement is reused for every element, and all three parameters are
                // rebound on each pass.
                SQLiteStatement statement = db.compileStatement("insert into " + tableName
                        + "(time,data,reserve)values(?,?,?)");
                db.beginTransaction();
                for (String content : contents) {
                    // Each row is stamped with the current time in milliseconds as text.
                    // queryEntries sorts on this value and removeObsoleteData compares against it.
                    statement.bindString(1, String.valueOf(System.currentTimeMillis()));
                    statement.bindString(2, content);
                    // Plain strings carry "-1" in reserve instead of a dataType.
                    statement.bindString(3, "-1");
                    if (statement.executeInsert() != -1L) {
                        success++;
                    }
                }
                db.setTransactionSuccessful();
                db.endTransaction();
                // success counts only the inserts that did not return -1, so only those are added
                // to the cached count.
                currentSize += success;
                com.jd.amon.sdk.JdBaseReporter.utils.Logger2.debug("\u6279\u91cf\u63d2\u5165\u6570\u636e\u6210\u529f,\u603b\u91cf:" + contents.size() + "\u6210\u529f\u91cf:" + success);
            } catch (Exception e) {
                com.jd.amon.sdk.JdBaseReporter.utils.Logger2.warn("\u6279\u91cf\u63d2\u5165\u6570\u636e\u5931\u8d25");
                e.printStackTrace();
                com.jd.amon.sdk.JdBaseReporter.utils.Logger2.getLogger().e("BaseTable", "put", e);
            }
        } else
            com.jd.amon.sdk.JdBaseReporter.utils.Logger2.warn("empty data");
    }


    /**
     * 保存json列表数据，reserve列存放dataType
     */
    public void insertJsonList(List<JSONObject> contents, String dataType) {
        if (contents != null && !contents.isEmpty()) {
            if (isOverLimit(getCurrentSize())) {
                com.jd.amon.sdk.JdBaseReporter.utils.Logger2.warn("\u50a8\u5b58\u91cf\u5df2\u8d85\u51fa\u9650\u5236\uff0c\u653e\u5f03\u50a8\u5b58\u6570\u636e");
                return;
            } else {
                long avaliableROM = com.jd.amon.sdk.JdBaseReporter.utils.DeviceUtils.getAvailableStorage() >> 20;
                int threshold = ReportSdk.getReportsdk().getUserProfile().getAvailableRomSizeThreshold();
                if (avaliableROM <= threshold) {
                    com.jd.amon.sdk.JdBaseReporter.utils.Logger2.info("\u53ef\u7528\u50a8\u5b58\u7a7a\u95f4\u5927\u5c0f(" + avaliableROM + ")\u8fbe\u5230\u4e34\u754c\u503c(" + threshold + "),\u653e\u5f03\u50a8\u5b58\u6570\u636e\u5e93");
                    return;
                }
            }
            int success = 0;
            try {
                SQLiteDatabase db = getWritableDb();
                SQLiteStatement statement = db.compileStatement("insert into " + tableName
                        + "(time,data,reserve)values(?,?,?)");
                db.beginTransaction();
                for (JSONObject content : contents) {
                    statement.bindString(1, String.valueOf(System.currentTimeMillis()));
                    // Each JSONObject is stored as its toString() text.
                    statement.bindString(2, content.toString());
                    // Every row of the batch gets the same dataType passed in by the caller.
                    statement.bindString(3, dataType);

                    if (statement.executeInsert() != -1L) {
                        success++;
                    }
                }
                //注意，此处才正式将insert事务提交到数据库中
                db.setTransactionSuccessful();
                db.endTransaction();
                // The cache grows by the successful inserts only. For example, 10 elements with 9
                // successes add 9.
                currentSize += success;
                com.jd.amon.sdk.JdBaseReporter.utils.Logger2.debug("\u6279\u91cf\u63d2\u5165\u6570\u636e\u6210\u529f,\u603b\u91cf:" + contents.size() + "\u6210\u529f\u91cf:" + success);
            } catch (Exception e) {
                com.jd.amon.sdk.JdBaseReporter.utils.Logger2.warn("\u6279\u91cf\u63d2\u5165\u6570\u636e\u5931\u8d25");
                e.printStackTrace();
                com.jd.amon.sdk.JdBaseReporter.utils.Logger2.getLogger().e("BaseTable", "putHashMap", e);
            }
        } else
            com.jd.amon.sdk.JdBaseReporter.utils.Logger2.warn("empty data");
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * Runs count(*) against the table each time it is called. On any error it returns 0, which
     * makes getCurrentSize query again on its next call.
     */
    public long queryCount() {
        long size = 0;
        Cursor cursor = null;
        try {
            String[] columns = {"count(*)"};
            cursor = getReadableDb().query(tableName, columns, null, null, null, null, null);
            cursor.moveToFirst();
            size = cursor.getInt(0);
            com.jd.amon.sdk.JdBaseReporter.utils.Logger2.debug(" \u6570\u636e\u5e93\u6570\u636e\u91cf\u5b9e\u65f6\u67e5\u8be2 \u7ed3\u679c\u4e3a\uff1a" + size);
        } catch (Exception e) {
            e.printStackTrace();
            com.jd.amon.sdk.JdBaseReporter.utils.Logger2.getLogger().e("BaseTable", "querySize", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return size;
    }

    /**
     * 获取当前数据库中的数据数量
     */
    public long getCurrentSize() {
        // An empty table keeps the cache at 0, so every call on it reruns count(*).
        if (currentSize <= 0) {
            currentSize = queryCount();
        }
        return currentSize;
    }

    /**
     * 使用sql数据库删除当天零点之前存入的数据
     */
    public void removeObsoleteData() {
        // Nothing is deleted when the table counts as empty.
        if (getCurrentSize() <= 0) {
            com.jd.amon.sdk.JdBaseReporter.utils.Logger2.getLogger().e("BaseTable", tableName + " --->  mCurrentSize <= 0 return ");
            return;
        }

        Calendar rightNow = Calendar.getInstance();
        // Sets today's date at 00:00:00 in the default time zone. Calendar.set with these six
        // fields leaves MILLISECOND unchanged, so the cutoff can sit up to 999 ms past midnight.
        rightNow.set(rightNow.get(Calendar.YEAR), rightNow.get(Calendar.MONTH), rightNow.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        long preperiousDay = rightNow.getTimeInMillis();

        if (com.jd.amon.sdk.JdBaseReporter.utils.Logger2.getLogger().isEnableLog()) {
            com.jd.amon.sdk.JdBaseReporter.utils.Logger2.debugWithTag("BaseTable", tableName + " ---> before clean obsolete size is " + currentSize);
        }
        // SQLite gives the type name LONG numeric affinity, so the text stamps compare as numbers.
        // A row stamped yesterday at 23:59 is deleted; one stamped today at 00:01 stays.
        String deleteSql = "DELETE FROM " + tableName + " WHERE CAST(time AS LONG) < " + preperiousDay;

        try {
            getWritableDb().beginTransaction();
            getWritableDb().execSQL(deleteSql);
            getWritableDb().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            com.jd.amon.sdk.JdBaseReporter.utils.Logger2.getLogger().e("BaseTable", "removeObsoleteData", e);
        } finally {
            getWritableDb().endTransaction();
        }
        // The count is reloaded from the table rather than adjusted, because execSQL returns no
        // row count.
        currentSize = queryCount();
        if (com.jd.amon.sdk.JdBaseReporter.utils.Logger2.getLogger().isEnableLog()) {
            com.jd.amon.sdk.JdBaseReporter.utils.Logger2.debugWithTag("BaseTable", tableName + " ---> after clean obsolete size is " + currentSize);
        }

    }

}
