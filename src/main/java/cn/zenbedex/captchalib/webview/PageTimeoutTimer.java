/*
 * Enforces a page-load deadline for a SensorWebViewClient. It reads the client's pageFinished and
 * errorOccurred flags directly, so a load escapes the timeout only if one of those flags is set
 * before the timer finishes.
 */
package cn.zenbedex.captchalib.webview;

import android.os.CountDownTimer;
import android.webkit.WebView;

import cn.zenbedex.captchalib.device.ErrorMessages;
import cn.zenbedex.captchalib.util2.DebugLog;
import cn.zenbedex.captchalib.webview2.CaptchaWebView;

class PageTimeoutTimer extends CountDownTimer {

    final SensorWebViewClient owner;
    final WebView webView;
    PageTimeoutTimer(SensorWebViewClient owner, long millisInFuture, long countDownInterval, WebView webView) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.webView = webView;
    }

    /**
     * Ticks do nothing; only the final deadline matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (!owner.pageFinished && !owner.errorOccurred) {
            DebugLog.info(SensorWebViewClient.decodeBase64Xor(""));
            // The view must be a CaptchaWebView for the cast. It is destroyed before error 3003 is
            // reported to it.
            if (webView != null) {
                webView.destroy();
                // 页面加载超时
                ((CaptchaWebView)webView).onError(3003,
                        ErrorMessages.messageForCode(3003));
            }
        }
    }
}
