package cn.zenbedex.captchalib;

/**
 * 验证码的配置项, 由调用方填好后交给 FMCaptcha
 */
public class CaptchaConfig {
    /**
     * A plain holder: any field the caller leaves unset stays null, 0 or false.
     */
    public String appKey;
    public String path;
    /** 验证码页面地址 */
    public String errorDetail;
    public String scriptUrl;
    public int sensorTimeout;
    public int retryCount;
    public int errorCount;
    public int mode;
    public boolean cancelOnTouchOutside;
    public boolean cacheEnabled;
    public boolean appendDetail;
    public boolean skipDeviceId;
    public boolean hideDialog;
    public boolean debug;
}
