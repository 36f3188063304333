package com.tencent.lbssearch.httpresponse;

/**
 * Stand-in for the Tencent search SDK's answer callback.
 */
public interface HttpResponseListener<T> {

    void onSuccess(int statusCode, T object);

    void onFailure(int statusCode, String responseString, Throwable throwable);
}
