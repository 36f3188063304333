package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Tencent's MMKV (a native key-value store that does not load on a JVM): the same calls over
 * SharedPreferences. Like MMKV it is both the store and its own SharedPreferences.Editor.
 */
public class MMKV implements SharedPreferences, SharedPreferences.Editor {
    private static Context context;
    private static MMKV defaultInstance;

    public static String initialize(Context ctx) {
        context = ctx.getApplicationContext();
        defaultInstance = null;
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        if (context == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV();
        }
        return defaultInstance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE);
    }

    public boolean encode(String key, String value) {
        return prefs().edit().putString(key, value).commit();
    }

    public boolean encode(String key, boolean value) {
        return prefs().edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return prefs().edit().putInt(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return prefs().edit().putLong(key, value).commit();
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public boolean containsKey(String key) {
        return prefs().contains(key);
    }

    /**
     * Returns every entry here, unlike MMKV, which throws UnsupportedOperationException for
     * getAll().
     */
    @Override public Map<String, ?> getAll() { return prefs().getAll(); }
    @Override public String getString(String key, String defValue) { return prefs().getString(key, defValue); }
    @Override public Set<String> getStringSet(String key, Set<String> defValues) { return prefs().getStringSet(key, defValues); }
    @Override public int getInt(String key, int defValue) { return prefs().getInt(key, defValue); }
    @Override public long getLong(String key, long defValue) { return prefs().getLong(key, defValue); }
    @Override public float getFloat(String key, float defValue) { return prefs().getFloat(key, defValue); }
    @Override public boolean getBoolean(String key, boolean defValue) { return prefs().getBoolean(key, defValue); }
    @Override public boolean contains(String key) { return prefs().contains(key); }
    @Override public Editor edit() { return this; }
    /**
     * Listeners are served here, while MMKV throws UnsupportedOperationException for them.
     */
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { prefs().registerOnSharedPreferenceChangeListener(l); }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { prefs().unregisterOnSharedPreferenceChangeListener(l); }

    // Editor: every change is written at once, as MMKV does
    @Override public Editor putString(String key, String value) { encode(key, value); return this; }
    @Override public Editor putStringSet(String key, Set<String> values) { prefs().edit().putStringSet(key, values).commit(); return this; }
    @Override public Editor putInt(String key, int value) { encode(key, value); return this; }
    @Override public Editor putLong(String key, long value) { encode(key, value); return this; }
    @Override public Editor putFloat(String key, float value) { prefs().edit().putFloat(key, value).commit(); return this; }
    @Override public Editor putBoolean(String key, boolean value) { encode(key, value); return this; }
    @Override public Editor remove(String key) { prefs().edit().remove(key).commit(); return this; }
    @Override public Editor clear() { prefs().edit().clear().commit(); return this; }
    @Override public boolean commit() { return true; }
    @Override public void apply() { }
}
