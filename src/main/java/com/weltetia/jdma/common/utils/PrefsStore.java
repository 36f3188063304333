package com.weltetia.jdma.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 下发的事件id配置存储
 */
public class PrefsStore {

    private final SharedPreferences prefs;

    private PrefsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static PrefsStore of(Context context) {
        // A null context gives a store without prefs: editor() returns null, getCount() 0, and
        // getString the default.
        return new PrefsStore(context == null ? null
                : context.getApplicationContext().getSharedPreferences("jdma_eids", Context.MODE_PRIVATE));
    }

    public SharedPreferences.Editor editor() {
        return prefs == null ? null : prefs.edit();
    }

    public int getCount() {
        // Counts every stored key, whatever its type.
        return prefs == null ? 0 : prefs.getAll().size();
    }

    public String getString(String key, String defValue) {
        return prefs == null ? defValue : prefs.getString(key, defValue);
    }
}
