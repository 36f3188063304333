/*
 * Opens one SQLite file at schema version 2 through a lazily created singleton and holds three
 * DataTable instances, which reach the database back through getInstance. JSON batches are routed
 * to a table by the dataType of each batch's first element, using TableType.fromDataType. onCreate
 * builds all three tables; onUpgrade drops and recreates them, and from version 1 or below also
 * drops an older table named data. cleanObsoleteData deletes rows stamped before today's midnight
 * from the medium and normal tables, at most once per helper instance.
 */
package com.jd.amon.sdk.JdBaseReporter.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 重写SQLiteOpenHelper类，该类是对SQLiteDatabase的封装
 * <p>
 * 该类指定了当前应该操作的数据库版本，同时也构造了表
 */
public class ReportDbHelper extends SQLiteOpenHelper {

    private static ReportDbHelper instance;
    private com.jd.amon.sdk.JdBaseReporter.storage.DataTable coreTable;        //1、2核心
    private com.jd.amon.sdk.JdBaseReporter.storage.DataTable mediumTable;      //3、4、6、11重要
    private com.jd.amon.sdk.JdBaseReporter.storage.DataTable normalTable;     //其余一般

    /**
     * 是否过期数据被清理过
     */
    private boolean obsoleteCleaned;


    protected ReportDbHelper(Context context) {
        // Raising this version number triggers onUpgrade, which empties every table.
        super(context, "jd_reportsdk.db", null, 2);
        coreTable = new com.jd.amon.sdk.JdBaseReporter.storage.DataTable(context, "core_data_table");
        coreTable.onReady();
        mediumTable = new com.jd.amon.sdk.JdBaseReporter.storage.DataTable(context, "medium_data_table");
        mediumTable.onReady();
        normalTable = new com.jd.amon.sdk.JdBaseReporter.storage.DataTable(context, "normal_data_table");
        normalTable.onReady();
    }

    /**
     * Synchronized lazy creation. The Context of the first caller is the one the helper and its
     * tables keep.
     */
    public static synchronized ReportDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ReportDbHelper(context);
        }
        return instance;
    }

    /**
     * 获取当前数据库的总记录
     */
    public long totalSize() {
        // Sums the cached counts, so any table whose cache is zero runs count(*) here.
        return coreTable.getCurrentSize()
                + mediumTable.getCurrentSize()
                + normalTable.getCurrentSize();
    }

    public com.jd.amon.sdk.JdBaseReporter.storage.DataTable getTable(TableType type) {
        switch (type) {
            case CORE:
                return coreTable;
            case MEDIUM:
                return mediumTable;
            case NORMAL:
                return normalTable;
            default:
                return null;
        }
    }

    /**
     * 批量插入json队列中的数据
     */
    public void insertAll(ArrayList<JSONObject>... userContents) {
        // Each list in the varargs is routed and inserted on its own.
        for (int i = 0; i < userContents.length; i++) {
            ArrayList<JSONObject> userContent = userContents[i];
            if (userContent != null && userContent.size() > 0) {
                //以第一条数据的dataType决定整个队列存入的表
                String dataType = userContent.get(0).optString("dataType");
                if (TextUtils.isEmpty(dataType)) {
                    continue;
                }
                getTable(com.jd.amon.sdk.JdBaseReporter.storage.ReportDbHelper.TableType.fromDataType(dataType)).insertJsonList(userContent, dataType);
            }
        }
    }

    public void cleanObsoleteData() {
        // The flag is never reset, so cleanup runs at most once per instance, and the core table
        // is never cleaned here.
        if (!obsoleteCleaned) {
            mediumTable.removeObsoleteData();
            normalTable.removeObsoleteData();
            obsoleteCleaned = true;
            com.jd.amon.sdk.JdBaseReporter.utils.Logger2.getLogger().e("\u5220\u9664\u8fc7\u671f\u79ef\u538b\u6570\u636e.");
        }
        return;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            coreTable.createTable(db);
            mediumTable.createTable(db);
            normalTable.createTable(db);
        } catch (Throwable throwable) {
            com.jd.amon.sdk.JdBaseReporter.utils.Logger2.getLogger().e("DBHelper", "onCreate", throwable);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Databases at version 1 or below also lose the old data table.
            if (oldVersion <= 1) {
                db.execSQL("DROP TABLE IF EXISTS data");
            }
            coreTable.upgradeTable(db, oldVersion, newVersion);
            mediumTable.upgradeTable(db, oldVersion, newVersion);
            normalTable.upgradeTable(db, oldVersion, newVersion);
        } catch (Throwable throwable) {
            com.jd.amon.sdk.JdBaseReporter.utils.Logger2.getLogger().e("DBHelper", "onUpgrade", throwable);
        }
    }

    public enum TableType {
        CORE("core"),
        MEDIUM("medium"),
        NORMAL("normal");

        private String label;

        TableType(String label) {
            this.label = label;
        }

        public static TableType fromDataType(String dataType) {
            // Any string not listed, as well as "5" and "14", maps to NORMAL.
            switch (dataType) {

                case "1":
                case "2":
                    return CORE;
                case "3":
                case "4":
                case "6":
                case "11":
                    return MEDIUM;
                case "5":
                case "14":
                    return NORMAL;
            }
            return NORMAL;
        }
    }
}
