/*
 * Process-wide singleton that fetches the strategy file and feeds it to a shared ConfigBean. init
 * records the context, site id, app version and callback, copies them into the bean, and queues a
 * first request on JDMARecordThread. requestConfig runs its gate checks, then queues a
 * ConfigRunnable. On success that runnable passes valid bodies to ConfigBean.parseConfig; on
 * failure it may retry once with the site default file. The callback hears of each request that
 * passes the network check and of each accepted update.
 */
package com.weltetia.jdma.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.jd.amon.sdk.JdBaseReporter.utils.NetUtils;
import com.weltetia.jdma.common.utils.SdkConfig;
import com.weltetia.jdma.common.utils.SpHelper;
import com.weltetia.jdma.common.utils.SwitchQueryManager;
import com.weltetia.jdma.iml.JDMARecordThread;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 策略管理器，负责策略的初始化和更新请求
 */
public class ConfigManager {

    // 单例实例
    private static ConfigManager instance;

    // 策略数据对象
    private ConfigBean mConfigBean;

    // 上下文对象
    private Context mContext;

    /**
     * Used for the fallback file name and passed to every ConfigRunnable; only init sets it.
     */
    private String siteId = "";

    /**
     * Changed by init and setAppVersion; only the version passed to new runnables follows it, not
     * the bean's copy.
     */
    private String appVersion = "";

    private ConfigUpdateCallback mConfigUpdateCallback;

    // 是否为首次请求标志（原子操作保证线程安全）
    private AtomicBoolean isInitialized = new AtomicBoolean(true);

    /**
     * 私有构造方法，防止外部实例化
     */
    private ConfigManager() {
        mConfigBean = new ConfigBean();
    }

    /**
     * 获取单例实例（双重检查锁定模式）
     *
     * @return ConfigManager 实例
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化配置管理器
     *
     * @param context           上下文对象
     * @param siteId            站点ID
     * @param appVersion        应用版本号
     * @param callback          配置回调
     */
    public void init(final Context context, final String siteId, final String appVersion, final ConfigUpdateCallback callback) {
        // These fields are set before the request is queued, because requestConfig and its
        // handlers read the site id, app version, context and callback from them.
        this.mContext = context;
        this.siteId = siteId;
        this.appVersion = appVersion;
        this.mConfigUpdateCallback = callback;

        if (mConfigBean != null) {
            mConfigBean.setContext(context);
            mConfigBean.setSiteId(siteId);
            mConfigBean.setAppVersion(appVersion);
        }

        // 异步执行初始化请求
        JDMARecordThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 构造URL
                String url = "https://policy.example/download/policy_eids/" + siteId + "_" + appVersion + ".json";
                // useDefault true lets a failure of this first request fall back to the site
                // default file.
                requestConfig(context, url, true);
            }
        });
    }

    /**
     * 请求最新策略（支持标准和降级模式）
     *
     * @param context      上下文对象
     * @param url          策略URL
     * @param useDefault   是否为标准请求，true为标准请求（失败时降级请求默认策略），false为降级请求
     */
    public void requestConfig(final Context context, final String url, final boolean useDefault) {
        if (context == null) {
            return;
        }

        // 检查网络状态
        if (!NetUtils.isNetworkAvailable(context)) {
            return;
        }

        // Reported before the first-request and stop checks, so it fires even when the request is
        // then skipped.
        if (mConfigUpdateCallback != null) {
            mConfigUpdateCallback.onConfigRequested();
        }

        // 首次请求且XTime开关开启时跳过
        if (isInitialized.getAndSet(false)
                && SwitchQueryManager.getInstance().isXTimeEnabled()) {
            // Only the first call that gets past the network check flips the flag. It is consumed
            // whether or not XTime is on, so later calls are never skipped here.
            return;
        }

        // 检查全局停止标志
        if (SdkConfig.isStopped) {
            return;
        }

        // 异步执行策略请求
        JDMARecordThread.getInstance().execute(new ConfigRunnable(context, url, siteId, mConfigBean.getConfigVersion(), appVersion) {
            @Override
            public void configFail() {
                // The fallback needs a standard request, the RequestId switch on and no saved
                // server version name. It is issued with useDefault false, so a failing default
                // file does not trigger another retry.
                if (useDefault && SwitchQueryManager.getInstance().isRequestIdEnabled()) {
                    try {
                        if (mContext != null && TextUtils.isEmpty(SpHelper.getInstance(mContext).getString("config_server_version_name", ""))) {
                            String url2 = "https://policy.example/download/policy_eids/" + siteId + "_default.json";
                            ConfigManager.getInstance().requestConfig(context, url2, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void configSuccess(String lastModified, String body) {
                try {
                    if (TextUtils.isEmpty(body)) {
                        return;
                    }
                    JSONObject configJo = new JSONObject(body);
                    // A body without a non-empty eids entry is ignored, and no update is reported.
                    if (!configJo.has("eids") || TextUtils.isEmpty(configJo.optString("eids"))) {
                        return;
                    }
                    mConfigBean.parseConfig(lastModified, body);
                    // parseConfig hands its work to JDMARecordThread, so this callback may run
                    // before the new values are stored.
                    if (mConfigUpdateCallback != null) {
                        mConfigUpdateCallback.onConfigUpdated();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 重置默认策略
     */
    public void resetDefaultStrategy() {
        mConfigBean.resetDefaultStrategy();
    }

    /**
     * 设置应用版本号
     *
     * @param appVersion 应用版本号
     */
    public void setAppVersion(String appVersion) {
        // Only affects later ConfigRunnable instances; the bean's version and any URL already
        // built keep the old value.
        this.appVersion = appVersion;
    }

    public interface ConfigUpdateCallback {
        // 回调配置更新
        void onConfigUpdated();

        // 回调策略请求
        void onConfigRequested();
    }
}
