/*
 * Wraps an error code and message so that a listener's handleError call can be passed around as a
 * Runnable and made on whichever thread runs it.
 */
package cn.zenbedex.captchalib.net;

final class IntStringTask implements Runnable{
    final CaptchaSdk.CaptchaResultListener listener;
    final int code;
    final String message;
    IntStringTask(CaptchaSdk.CaptchaResultListener listener, int code, String message) {
        this.listener = listener;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        listener.handleError(code, message);
    }
}
