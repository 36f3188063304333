package com.weltetia.lib.light_http_toolkit.http;

public interface RequestCallback {
    void onSuccess(String response);

    void onException(Throwable e, String response);
}
