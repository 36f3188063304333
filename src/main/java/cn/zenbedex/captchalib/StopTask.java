/*
 * Runnable posted by ProbeCallback.clearData that calls onDialogShown on the verifier when it
 * runs.
 */
package cn.zenbedex.captchalib;

class StopTask implements Runnable {
    final ProbeCallback owner;

    StopTask(ProbeCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        owner.owner.onDialogShown();
    }
}
