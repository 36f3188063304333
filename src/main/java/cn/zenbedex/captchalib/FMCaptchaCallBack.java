package cn.zenbedex.captchalib;

/**
 * 验证结果回调
 */
public interface FMCaptchaCallBack {
    void onReady();

    void onSuccess(String token);

    void onFailed(int code, String message);
}
