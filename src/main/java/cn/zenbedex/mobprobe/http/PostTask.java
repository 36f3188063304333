/*
 * Runs one POST on a pool thread and reports the result to the callback, if there is one. A null
 * or empty reply counts as failure, which covers both non-200 statuses and I/O errors, since
 * HttpUtil returns an empty string for each.
 */
package cn.zenbedex.mobprobe.http;

import android.text.TextUtils;

import cn.zenbedex.mobprobe.util.DecryptUtils;

class PostTask implements Runnable {

    private final ResponseCallback callback;
    private final byte[] data;
    private final String url;

    public PostTask(String url, byte[] data, ResponseCallback callback) {
        this.callback = callback;
        this.data = data;
        this.url = url;
    }

    @Override
    public void run() {
        final String result = HttpUtil.post(url, data);
        if (callback != null) {
            if (!TextUtils.isEmpty(result)) {
                callback.onSuccess(result);
            } else {
                callback.onFailure(DecryptUtils.dd(""));
            }
        }
    }
}
