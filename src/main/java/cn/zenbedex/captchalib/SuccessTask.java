/*
 * Runnable posted by ProbeCallback.onVerifySuccess that replaces the dialog with a fresh one and
 * then passes the token to the callback at most once.
 */
package cn.zenbedex.captchalib;

import cn.zenbedex.captchalib.report.EventReporter;

class SuccessTask implements Runnable {
    final ProbeCallback owner;
    final String token;

    SuccessTask(ProbeCallback callback, String successToken) {
        this.owner = callback;
        this.token = successToken;
    }

    @Override
    public void run() {
        owner.owner.dismissDialog();
        owner.owner.createDialog();
        // The verified flag prevents a second onSuccess: after the first run sets it, later runs
        // only recreate the dialog.
        if (owner.owner.callback != null && !owner.owner.verified) {
            owner.owner.tracker.addEvent(EventReporter.TYPE_MAX, AbstractCaptchaVerifier.decodeXorString("", 0x41), true).send();
            owner.owner.verified = true;
            owner.owner.callback.onSuccess(token);
        }
    }
}
