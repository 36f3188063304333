package cn.zenbedex.captchalib;

public final class BuildConfig {

    /**
     * 验证码版本号
     */
    public static final String VERSION_NAME = "1.0";

    public static final int VERSION_CODE = 1;

    public static final String BUILD_FLAVOR = "";
    public static final String BUILD_TYPE = "release";

    /**
     * 验证码sdk包名
     */
    public static final String LIBRARY_PACKAGE_NAME = "cn.zenbedex.captchalib";

    public static final boolean DEBUG = false;

    public static final String EXTRA_TAG = "";

    public static final String ENVIRONMENT = "production";

}
