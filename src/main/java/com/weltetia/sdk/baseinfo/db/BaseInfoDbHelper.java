/*
 * Opens a SQLite database file holding a single table of string key/value pairs, creating that
 * table on first open at schema version 1.
 */
package com.weltetia.sdk.baseinfo.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class BaseInfoDbHelper extends SQLiteOpenHelper {

    public BaseInfoDbHelper(Context context) {
        super(context, "baseinfo_db2.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        try {
            // IF NOT EXISTS keeps this harmless if the table is already there; SQL errors are
            // printed and swallowed rather than thrown.
            db.execSQL("CREATE TABLE IF NOT EXISTS baseinfo_db2 (_key_ VARCHAR, _value_ VARCHAR)");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
