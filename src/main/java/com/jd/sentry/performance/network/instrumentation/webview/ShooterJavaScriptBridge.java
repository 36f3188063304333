/*
 * Receives a page's Navigation Timing data from JavaScript, turns it into load-phase durations,
 * and reports it. Control runs from logJsResult, which drops a repeat of the last reported URL,
 * into parseAndReportData. That method fills the page data shared through
 * ShooterWebviewInstrumentation.currentPageData, or a new object when that is null, clamps each
 * duration at zero with verifyParam, and calls ActionDataReporter.webviewDataReport. parseLibType
 * is consulted only on that fallback path. Each bridge instance keeps its own lastEntry, so
 * repeats are detected per registered bridge, not across WebViews.
 */
package com.jd.sentry.performance.network.instrumentation.webview;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.jd.sentry.performance.network.ActionDataReporter;
import com.jd.sentry.performance.network.HttpLibType;
import com.jd.sentry.performance.network.instrumentation.WebViewTransactionData;

import org.json.JSONException;
import org.json.JSONObject;

public class ShooterJavaScriptBridge {
    /**
     * Holds only the entry most recently parsed and reported with success; any failure resets it
     * to null, so a later result for the same URL is parsed again instead of being discarded.
     */
    private JsResultEntry lastEntry = null;

    public ShooterJavaScriptBridge() {
    }

    /**
     * Exposed to page scripts under the name the bridge is registered with;
     * ShooterWebViewClient.onPageFinished calls it with the page URL,
     * JSON.stringify(performance.timing) and the tag 'Webview'.
     */
    @JavascriptInterface
    public void logJsResult(String webViewUrl, String timingJson, String execTag) {
        if (com.jd.sentry.util.Log.LOGSWITCH) {
            com.jd.sentry.util.Log.d( "JsResult : " + webViewUrl + " " + timingJson );
        }

        JsResultEntry currentEntry = new JsResultEntry(webViewUrl, timingJson, execTag);
        // JsResultEntry.equals compares URLs only, so a second result for a URL just reported is
        // dropped even if its timing JSON differs. A null lastEntry never matches.
        if (currentEntry.equals(lastEntry)) {
            if (com.jd.sentry.util.Log.LOGSWITCH && com.jd.sentry.util.Log.LOGSWICTH_WEBVIEW) {
                com.jd.sentry.util.Log.d("ShooterWebViewClient==>duplicate entry and discard." );
            }
            return;
        }

        if (parseAndReportData(currentEntry)) {
            if (com.jd.sentry.util.Log.LOGSWITCH && com.jd.sentry.util.Log.LOGSWICTH_WEBVIEW) {
                com.jd.sentry.util.Log.d("ShooterWebViewClient==>parseAndReportData successfully. \n url : " + currentEntry.url);
            }
            lastEntry = currentEntry;
        }
        else {
            if (com.jd.sentry.util.Log.LOGSWITCH && com.jd.sentry.util.Log.LOGSWICTH_WEBVIEW) {
                com.jd.sentry.util.Log.d( "ShooterWebViewClient==>parseAndReportData failed.");
            }
            lastEntry = null;
        }
    }

    /**
     * Returns true only after every duration is stored on the page data and the report is sent;
     * false means nothing was reported, though origin data may already be set.
     */
    private boolean parseAndReportData(JsResultEntry jsResultEntry) {
        String webViewUrl = jsResultEntry.url;
        String timingJson = jsResultEntry.originData;
        String execTag = jsResultEntry.libType;
        Log.d("ShooterJavaScriptBridge", "data report json = " + timingJson);
        // TextUtils.isEmpty treats null as empty, so a null URL or JSON fails here before any
        // shared state is touched.
        if (TextUtils.isEmpty(webViewUrl) || TextUtils.isEmpty(timingJson)) return false;

        // Prefers the object created by onPageStarted; the fallback requires execTag to name an
        // HttpLibType constant exactly, otherwise the call fails.
        WebViewTransactionData webViewTransactionData = ShooterWebviewInstrumentation.currentPageData;
        if (webViewTransactionData == null) {
            webViewTransactionData = new WebViewTransactionData(webViewUrl);
            HttpLibType libType = parseLibType(execTag);
            if (libType == null) return false;
            webViewTransactionData.setLibType(libType);
        }

        try {
            webViewTransactionData.setOriginData(timingJson);
            JSONObject jObject = new JSONObject(timingJson);
            // optLong yields 0 for a missing or non-numeric key, so an absent mark behaves as zero
            // in every subtraction below.
            long navigationStart = jObject.optLong("navigationStart");
            long domainLookupStart = jObject.optLong("domainLookupStart");
            long domainLookupEnd = jObject.optLong("domainLookupEnd");
            long connectStart = jObject.optLong("connectStart");
            long connectEnd = jObject.optLong("connectEnd");
            long secureConnectionStart = jObject.optLong("secureConnectionStart");

            long requestStart = jObject.optLong("requestStart");
            long responseStart = jObject.optLong("responseStart");
            long responseEnd = jObject.optLong("responseEnd");
            long domLoading = jObject.optLong("domLoading");
            long domInteractive = jObject.optLong("domInteractive");
            long domContentLoadedEventStart = jObject.optLong("domContentLoadedEventStart");
            long domContentLoadedEventEnd = jObject.optLong("domContentLoadedEventEnd");
            long domComplete = jObject.optLong("domComplete");
            long loadEventStart = jObject.optLong("loadEventStart");
            long loadEventEnd = jObject.optLong("loadEventEnd");

            // Each required duration must be positive. loadEventEnd is 0 until the load event has
            // ended, so with navigationStart 1000 the check gets 0 - 1000 < 0 and nothing is
            // reported.
            if (!TextUtils.isEmpty(webViewUrl)
                    && loadEventEnd - navigationStart > 0
                    && responseStart - navigationStart > 0
                    && responseEnd - navigationStart > 0
                    && domLoading - navigationStart > 0) { // 必要参数确认

                webViewTransactionData.setDomainLookupTime(
                        verifyParam(domainLookupEnd - domainLookupStart));

                long sslHandshakeTime = 0;
                long tcpHandshakeTime = 0;
                // A secureConnectionStart of 0 means no TLS phase. With TLS, connectStart 100,
                // secureConnectionStart 130 and connectEnd 180 give a TCP time of 30 and an SSL
                // time of 50.
                if (secureConnectionStart <= 0) { // no ssl
                    tcpHandshakeTime = connectEnd - connectStart;
                }
                else { // ssl
                    tcpHandshakeTime = secureConnectionStart - connectStart;
                    sslHandshakeTime = connectEnd - secureConnectionStart;
                }

                webViewTransactionData.setTcpHandshakeTime(verifyParam(tcpHandshakeTime));
                webViewTransactionData.setSslHandshakeTime(verifyParam(sslHandshakeTime));

                // With navigationStart 1000, responseStart 1250 and responseEnd 1400, the first
                // package takes 250, the remaining package 150 and the network request 400.
                webViewTransactionData.setFirstPackagedTime(verifyParam(responseStart - navigationStart));
                webViewTransactionData.setRemainingPackagedTime(verifyParam(responseEnd - responseStart));
                webViewTransactionData.setNetworkRequestTime(verifyParam(responseEnd - navigationStart));

                // The parse, ready and remaining times below add up to this DOM time,
                // (domInteractive - responseEnd) + (domComplete - domInteractive) + (loadEventEnd
                // - domComplete), unless verifyParam clamps one of them.
                webViewTransactionData.setDomTime(verifyParam(loadEventEnd - responseEnd));

                webViewTransactionData.setDomParseTime(verifyParam(domInteractive - responseEnd));
                webViewTransactionData.setDomReadyTime(verifyParam(domComplete - domInteractive));
                webViewTransactionData.setDomRemainingTime(verifyParam(loadEventEnd - domComplete));
                webViewTransactionData.setWaitingTime(verifyParam(domLoading - navigationStart));
                webViewTransactionData.setTotalLoadingTime(verifyParam(loadEventEnd - navigationStart)); //周期时间包含了res header
                // The status code and the valid flag are set only on this success path, just
                // before the report.
                webViewTransactionData.setStatusCode(200);

                webViewTransactionData.setValidData(true);

                ActionDataReporter.webviewDataReport(webViewUrl);
                return true;
            }
            else return false;
        }
        catch (JSONException e) {
            // An unparsable JSON returns false, so logJsResult clears lastEntry.
            if (com.jd.sentry.util.Log.LOGSWITCH) {
                e.printStackTrace();
            }
            return false;
        }
    }

    private static HttpLibType parseLibType(String execTag) {
        // Enum.valueOf throws NullPointerException on null rather than IllegalArgumentException,
        // so null is handled before the call. A tag that does not match a constant name exactly,
        // case included, also gives null.
        if (execTag == null) return null;
        try {
            return HttpLibType.valueOf(execTag);
        }
        catch (IllegalArgumentException e) {
            return null;
        }
    }

    // negative durations are reported as 0
    private static long verifyParam(long value){
        return value<0?0:value;
    }

    public static class JsResultEntry {
        String url;
        String originData;
        String libType;

        public JsResultEntry(String webViewUrl, String timingJson, String execTag) {
            this.url = webViewUrl;
            this.originData = timingJson;
            this.libType = execTag;
        }

        /**
         * TextUtils.equals treats two null URLs as equal, so entries without a URL match one
         * another.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null) return false;
            if (obj instanceof JsResultEntry) {
                return TextUtils.equals(this.url, ((JsResultEntry) obj).url);
            }

            return false;
        }
    }
}
