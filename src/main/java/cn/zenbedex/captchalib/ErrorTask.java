/*
 * Runnable posted by ProbeCallback.onResult that carries a dialog error code and message to the
 * verifier. When run, it closes the dialog with that code, sends a tracker event, then notifies
 * the verifier of the failure.
 */
package cn.zenbedex.captchalib;

import cn.zenbedex.captchalib.report.EventReporter;

class ErrorTask implements Runnable {
    final ProbeCallback owner;
    final int code;
    final String message;

    ErrorTask(ProbeCallback callback, int errorCode, String errorMessage) {
        this.owner = callback;
        this.code = errorCode;
        this.message = errorMessage;
    }

    @Override
    public void run() {
        owner.owner.closeDialog(code);
        // codes 2114 and 1001 are reported with a positive flag
        if (code == 2114 || code == 1001) {
            // The code is appended to the event text; only these two codes get the positive flag,
            // and every other code is sent with false.
            owner.owner.tracker.addEvent(EventReporter.TYPE_MAX, AbstractCaptchaVerifier.decodeXorString("", 0x16) + code, true).send();
        } else {
            owner.owner.tracker.addEvent(EventReporter.TYPE_MAX, AbstractCaptchaVerifier.decodeBase64Xor("") + code, false).send();
        }
        owner.owner.notifyFailure(code, message);
    }
}
