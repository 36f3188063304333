/*
 * Runs one POST through HttpUtil on a pool thread and passes the result to an optional callback: a
 * non-empty reply goes to onSuccess, and an empty one goes to onFailure with an empty message.
 */
package cn.zenbedex.ecbc.http;

import android.text.TextUtils;

/**
 * Http请求异步任务
 */
class HttpPostTask implements Runnable {

    private final ResultCallback callback;
    private final String body;
    private final String url;

    public HttpPostTask(String url, String body, ResultCallback callback) {
        this.callback = callback;
        this.body = body;
        this.url = url;
    }

    @Override
    public void run() {
        String result = HttpUtil.post(url, body);
        if (null != callback) {
            if (!TextUtils.isEmpty(result)) {
                callback.onSuccess(result);
            } else {
                callback.onFailure("");
            }
        }
    }
}
