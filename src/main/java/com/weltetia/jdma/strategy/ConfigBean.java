/*
 * Holds the strategy's site id, app version and config version, builds the download address from
 * the first two, and turns a downloaded strategy JSON into stored preferences. ConfigManager fills
 * the fields through the setters and hands each accepted response to parseConfig, which does its
 * work on JDMARecordThread. ConfigRunnable reads the stored modify time back as the
 * if-modified-since header. ConfigManager checks the stored server version name to decide whether
 * to fall back to the site default file. setContext must run before parseConfig for the modify
 * time and version to be saved.
 */
package com.weltetia.jdma.strategy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.weltetia.jdma.common.utils.LogUtil;
import com.weltetia.jdma.common.utils.PrefsStore;
import com.weltetia.jdma.common.utils.SpHelper;
import com.weltetia.jdma.common.utils.SwitchQueryManager;
import com.weltetia.jdma.iml.JDMARecordThread;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 策略数据类，存储下发的策略信息以及获取和设置
 */
public class ConfigBean {

    private Context mContext;
    /**
     * Preference key for the server's last-modified value; ConfigRunnable reads the same key when
     * it builds its conditional request.
     */
    public static final String MODIFY_TIME = "modify_time";
    /**
     * Starts at 0.0 and resetDefaultStrategy restores it; ConfigManager passes the current value
     * to each ConfigRunnable it creates.
     */
    private String configVersion = "0.0";  // 策略版本号
    private String siteId = "";
    private String appVersion = "";

    public String getAppVersion() {
        return appVersion;
    }

    public String getConfigVersion() {
        return configVersion;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getUrl() {
        // The file name is siteId and appVersion joined by an underscore, e.g. site s1 and version
        // 9.0 give s1_9.0.json; ConfigManager.init builds the same pattern itself.
        return "https://policy.example/download/policy_eids/" + siteId + "_" + appVersion + ".json";
    }

    // 解析配置并更新
    public void parseConfig(final String modifyTime, final String config) {
        // An empty body is dropped before any work is queued.
        if (TextUtils.isEmpty(config)) {
            return;
        }
        JDMARecordThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (LogUtil.isDebug()) {
                        LogUtil.d("ConfigBean", "当前App配置时间：" + modifyTime);
                        LogUtil.d("ConfigBean", "当前App配置内容：" + config);
                    }

                    // With the RequestId switch off nothing from the response is stored, not even
                    // the modify time.
                    if (!SwitchQueryManager.getInstance().isRequestIdEnabled()) {
                        return;
                    }

                    // Malformed JSON fails here, before anything is stored.
                    JSONObject configJo = new JSONObject(config);
                    // 保存配置更新时间
                    if (!TextUtils.isEmpty(modifyTime) && mContext != null) {
                        SpHelper.getInstance(mContext).putString(MODIFY_TIME, modifyTime);
                    }

                    // 版本
                    if (configJo.has("v") && mContext != null) {
                        // ConfigManager checks this saved name before falling back to the site
                        // default file; once it is set, that fallback no longer runs.
                        SpHelper.getInstance(mContext).putString("config_server_version_name", configJo.optString("v"));
                    }

                    long s = System.currentTimeMillis();

                    JSONObject eidsJo = null;
                    if (configJo.has("eids")) {
                        eidsJo = configJo.optJSONObject("eids");
                        if (eidsJo != null) {
                            // Each non-empty eids key and value is written through one editor,
                            // which is applied once after the loop; optString turns non-string
                            // values into text, e.g. 5 becomes "5".
                            SharedPreferences.Editor editor = PrefsStore.of(mContext).editor();
                            Iterator iterator = eidsJo.keys();
                            while (iterator.hasNext()) {
                                // The per-entry catch lets one bad entry be skipped without losing
                                // the rest.
                                try {
                                    String key = (String) iterator.next();
                                    if (!TextUtils.isEmpty(key)) {
                                        String value = eidsJo.optString(key);
                                        if (!TextUtils.isEmpty(value)) {
                                            if (editor != null) {
                                                editor.putString(key, value);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            if (editor != null) {
                                editor.apply();
                            }
                        }
                    }

                    // The start time taken above is used only for this duration log.
                    if (LogUtil.isDebug()) {
                        LogUtil.w("sp root during: " + (System.currentTimeMillis() - s));
                        LogUtil.w("sp root cout: " + PrefsStore.of(mContext).getCount());
                        LogUtil.w("sp OrderFollow_RecommendMore: " + PrefsStore.of(mContext).getString("OrderFollow_RecommendMore", ""));
                        LogUtil.w("sp Shopid_CloseProductCategoryPop24200: " + PrefsStore.of(mContext).getString("Shopid_CloseProductCategoryPop24200", ""));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 重置默认策略
     */
    public void resetDefaultStrategy() {
        this.configVersion = "0.0";
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setConfigVersion(String configVersion) {
        this.configVersion = configVersion;
    }

    public void setContext(Context context) {
        mContext = context;
    }


    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }
}
