package com.jd.sentry;

import android.app.Application;

import com.jd.amon.sdk.JdBaseReporter.entity.UserProfile;
import com.jd.sentry.flutter.strategy.FlutterPageStrategy;
import com.jd.sentry.flutter.strategy.FlutterStartupStrategy;
import com.jd.sentry.strategy.ReportStrategy;

/**
 * 哨兵配置。由 Builder 构建的配置打开各项监控；初始化前使用的默认配置全部关闭
 */
public class SentryConfig {
    private Application application;
    private String appid = "";
    private String uuid = "";
    private boolean loggable;
    private boolean debug;
    private boolean instrument;
    private UserProfile.IAccountIdCallBack accountIdConfig;
    private ReportStrategy flutterPageStrategy;
    private ReportStrategy flutterStartUpStrategy;
    private ReportStrategy startUpStrategy;
    private final RequestIdentityResolver requestIdentityResolver = new RequestIdentityResolver();
    private final NetWorkContext netWorkContext = new NetWorkContext();
    private final SentryWebViewStrategy sentryWebViewStrategy = new SentryWebViewStrategy();

    /**
     * The strategies are built even with a null application, as happens for the default config.
     */
    SentryConfig(Application application) {
        this.application = application;
        flutterPageStrategy = new FlutterPageStrategy(application);
        flutterStartUpStrategy = new FlutterStartupStrategy(application);
        // Startup uses type "25", channel "1", which matches Configuration.DATA_TYPE_START_UP.
        startUpStrategy = new ReportStrategy(application, "25", "1");
    }

    public static Builder newBuilder(Application application) {
        return new Builder(application);
    }

    public Application getApplication() {
        return application;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isLoggable() {
        return loggable;
    }

    public String getUuid() {
        return uuid;
    }

    public String getAppid() {
        return appid;
    }

    public String getPin() {
        // The callback is asked on every call, so a later login changes the pin. Null becomes "".
        String pin = accountIdConfig != null ? accountIdConfig.accountId() : null;
        return pin != null ? pin : "";
    }

    /**
     * All five switches read the single instrument flag. That flag is true only for configs made
     * by Builder.
     */
    public boolean isEnableActivityInstrument() {
        return instrument;
    }

    public boolean isEnableNetworkInstrument() {
        return instrument;
    }

    public boolean isEnableImageInstrument() {
        return instrument;
    }

    public boolean isEnableWebViewInstrument() {
        return instrument;
    }

    public boolean isEnableFlutterStartup() {
        return instrument;
    }

    public ReportStrategy getFlutterPageStrategy() {
        return flutterPageStrategy;
    }

    public ReportStrategy getFlutterStartUpStrategy() {
        return flutterStartUpStrategy;
    }

    public ReportStrategy getStartUpStratety() {
        return startUpStrategy;
    }

    public RequestIdentityResolver getRequestIdentityResolver() {
        return requestIdentityResolver;
    }

    public NetWorkContext getNetWorkContext() {
        return netWorkContext;
    }

    public SentryWebViewStrategy getSentryWebViewStrategy() {
        return sentryWebViewStrategy;
    }

    /**
     * 请求标识：请求地址（不含参数）
     */
    public static class RequestIdentityResolver {
        /**
         * params is ignored, so requests that differ only in their parameters share one identity.
         */
        public String generateRequestIdentity(String target, String params) {
            return target;
        }
    }

    /**
     * 网关访问凭证，随请求头 X-MLAAS-AT 发出
     */
    public static class NetWorkContext {
        /**
         * Starts as ""; the field is public and can be assigned directly.
         */
        public String accessToken = "";

        public String getAccessToken() {
            return accessToken;
        }
    }

    /**
     * 注入 WebView 时的设置：f 允许文件访问，g 保存密码
     */
    public static class SentryWebViewStrategy {
        public boolean f;
        public boolean g;
    }

    public static class Builder {
        private final SentryConfig config;

        Builder(Application application) {
            config = new SentryConfig(application);
            // Builder configs turn instrumentation on, and no setter turns it off.
            config.instrument = true;
        }

        public Builder setAppId(String appId) {
            // A null appId is stored as is, so getAppid can then return null.
            config.appid = appId;
            return this;
        }

        public Builder setAccountIdConfig(UserProfile.IAccountIdCallBack accountIdConfig) {
            config.accountIdConfig = accountIdConfig;
            return this;
        }

        public Builder setUUID(String uuid) {
            config.uuid = uuid;
            return this;
        }

        public Builder setEnableLog(boolean enableLog) {
            // loggable stays false unless enabled here. Sentry.initialize copies it into
            // Log.LOGSWITCH.
            config.loggable = enableLog;
            return this;
        }

        public SentryConfig build() {
            // Returns the same instance every time, so later setter calls still change a config
            // that was already built.
            return config;
        }
    }
}
