/*
 * Receives the result of a dispatched POST; PostTask calls it on a pool thread.
 */
package cn.zenbedex.mobprobe.http;

public interface ResponseCallback {
    void onSuccess(String response);
    void onFailure(String message);
}
