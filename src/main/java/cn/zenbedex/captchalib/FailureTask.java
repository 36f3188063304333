/*
 * Runnable that fails verification with code 9004, but only when the verifier has neither verified
 * nor dialogShown set. It closes the dialog with that code and, if a callback is registered, sends
 * a session-end event and reports the failure.
 */
package cn.zenbedex.captchalib;

import cn.zenbedex.captchalib.device.ErrorMessages;
import cn.zenbedex.captchalib.report.EventReporter;

class FailureTask implements Runnable {
    final AbstractCaptchaVerifier owner;

    FailureTask(AbstractCaptchaVerifier verifier) {
        this.owner = verifier;
    }

    @Override
    public void run() {
        if (!owner.verified && !owner.dialogShown) {
            owner.closeDialog(9004);
            if (owner.callback != null) {
                owner.tracker.addEvent(EventReporter.TYPE_SESSION_END, AbstractCaptchaVerifier.decodeBase64Xor(""), false).send();
                String message = ErrorMessages.messageForCode(9004);
                // The 9004 message gets extraInfo appended only when appendDetail is set and
                // extraInfo is non-null.
                if (owner.appendDetail && owner.extraInfo != null) {
                    message += owner.extraInfo;
                }
                owner.callback.onFailed(9004, message);
            }
        }
    }
}
