package com.weltetia.lib.lightlog;

import android.text.TextUtils;
import android.util.Log;

/**
 * logcat日志，tag为固定tag加动态tag，仅在enableLog时输出
 */
public class Logger extends AbstractLogger {
    private final boolean enableLog;
    private String fixedTag = "LightLog";
    private String defaultDynamicTag = "";

    /**
     * enableLog is fixed at construction; the tag setters return this for chaining.
     */
    public Logger(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public Logger setFixedTag(String fixedTag) {
        this.fixedTag = fixedTag;
        return this;
    }

    public Logger setDefaultDynamicTag(String defaultDynamicTag) {
        this.defaultDynamicTag = defaultDynamicTag;
        return this;
    }

    public String getDefaultDynamicTag() {
        return defaultDynamicTag;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    /**
     * A null or empty dynamic tag yields the fixed tag alone, otherwise e.g. "LightLog-net".
     */
    private String tag(String dynamicTag) {
        return TextUtils.isEmpty(dynamicTag) ? fixedTag : fixedTag + "-" + dynamicTag;
    }

    public void d(String tag, String msg) {
        // String.valueOf turns a null message into "null".
        if (enableLog) Log.d(tag(tag), String.valueOf(msg));
    }

    @Override
    public void d(String msg) {
        d(defaultDynamicTag, msg);
    }

    @Override
    public void i(String msg) {
        if (enableLog) Log.i(tag(defaultDynamicTag), String.valueOf(msg));
    }

    public void w(String msg) {
        if (enableLog) Log.w(tag(defaultDynamicTag), String.valueOf(msg));
    }

    public void e(String tag, String msg) {
        // No throwable is attached.
        e(tag, msg, null);
    }

    public void e(String tag, String msg, Throwable t) {
        if (enableLog) Log.e(tag(tag), String.valueOf(msg), t);
    }

    @Override
    public void e(String msg) {
        e(defaultDynamicTag, msg, null);
    }

    @Override
    public void e(String msg, Throwable t) {
        e(defaultDynamicTag, msg, t);
    }

    @Override
    public void e(Throwable t) {
        // Empty message; the stack trace carries the detail.
        e(defaultDynamicTag, "", t);
    }
}
