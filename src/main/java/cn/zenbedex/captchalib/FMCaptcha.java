package cn.zenbedex.captchalib;

import android.app.Activity;

/**
 * 验证码入口: 创建后调用 verify() 发起验证
 */
public class FMCaptcha extends AbstractCaptchaVerifier {

    public FMCaptcha(Activity activity, CaptchaConfig config, FMCaptchaCallBack callback) {
        init(activity, config, callback);
    }

    @Override
    protected void createDialog() {
        // Only clears any existing dialog; no new dialog is built here.
        clearDialog();
    }
}
