/*
 * Runnable that dismisses the verifier's dialog, if there is one, and records an event without
 * sending it; with no dialog it does nothing.
 */
package cn.zenbedex.captchalib;

import cn.zenbedex.captchalib.report.EventReporter;

class CloseTask implements Runnable {

    final AbstractCaptchaVerifier owner;

    CloseTask(AbstractCaptchaVerifier verifier) {
        this.owner = verifier;
    }

    @Override
    public void run() {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
            owner.tracker.addEvent(EventReporter.TYPE_SEND_FIRST, "", true);
        }
    }
}
