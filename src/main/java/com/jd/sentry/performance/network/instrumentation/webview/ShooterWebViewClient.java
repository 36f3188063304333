/*
 * Instruments a WebView through its client callbacks. onPageStarted enables JavaScript, registers
 * a bridge once per view, marks the view with WEBVIEW_TAG, and creates or reuses the static
 * ShooterWebviewInstrumentation.currentPageData for the URL. onPageFinished then injects a script
 * that sends performance.timing back to ShooterJavaScriptBridge.logJsResult. Both steps run only
 * on KitKat or later with WebView instrumentation enabled, and they swallow any Throwable. The
 * error callbacks pass network, HTTP and SSL failures to ActionDataReporter.updateErrorMessage
 * along with the view's current URL.
 */
package com.jd.sentry.performance.network.instrumentation.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.sentry.Configuration;
import com.jd.sentry.Sentry;
import com.jd.sentry.performance.network.ActionDataReporter;
import com.jd.sentry.performance.network.HttpLibType;
import com.jd.sentry.performance.network.instrumentation.ErrorCodeAdapter;
import com.jd.sentry.performance.network.instrumentation.WebViewTransactionData;
import com.jd.sentry.util.Log;

import org.json.JSONObject;

public class ShooterWebViewClient extends WebViewClient {
    public static final String TAG ="ShooterWebViewClient";


    public ShooterWebViewClient(){}
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (Log.LOGSWITCH && Log.LOGSWICTH_WEBVIEW) {
            Log.d( "onPageFinished :" + url + " progress" + view.getProgress());
        }
        try {
            //onPageFinished 回调之后，可以加载javascript去拿performance.timing
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                // Injects only once progress reaches 100. The script calls shooterJsb, so it
                // reaches the bridge only if Configuration.JAVASCRIPT_OBJECT_NAME is that name.
                // Its third argument, 'Webview', must match an HttpLibType constant for the
                // bridge's fallback path. The URL goes through JSONObject.quote, so quotes in it
                // cannot break the script.
                if (view.getProgress() >= 100 && Sentry.getSentryConfig().isEnableWebViewInstrument()) {
                    if(Log.LOGSWITCH && Log.LOGSWICTH_WEBVIEW){
                        Log.d("ShooterWebViewClient==>Android原生webview注入js脚本");
                    }
                    // the page url is passed as an escaped string literal
                    view.loadUrl("javascript:shooterJsb.logJsResult("
                            + JSONObject.quote(String.valueOf(view.getUrl()))
                            + ",JSON.stringify(window.performance.timing),'Webview');");
                }
            }
        }catch (Throwable e){}
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.d("onPageStarted:" + url);
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
                    && Sentry.getSentryConfig().isEnableWebViewInstrument()) {
                // A null tag marks a view not yet set up; setting WEBVIEW_TAG afterwards stops
                // later page starts from adding another bridge. A view whose tag the app already
                // set is never configured here.
                if (view.getTag() == null) {
                    // The strategy values pass straight to the settings; the calls for views
                    // installed through ShooterWebviewInstrumentation.setWebViewClient mirror
                    // these.
                    view.getSettings().setAllowFileAccess(Sentry.getSentryConfig().getSentryWebViewStrategy().f);
                    view.getSettings().setSavePassword(Sentry.getSentryConfig().getSentryWebViewStrategy().g);
                    view.getSettings().setJavaScriptEnabled(true);
                    view.addJavascriptInterface(new ShooterJavaScriptBridge(), Configuration.JAVASCRIPT_OBJECT_NAME);
                    view.setTag(ShooterWebviewInstrumentation.WEBVIEW_TAG);
                }

                WebViewTransactionData webViewTransactionData = ShooterWebviewInstrumentation.currentPageData;
                // The shared object is replaced only when the URL changes; reloading the same URL
                // keeps the existing object and any fields written to it earlier. Being static, it
                // is shared by every instrumented WebView.
                if (webViewTransactionData == null
                              || !TextUtils.equals(webViewTransactionData.getPageUrl(), url)) {
                    webViewTransactionData = new WebViewTransactionData(url);
                    webViewTransactionData.setLibType(HttpLibType.Webview);
                    ShooterWebviewInstrumentation.currentPageData = webViewTransactionData;
                }
            }
        }catch (Throwable e){}
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (Log.LOGSWITCH && Log.LOGSWICTH_WEBVIEW) {
            Log.d("onReceivedError below23\n webview url : " + view.getUrl()
                    + "\n errorcode:" + errorCode
                    + "\n description:" + description
                    + "\n failingUrl:" + failingUrl);
        }
        // Legacy error codes go through ErrorCodeAdapter before reporting, along with the page URL
        // and the failing URL.
        int adaptErrorCode = ErrorCodeAdapter.getShooterWebviewErrorCode(errorCode);
        ActionDataReporter.updateErrorMessage(
                view.getUrl(), failingUrl, adaptErrorCode, description);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (Log.LOGSWITCH && Log.LOGSWICTH_WEBVIEW) {
                Log.d( "onReceivedError up 23 \n webview url : " + view.getUrl()
                        + "\n Resource url : " + request.getUrl().toString()
                        + "\n errorcode:" + error.getErrorCode()
                        + "\n errorMsg:" + error.getDescription());
            }

            // Covers failures of both the main document and subresources.
            if (request != null && request.getUrl() != null) { // 不管是资源文件的错误还是主文档的错误，都记录上报
                int adaptErrorCode = ErrorCodeAdapter.getShooterWebviewErrorCode(error.getErrorCode());
                ActionDataReporter.updateErrorMessage(
                        view.getUrl(),
                        request.getUrl().toString(),
                        adaptErrorCode,
                        error.getDescription() == null?"":error.getDescription().toString());
            }
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (Log.LOGSWITCH && Log.LOGSWICTH_WEBVIEW) {
                Log.d( "onReceivedHttpError up 21 \n webview url : " + view.getUrl()
                        + "\n Resource url : " + request.getUrl().toString()
                        + "\n errorcode:" + errorResponse.getStatusCode()
                        + "\n errorMsg:" + errorResponse.getReasonPhrase());
            }
            if (request != null && request.getUrl() != null) { // 不管是资源文件的错误还是主文档的错误，都记录上报
                // HTTP status codes are reported as received, not through ErrorCodeAdapter as in
                // the network error paths.
                ActionDataReporter.updateErrorMessage(
                        view.getUrl(), request.getUrl().toString(),
                        errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default WebViewClient handling cancels the load on an SSL error.
        super.onReceivedSslError(view, handler, error);
        if (Log.LOGSWITCH && Log.LOGSWICTH_WEBVIEW) {
            Log.d("onReceivedSslError up 23");
        }
        // Reported with the fixed code 906, no failing URL and an empty description.
        ActionDataReporter.updateErrorMessage(view.getUrl(), null, 906, "");
    }

}
