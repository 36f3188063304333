package com.weltetia.jdma;

import android.app.Application;
import android.content.Context;

import com.weltetia.jdma.bean.http.HttpRequest;
import com.weltetia.jdma.bean.http.HttpResponse;
import com.weltetia.jdma.bean.http.error.ErrorInfo;
import com.weltetia.jdma.common.utils.LogUtil;
import com.weltetia.jdma.common.utils.SdkConfig;
import com.weltetia.jdma.common.utils.SwitchQueryManager;
import com.weltetia.jdma.http.BaseHttpCallback;
import com.weltetia.jdma.http.JDMAHttpClient;
import com.weltetia.jdma.iml.JDMARecordThread;
import com.weltetia.jdma.minterface.JDMABaseInfo;
import com.weltetia.jdma.minterface.PvInterfaceParam;
import com.weltetia.jdma.strategy.ConfigManager;

import org.json.JSONObject;

/**
 * JDMA入口：初始化事件id配置，上报页面浏览
 */
public class JDMA {

    // 事件上报服务
    public static final String REPORT_URL = "https://jdma.example/log/sdk";

    /**
     * Volatile so a config set on one thread is seen by sendPvData on other threads.
     */
    private static volatile JDMAConfig config;

    public static void startWithConfig(Application application, JDMAConfig jdmaConfig) {
        // A null argument leaves any earlier config in place.
        if (application == null || jdmaConfig == null) {
            return;
        }
        config = jdmaConfig;
        ConfigManager.getInstance().init(application, jdmaConfig.getSiteId(), jdmaConfig.getAppVersionName(), null);
    }

    public static void sendPvData(Context context, final PvInterfaceParam param) {
        // Read once into a local so the whole report uses one config, even if startWithConfig runs
        // again meanwhile.
        final JDMAConfig cfg = config;
        if (cfg == null || param == null) {
            LogUtil.w("JDMA not started, pv dropped");
            return;
        }
        // Dropped silently when stopped, unlike the not-started case, which logs.
        if (SdkConfig.isStopped || SwitchQueryManager.getInstance().isReportStopped()) {
            return;
        }
        // Building and sending run on the record thread. JDMAHttpClient is synchronous and blocks
        // it for up to 15 s connect plus 15 s read.
        JDMARecordThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // JSONObject.put removes a key whose value is null, so unset fields are left
                    // out of the body.
                    JSONObject pv = new JSONObject()
                            .put("typ", "pv")
                            .put("page_id", param.page_id)
                            .put("page_name", param.page_name)
                            .put("pin", param.pin)
                            .put("lat", param.lat)
                            .put("lon", param.lon)
                            .put("par", param.map == null ? new JSONObject() : new JSONObject(param.map))
                            .put("tm", System.currentTimeMillis())
                            .put("siteId", cfg.getSiteId())
                            .put("uid", cfg.getUid())
                            .put("appDevice", cfg.getAppDevice())
                            .put("channel", cfg.getChannel())
                            .put("appVersionName", cfg.getAppVersionName())
                            .put("appBuildId", cfg.getAppBuildId());
                    // Device fields are added only when the config has base info.
                    JDMABaseInfo info = cfg.getBaseInfo();
                    if (info != null) {
                        pv.put("androidId", info.getAndroidId())
                                .put("brand", info.getDeviceBrand())
                                .put("model", info.getDeviceModel())
                                .put("osVersion", info.getOsVersionName())
                                .put("osVersionInt", info.getOsVersionInt())
                                .put("screen", info.getScreenSize())
                                .put("simOperator", info.getSimOperator());
                    }
                    HttpRequest request = new HttpRequest();
                    request.setUrl(REPORT_URL);
                    request.setMethod("POST");
                    request.setBody(pv.toString());
                    new JDMAHttpClient().execute(request, new BaseHttpCallback() {
                        @Override
                        public void onResponse(HttpResponse response) {
                            LogUtil.d("JDMA", "pv sent: " + param.page_name);
                        }

                        @Override
                        public void onError(ErrorInfo error) {
                            LogUtil.w("pv failed: " + error.getCode());
                        }
                    });
                } catch (Exception e) {
                    // Any failure while building is only printed, and the page view is lost.
                    e.printStackTrace();
                }
            }
        });
    }
}
