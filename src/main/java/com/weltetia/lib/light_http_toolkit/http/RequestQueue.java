package com.weltetia.lib.light_http_toolkit.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求队列，请求在后台线程依次执行
 */
public final class RequestQueue {
    private static final RequestQueue INSTANCE = new RequestQueue();
    /**
     * One thread runs every request in enqueue order, so a slow request holds back all later ones.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private RequestQueue() {
    }

    public static RequestQueue getInstance() {
        return INSTANCE;
    }

    public void enqueue(BaseHttpRequest request) {
        request.enqueue(executor);
    }
}
