/*
 * Packages a URL, device bytes and a listener so that CaptchaSdk.upload can be handed to another
 * thread as a Runnable instead of being called on the caller's thread.
 */
package cn.zenbedex.captchalib.net;

import java.net.URL;

final class UploadTask implements Runnable {
    final URL url;
    final byte[] deviceData;
    final CaptchaSdk.CaptchaResultListener listener;
    UploadTask(URL url, byte[] deviceData, CaptchaSdk.CaptchaResultListener listener) {
        this.url = url;
        this.deviceData = deviceData;
        this.listener = listener;
    }

    @Override
    public void run() {
        CaptchaSdk.upload(url, deviceData, listener);
    }
}
