package com.weltetia.sdk.dialingtest;

import android.content.Context;

import com.weltetia.lib.light_http_toolkit.api.ApiUrls;
import com.weltetia.sdk.dialingtest.common.ma.IReporterFactory;
import com.weltetia.sdk.dialingtest.common.ma.IResultListener;
import com.weltetia.sdk.dialingtest.common.safe.SafeApi;
import com.weltetia.sdk.dialingtest.common.safe.SafeApiHolder;
import com.weltetia.wireless.jdsdk.perfmonitor.config.ReportSwitch;
import com.weltetia.wireless.jdsdk.perfmonitor.util.NetworkUtil2;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import org.json.JSONObject;

/**
 * 拨测：网络类型、网关域名解析与连通耗时
 */
public class DialingTestManager {

    private static DialingTestManager instance;
    private Context context;
    private IReporterFactory reporterFactory;

    public static synchronized DialingTestManager getInstance() {
        if (instance == null) {
            instance = new DialingTestManager();
        }
        return instance;
    }

    public void init(Context context, IReporterFactory reporterFactory) {
        // The application context is kept; with null the network type falls back to "" when no
        // SafeApi is set.
        this.context = context == null ? null : context.getApplicationContext();
        this.reporterFactory = reporterFactory;
    }

    public void startNetworkDiagnose(IResultListener listener) {
        run(listener);
    }

    public void startActiveTest() {
        run(null);
    }

    /**
     * 模式0在子线程执行，其它模式在调用线程执行
     */
    private void run(final IResultListener listener) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String result = diagnose();
                if (listener != null) {
                    listener.onResult(result);
                }
                // Read once into a local so a concurrent init cannot change it between the check
                // and the call.
                IReporterFactory factory = reporterFactory;
                if (ReportSwitch.isUploadReport() && factory != null) {
                    factory.report(result);
                }
            }
        };
        if (JdDTSdk.getMode() == 0) {
            new Thread(task, "JdDTSdk").start();
        } else {
            task.run();
        }
    }

    private String diagnose() {
        JSONObject json = new JSONObject();
        try {
            // A provided SafeApi takes precedence for network type over NetworkUtil2.
            SafeApi safeApi = SafeApiHolder.getSafeApi();
            json.put("net", safeApi != null ? safeApi.getNetworkType()
                    : context != null ? NetworkUtil2.getNetworkType(context) : "");
            URL url = new URL(ApiUrls.onlineUrl);
            json.put("host", url.getHost());
            long start = System.currentTimeMillis();
            StringBuilder ips = new StringBuilder();
            for (InetAddress address : InetAddress.getAllByName(url.getHost())) {
                ips.append(ips.length() > 0 ? "," : "").append(address.getHostAddress());
            }
            json.put("dns", ips.toString()).put("dnsTime", System.currentTimeMillis() - start);
            start = System.currentTimeMillis();
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connect and read each wait up to 10 s.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try {
                // time spans connect through receipt of the status code.
                json.put("code", conn.getResponseCode()).put("time", System.currentTimeMillis() - start);
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            // Fields gathered before the failure stay, plus "error", so the result is always a
            // JSON string.
            try {
                json.put("error", String.valueOf(e));
            } catch (Exception ignored) {
            }
        }
        return json.toString();
    }
}
