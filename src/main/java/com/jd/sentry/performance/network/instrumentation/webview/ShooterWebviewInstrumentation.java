/*
 * Installs a client on a WebView and holds the page data shared by ShooterWebViewClient and
 * ShooterJavaScriptBridge. When running on KitKat or later with instrumentation enabled and given
 * a ShooterWebViewClient, it sets up the view as onPageStarted does and tags it, so that callback
 * skips the repeat.
 */
package com.jd.sentry.performance.network.instrumentation.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.sentry.Configuration;
import com.jd.sentry.Sentry;
import com.jd.sentry.performance.network.instrumentation.WebViewTransactionData;

public class ShooterWebviewInstrumentation {
    /**
     * Static and shared by all instrumented WebViews; onPageStarted replaces it whenever the URL
     * changes.
     */
    public static WebViewTransactionData currentPageData = null; // webview current webviewTransactionData
    public final static String TAG = "ShooterWebviewInstrumentation";
    public final static String WEBVIEW_TAG = "webview_tag";

    public ShooterWebviewInstrumentation() {
    }

    public static void setWebViewClient(WebView instrumentedWebView, WebViewClient shooterWebViewclient) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
                    && Sentry.getSentryConfig().isEnableWebViewInstrument() &&
                    shooterWebViewclient instanceof ShooterWebViewClient) {
                instrumentedWebView.getSettings().setAllowFileAccess(Sentry.getSentryConfig().getSentryWebViewStrategy().f);
                instrumentedWebView.getSettings().setSavePassword(Sentry.getSentryConfig().getSentryWebViewStrategy().g);
                instrumentedWebView.getSettings().setJavaScriptEnabled(true);
                instrumentedWebView.addJavascriptInterface(new ShooterJavaScriptBridge(), Configuration.JAVASCRIPT_OBJECT_NAME);
                instrumentedWebView.setTag(WEBVIEW_TAG);
            }
            // The client is set even when instrumentation is skipped, so a plain WebViewClient is
            // still installed; an exception thrown earlier leaves it unset.
            instrumentedWebView.setWebViewClient(shooterWebViewclient);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
