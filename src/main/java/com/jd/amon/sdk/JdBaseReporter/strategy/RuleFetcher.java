/*
 * Fetches the reporting rule from the server on the looper of the shared RequestThread.
 * scheduleFetch posts a message, and handleMessage turns it into fetchRule. With no network,
 * fetchRule reposts the message five minutes later; otherwise it sends an apmRule request whose
 * body is built from a null report array. On failure the same message is re-queued after five
 * minutes, so retries continue until one succeeds. On success the static fetchedRule flag is set
 * and the response text is passed to the SDK strategy's updateStrategy.
 */
package com.jd.amon.sdk.JdBaseReporter.strategy;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jd.amon.sdk.JdBaseReporter.ReportSdk;
import com.jd.amon.sdk.JdBaseReporter.core.ReporterDispatcher;
import com.jd.amon.sdk.JdBaseReporter.utils.BodyEncoder;
import com.jd.amon.sdk.JdBaseReporter.utils.Logger2;
import com.jd.amon.sdk.JdBaseReporter.utils.NetUtils;
import com.weltetia.lib.light_http_toolkit.http.RequestCallback;
import com.weltetia.lib.light_http_toolkit.http.RequestThread;

import org.json.JSONArray;

public class RuleFetcher extends Handler {
    private static final int REPORT_RULE = 1001;
    //策略获取成功后置为true
    public static boolean fetchedRule = false;
    private final Context context;
    ReporterDispatcher core;

    public RuleFetcher(Context context, ReporterDispatcher core) {
        // Binding to the looper of RequestThread makes fetchRule and its delayed retries run on
        // that thread rather than on the caller's thread.
        super(RequestThread.getInstance().getLooper());
        this.context = context;
        this.core = core;
        Logger2.debug("初始化策略获取类");
    }

    public void scheduleFetch() {
        sendEmptyMessage(REPORT_RULE);
    }

    public void fetchRule() {
        if (!NetUtils.isNetworkAvailable(context)) {
            Logger2.debug("当前无网络，5分钟后再次尝试拉取策略");
            sendEmptyMessageDelayed(REPORT_RULE, 5 * 60 * 1000L);
            return;
        }
        Logger2.debug("开始发送getRule请求");
        ReportSdk.getReportsdk().getRequestFactory().createHttpRequest()
                .setFunctionId("apmRule")
                .setBody(BodyEncoder.buildReportJson((JSONArray) null))
                .setRequestCallback(new RequestCallback() {
                    @Override
                    public void onException(Throwable throwable, String s) {
                        sendEmptyMessageDelayed(REPORT_RULE, 5 * 60 * 1000L);
                        Logger2.debug("策略获取error 延时5分钟进行再次请求");
                    }


                    @Override
                    public void onSuccess(String s) {
                        Logger2.debug("策略获取成功");
                        // This is set before the response is parsed, so it is true even when
                        // updateStrategy rejects the reply.
                        fetchedRule = true;
                        ReportSdk.getReportsdk().getStrategy().updateStrategy(s);
                    }
                }).enqueue();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == REPORT_RULE) {
            fetchRule();
        }
    }
}
