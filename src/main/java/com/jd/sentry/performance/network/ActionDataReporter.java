package com.jd.sentry.performance.network;

import android.text.TextUtils;

import com.jd.amon.sdk.JdBaseReporter.ReportSdk;
import com.jd.sentry.Sentry;
import com.jd.sentry.performance.network.instrumentation.NetworkTransactionData;
import com.jd.sentry.performance.network.instrumentation.WebViewTransactionData;
import com.jd.sentry.performance.network.instrumentation.webview.ShooterWebviewInstrumentation;
import com.jd.sentry.util.Log;

/**
 * 网络、图片与 WebView 采集数据经上报通道发出：正常数据受策略控制，异常数据直接上报
 */
public class ActionDataReporter {
    /**
     * Same type id as the startup strategy's channel type.
     */
    private static final String TYPE_ID = "25";

    public static void report(NetworkTransactionData data) {
        if (data == null) {
            return;
        }
        // The image flag is set first because it decides which enable switch applies below.
        data.setImageRequest(isImage(data.getContentType()));
        boolean enabled = data.isImageRequest() ? Sentry.getSentryConfig().isEnableImageInstrument()
                : Sentry.getSentryConfig().isEnableNetworkInstrument();
        // Data of a disabled kind is dropped entirely.
        if (!enabled) {
            return;
        }
        if (Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
            Log.d("ActionDataReporter", "report: " + data);
        }
        ReportSdk.getReportsdk().sendData(data.toJSON(), "", TYPE_ID);
    }

    /**
     * Exceptions skip the enable switches and go out directly.
     */
    public static void reportException(NetworkTransactionData data) {
        if (data == null) {
            return;
        }
        data.setImageRequest(isImage(data.getContentType()));
        if (Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
            Log.d("ActionDataReporter", "reportException: " + data);
        }
        ReportSdk.getReportsdk().sendException(data.toJSON(), "");
    }

    /**
     * 当前页面的加载数据有效且未上报时，上报页面数据及其中记录的子链接错误
     */
    public static void webviewDataReport(String pageUrl) {
        WebViewTransactionData data = ShooterWebviewInstrumentation.currentPageData;
        // Missing, invalid or already reported page data is skipped, so each page's data is sent
        // at most once.
        if (data == null || !data.isValidData() || data.isPageReported) {
            return;
        }
        // The flag is set before sending, so later updateErrorMessage calls report their errors
        // directly.
        data.isPageReported = true;
        ReportSdk.getReportsdk().sendData(data.data2JSON(), "", TYPE_ID);
        // Sub-link errors gathered before the page report are sent once here.
        if (data.subUrlEntries != null) {
            for (WebViewTransactionData.SubUrlEntry entry : data.subUrlEntries) {
                ReportSdk.getReportsdk().sendException(entry.toJSON(), "");
            }
        }
    }

    /**
     * 记录当前页面的子链接错误；页面已上报时直接上报该错误
     */
    public static void updateErrorMessage(String pageUrl, String failingUrl, int code, String msg) {
        WebViewTransactionData data = ShooterWebviewInstrumentation.currentPageData;
        if (data == null) {
            return;
        }
        // A null failingUrl is recorded under the page URL.
        WebViewTransactionData.SubUrlEntry entry = data.addSubUrlError(failingUrl != null ? failingUrl : pageUrl, code, msg);
        // Before the page report, errors wait to go out with it. After it, each error is sent
        // immediately. Either way each error is sent once.
        if (data.isPageReported) {
            ReportSdk.getReportsdk().sendException(entry.toJSON(), "");
        }
    }

    private static boolean isImage(String contentType) {
        // The prefix check is case-sensitive, so "Image/png" does not count as an image.
        return !TextUtils.isEmpty(contentType) && contentType.startsWith("image/");
    }
}
