/*
 * Acts as the process-wide entry point of a reporting SDK. It is a lazily created singleton that,
 * once initialized, holds the application context, user profile, HTTP request factory, Strategy
 * and ReporterDispatcher. One of the initialize overloads must run first: until then strategy and
 * reportCore are null, so sendData only logs a skip and sendException does nothing. sendData
 * forwards records to the dispatcher only when the strategy enables the type id, while
 * sendException ignores the strategy. ConfigBuilder gathers the arguments that interInit consumes,
 * and Throwables raised while sending are printed, not rethrown.
 */
package com.jd.amon.sdk.JdBaseReporter;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.jd.amon.sdk.JdBaseReporter.core.ReporterDispatcher;
import com.jd.amon.sdk.JdBaseReporter.receiver.NetworkChangeReceiver;
import com.jd.amon.sdk.JdBaseReporter.callback.IReportChannelErrorCallback;
import com.jd.amon.sdk.JdBaseReporter.entity.StategyEntity;
import com.jd.amon.sdk.JdBaseReporter.entity.UserProfile;
import com.jd.amon.sdk.JdBaseReporter.strategy.Strategy;
import com.jd.amon.sdk.JdBaseReporter.utils.PackageInfoUtil;
import com.jd.amon.sdk.JdBaseReporter.utils.Logger2;
import com.jd.amon.sdk.JdBaseReporter.utils.BodyEncoder;
import com.weltetia.lib.light_http_toolkit.LightHttpToolkit;
import com.weltetia.lib.light_http_toolkit.http.RequestFactory;
import com.weltetia.lib.lightlog.Logger;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class ReportSdk {
    /**
     * volatile so that the double-checked locking in getReportsdk hands other threads a fully
     * constructed instance.
     */
    private static volatile ReportSdk reportsdk;
    /**
     * Set only at the end of interInit; every later initialize call is skipped, so the first
     * configuration stays in effect.
     */
    private boolean isInitFinish;
    private Context context;
    private UserProfile userProfile;
    private ReporterDispatcher reportCore;
    private Strategy strategy;
    private RequestFactory requestFactory;
    private IReportChannelErrorCallback reportChannelErrorCallback;

    private ReportSdk() {

    }

    public static ReportSdk getReportsdk() {
        if (reportsdk == null) {
            synchronized (ReportSdk.class) {
                // The second null check inside the lock stops two threads that both saw null
                // outside it from creating two instances.
                if (reportsdk == null) {
                    reportsdk = new ReportSdk();
                }
            }
        }
        return reportsdk;
    }

    private void initRequestFactory(UserProfile userProfile, Logger logger) {
        // A null profile, or a profile whose online value is null, falls back to
        // PackageInfoUtil.getMetaDataForHttp().
        boolean online = userProfile != null && userProfile.getOnline() != null ? userProfile.getOnline() : PackageInfoUtil.getMetaDataForHttp();

        // The secret key is read from this.context, so interInit must assign context before
        // calling this. The factory gets a new Logger that copies the caller's enable flag and
        // default dynamic tag under the fixed tag "LightHttp", or null when no logger was passed.
        requestFactory = LightHttpToolkit.newRequestFactoryBuilder()
                .setAppId("mpaas2")
                .setSecretKey(BodyEncoder.getAppKey(context))
                .setEncryptVersion("E1.1")
                .setSdkVersion(userProfile != null ? userProfile.getSdkVersion() : "")
                .setGatewayClient("1")
                .setEncryptScheme(2)
                .setSensitiveParams(Arrays.asList(new String[]{"uuid", "d_brand", "d_model", "osVersion", "screen", "networkType", "body"}))
                //设置为不重试
                .setRetryIfServerDecryptFailed(false)
                .setLogger(logger != null ? new Logger(logger.isEnableLog()).setFixedTag("LightHttp").setDefaultDynamicTag(logger.getDefaultDynamicTag()) : null)
                //online为true时关闭debug模式
                .setIsDebug(!online)
                .build();
    }

    private void interInit(Context context, UserProfile up, Logger logger, IReportChannelErrorCallback callback) {
        if (!isInitFinish) {

            // Keeping the application context instead of the passed one stops the singleton from
            // holding a shorter-lived context; a null context throws NullPointerException here.
            this.context = context.getApplicationContext();
            this.userProfile = up;

            // A null logger keeps whatever Logger2.sLogger already held.
            if (null != logger) {
                Logger2.sLogger = logger;
            }

            // Must follow the context assignment above, because initRequestFactory reads
            // this.context.
            initRequestFactory(up, logger);

            strategy = new Strategy(this.context);

            reportCore = new ReporterDispatcher(this.context);

            this.reportChannelErrorCallback = callback;
            // Uses this.context to register, so it also depends on the assignment order above.
            registerNetworkStateChangeReceiver();

            isInitFinish = true;
        }
    }

    private void registerNetworkStateChangeReceiver() {

        NetworkChangeReceiver receiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(receiver, filter);


    }


    public Context getContext() {
        return context;
    }

    public StategyEntity getEntity(String typeId) {
        // Returns null for a null or empty type id, or before initialization, without consulting
        // the strategy.
        return TextUtils.isEmpty(typeId) || strategy == null ? null : strategy.getEntity(typeId);
    }

    public RequestFactory getRequestFactory() {
        return requestFactory;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    /**
     * 每条数据带上的sdkVersion
     */
    private String getSdkVersion() {
        // Empty string when initialization received no profile.
        return userProfile != null ? userProfile.getSdkVersion() : "";
    }

    public boolean hasInit() {
        return isInitFinish;
    }

    /**
     * Same as the builder path, but with no channel error callback, so reportChannelException
     * becomes a no-op.
     */
    public void initialize(Context context, UserProfile up, Logger logger) {
        interInit(context, up, logger, null);
    }

    public void initialize(ConfigBuilder conf) {
        // The builder's private fields are read directly, which Java allows from the enclosing
        // class; a null builder throws IllegalStateException.
        if (null != conf) {
            interInit(conf.context, conf.userProfile, conf.logger, conf.reportChannelErrorCallback);
        } else {
            throw new IllegalStateException("上报通道初始化失败");

        }
    }

    public void registStrategyChangeLisener(Strategy.IStrategyChange listener) {
        // Before initialization the listener is silently dropped and is not registered later.
        if (strategy != null) {
            strategy.addChangeListener(listener);
        }
    }

    /**
     * 上报服务异常回调出口
     */
    public void reportChannelException(String errorCode, Throwable e) {
        if (reportChannelErrorCallback != null) {
            reportChannelErrorCallback.onChannelError(errorCode, e);
        }
    }

    /**
     * 数据上报
     */
    public void sendData(ArrayList<JSONObject> obj, String host, String typeId) {

        // Any Throwable from the strategy or dispatcher is only printed, so the caller cannot tell
        // whether data was handed on.
        try {
            Logger2.debug("send data with typeid : " + typeId);
            if (strategy != null && strategy.isEnabledFor(typeId)) {

                // Each batch is tagged with the profile's current sdk version, read at send time.
                reportCore.dispatchListByRule(obj, getSdkVersion(), typeId);

            } else {
                Logger2.debug("策略控制跳过上报");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    public void sendData(JSONObject obj, String host, String typeId) {
        try {
            Logger2.debug("send data with typeid : " + typeId);
            if (strategy != null && strategy.isEnabledFor(typeId)) {
                reportCore.dispatchObjectByRule(obj, getSdkVersion(), typeId);

            } else {
                Logger2.debug("策略控制跳过上报");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Dispatches regardless of the strategy switch, unlike sendData; before initialization it does
     * nothing.
     */
    public void sendException(ArrayList<JSONObject> obj, String host) {
        try {
            if (reportCore != null) {
                Logger2.warn("sendException() ignore strategy switch state");
                reportCore.dispatchList(obj, getSdkVersion());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    public void sendException(JSONObject obj, String host) {
        try {
            if (reportCore != null) {
                Logger2.warn("sendException() ignore strategy switch state");
                reportCore.dispatchObject(obj, getSdkVersion());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing null keeps the current logger instead of clearing it.
     */
    public void setLogger(Logger logger) {
        if (null != logger) {
            Logger2.sLogger = logger;
        }
    }

    public void unRegisterStrategyChangeListener(Strategy.IStrategyChange listener) {
        if (strategy != null) {
            strategy.removeChangeListener(listener);
        }
    }

    /**
     * 可更新登录账号
     */
    public void updateAccountId(String accountId) {
        // Mutates the profile object given at initialization, so the change is seen by every
        // holder of that object; with no profile the id is discarded.
        if (userProfile != null) {
            userProfile.setAccountId(accountId);
        }
    }

    /**
     * Collects the arguments for initialize(ConfigBuilder); a context must be set, because
     * interInit calls getApplicationContext on it.
     */
    public static class ConfigBuilder {
        private Context context;
        private UserProfile userProfile;
        private boolean isPrintLog;
        private Logger logger;
        private IReportChannelErrorCallback reportChannelErrorCallback;

        public static ConfigBuilder newInstance() {
            return new ConfigBuilder();
        }

        public ConfigBuilder setContext(Context context) {
            this.context = context;
            return this;
        }


        public ConfigBuilder setIsDebug(boolean isDebug) {
            this.isPrintLog = isDebug;
            return this;
        }

        public ConfigBuilder setLogger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public ConfigBuilder setReportChannelCallback(IReportChannelErrorCallback callback) {
            this.reportChannelErrorCallback = callback;
            return this;
        }

        public ConfigBuilder setUserProfile(UserProfile userProfile) {
            this.userProfile = userProfile;
            return this;
        }
    }
}
