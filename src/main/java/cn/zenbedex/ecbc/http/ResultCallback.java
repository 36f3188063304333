/*
 * Receives the outcome of one POST on the worker thread that ran it.
 */
package cn.zenbedex.ecbc.http;

/**
 * http请求回调接口
 */
public interface ResultCallback {

    void onSuccess(String response);

    void onFailure(String errorMsg);
}
