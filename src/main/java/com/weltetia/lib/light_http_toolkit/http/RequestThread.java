package com.weltetia.lib.light_http_toolkit.http;

import android.os.HandlerThread;

/**
 * 网络相关任务的后台HandlerThread
 */
public final class RequestThread extends HandlerThread {
    private static RequestThread instance;

    private RequestThread() {
        super("LightHttpRequestThread");
    }

    /**
     * Synchronized so only one thread is ever created and started; later calls return the running
     * instance.
     */
    public static synchronized RequestThread getInstance() {
        if (instance == null) {
            instance = new RequestThread();
            instance.start();
        }
        return instance;
    }
}
