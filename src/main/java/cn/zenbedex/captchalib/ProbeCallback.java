/*
 * Implements the dialog callbacks for one verifier and shares its settings, tracker and dialog
 * state. Result, success and clearData notifications are not handled inline: they are posted
 * through TimerHandler as ErrorTask, SuccessTask and StopTask, so the verifier's dialog work
 * happens when those tasks run. collectData, release and reportTimestamp act directly on the
 * shared settings. collectData hands out the serialized settings once they are verified, and
 * release marks them completed and may refresh the dialog.
 */
package cn.zenbedex.captchalib;

import cn.zenbedex.captchalib.config.CaptchaConfig;
import cn.zenbedex.captchalib.net.CaptchaSdk;
import cn.zenbedex.captchalib.report.EventReporter;
import cn.zenbedex.captchalib.util2.ReportBuilder;
import cn.zenbedex.captchalib.util2.TimerHandler;
import cn.zenbedex.captchalib.webview2.CaptchaDialog;

import java.util.Map;

/**
 * dialog callbacks; results are handed on as posted tasks
 */
class ProbeCallback implements CaptchaDialog.DialogCallback {
    final AbstractCaptchaVerifier owner;

    ProbeCallback(AbstractCaptchaVerifier verifier) {
        this.owner = verifier;
    }

    @Override
    public void onResult(int code, String message) {
        TimerHandler.post(new ErrorTask(this, code, message));
    }

    @Override
    public String collectData() {
        if (owner.settings.isVerified()) {

            // Setting enabled here stops a later release from calling refreshDialog, because
            // release refreshes only when the settings are verified but not enabled.
            owner.settings.setEnabled(true);

            String token = owner.settings.serialize();
            owner.tracker.addEvent(EventReporter.TYPE_MAX, AbstractCaptchaVerifier.decodeBase64Xor("") + token, true).send();
            return token;

        } else {
            owner.tracker.addEvent(EventReporter.TYPE_MAX, AbstractCaptchaVerifier.decodeBase64Xor(""), false).send();
            // When the settings are not verified, the dialog gets an empty string instead of a
            // serialized token.
            return "";
        }
    }


    @Override
    public void onVerifySuccess(String result) {
        TimerHandler.post(new SuccessTask(this, result));
    }

    @Override
    public void release() {
        owner.tracker.addEvent(EventReporter.TYPE_PAGE, AbstractCaptchaVerifier.decodeBase64Xor(""), true);
        owner.settings.setCompleted(true);
        if(owner.settings.isVerified() && !owner.settings.isEnabled()){
            owner.refreshDialog();
        }
    }

    @Override
    public void reportTimestamp(long timestamp) {
        // Device parameters from the shared settings are extended with the timestamp, stored as a
        // string, before being posted to the report URL.
        Map<String, String> params = ReportBuilder.buildDeviceParams(owner.settings);
        params.put(AbstractCaptchaVerifier.decodeBase64Xor(""), "" + timestamp);
        CaptchaSdk.post(CaptchaConfig.getReportUrl(), params, null);
    }

    @Override
    public void clearData() {
        owner.tracker.addEvent(EventReporter.TYPE_MAX, AbstractCaptchaVerifier.decodeBase64Xor(""), true);
        TimerHandler.post(new StopTask(this));
    }
}
