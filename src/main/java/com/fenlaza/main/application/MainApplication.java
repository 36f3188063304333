package com.fenlaza.main.application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.soloader.SoLoader;
import com.fenlaza.base.base.BaseApplication;
import com.fenlaza.main.api.ApiConfigUtils;
import com.fenlaza.taro.newarchitecture.MainApplicationReactNativeHost;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.network.constant.NetworkConfig;
import com.zhouyou.http.network.utils.NetworkUtils;

/**
 * 应用入口：网络、存储、路由、RN 宿主与各模块初始化；三方 SDK 等同意隐私协议后由 PrivacyUtils.initAllSDK 初始化
 */
public class MainApplication extends BaseApplication implements ReactApplication {
    private static MainApplication instance;

    /**
     * Created as a field initializer, before onCreate runs.
     */
    private final ReactNativeHost mReactNativeHost = new MainApplicationReactNativeHost(this);

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        // super sets BaseApplication.getInstance first. This class also keeps its own typed
        // instance.
        super.onCreate();
        instance = this;
        NetworkUtils.setContext(this);
        // Logging is set before any module init can send requests.
        NetworkConfig.isLogcat = ApiConfigUtils.isShowLogcat();
        MMKV.initialize(this);
        ARouter.init(this);
        SoLoader.init(this, false);
        // onInitAhead runs before onInitLow. Both run on the main thread during onCreate.
        MainModuleInit mainModuleInit = new MainModuleInit();
        mainModuleInit.onInitAhead(this);
        mainModuleInit.onInitLow(this);
    }
}
