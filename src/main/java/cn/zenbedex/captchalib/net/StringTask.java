/*
 * Carries a result string to a listener's handleResponse as a Runnable, so the callback runs on
 * whichever thread executes the task.
 */
package cn.zenbedex.captchalib.net;

final class StringTask implements Runnable {
    final CaptchaSdk.CaptchaResultListener listener;
    final String result;
    StringTask(CaptchaSdk.CaptchaResultListener listener, String result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        listener.handleResponse(result);
    }
}
