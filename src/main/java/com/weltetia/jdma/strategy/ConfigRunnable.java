/*
 * Abstract task that downloads one strategy file with a conditional GET and reports the outcome to
 * its subclass through configSuccess or configFail. ConfigManager creates an anonymous subclass
 * for each request and runs it on JDMARecordThread. The last-modified value saved by ConfigBean is
 * sent back as if-modified-since. An unchanged file then answers 304, which is treated as neither
 * success nor failure.
 */
package com.weltetia.jdma.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.weltetia.jdma.bean.http.HttpRequest;
import com.weltetia.jdma.bean.http.HttpResponse;
import com.weltetia.jdma.bean.http.error.ErrorInfo;
import com.weltetia.jdma.common.utils.LogUtil;
import com.weltetia.jdma.common.utils.SpHelper;
import com.weltetia.jdma.http.BaseHttpCallback;
import com.weltetia.jdma.http.JDMAHttpClient;

import java.util.HashMap;

public abstract class ConfigRunnable implements Runnable {
    private Context mContext;
    private String url;
    private String siteId;
    private String version;
    private String appVersion;

    public ConfigRunnable(Context context, String url, String siteId, String version, String appVersion) {
        mContext = context;
        this.url = url;
        this.siteId = siteId;
        this.version = version;
        this.appVersion = appVersion;
    }

    @Override
    public void run() {
        try {
            // A missing url, site id or context ends the task without calling either callback.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(siteId)) {
                return;
            }
            if (mContext == null) {
                return;
            }

            // 构建HTTP请求
            JDMAHttpClient client = new JDMAHttpClient();
            StringBuilder sb = new StringBuilder();
            if (LogUtil.isDebug()) {
                LogUtil.w("---配置请求url=" + url + ",body=" + sb.toString());
            }

            HttpRequest request = new HttpRequest();
            request.setUrl(url);
            request.setMethod("GET");

            // 添加缓存请求头
            String lastModified = SpHelper.getInstance(mContext).getString(ConfigBean.MODIFY_TIME, "");
            HashMap<String, String> header = new HashMap<>();
            if (!TextUtils.isEmpty(lastModified)) {
                header.put("if-modified-since", lastModified);
            }
            request.setHeaders(header);

            // 发送请求并处理响应
            client.execute(request, new BaseHttpCallback() {
                @Override
                public void onResponse(HttpResponse response) {
                    // Every response is passed on, including one with an empty body;
                    // ConfigManager's handler drops those.
                    ConfigRunnable.this.configSuccess(response.getLastModified(), response.getBody());
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    // A null error or a 304 Not Modified returns silently, so configFail and its
                    // fallback follow only other errors.
                    if (errorInfo == null || errorInfo.getCode() == 304) {
                        return;
                    }
                    ConfigRunnable.this.configFail();
                }
            });
        } catch (Throwable throwable) {
            // Exceptions that reach here are printed, and neither callback is called for them.
            throwable.printStackTrace();
        }

    }

    /**
     * 请求配置成功回调
     * @param lastModified 配置更新时间
     * @param response 响应内容
     */
    public abstract void configSuccess(String lastModified, String response);

    /**
     * 请求配置失败回调
     */
    public abstract void configFail();
}
