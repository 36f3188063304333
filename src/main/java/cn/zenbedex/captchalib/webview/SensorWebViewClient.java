/*
 * Tracks one page load in the captcha WebView and reports a single outcome to it: the load time on
 * success, error 3002 on a load error, or error 3001 on an SSL error, with PageTimeoutTimer
 * reporting 3003 at the deadline. onPageStarted clears both flags and starts the timer. The first
 * of finish, error or SSL error sets its flag, cancels the timer and notifies the view, and every
 * later callback returns early. Each callback casts the view to CaptchaWebView.
 */
package cn.zenbedex.captchalib.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Base64;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import cn.zenbedex.captchalib.device.ErrorMessages;
import cn.zenbedex.captchalib.util2.DebugLog;
import cn.zenbedex.captchalib.webview2.CaptchaWebView;

import com.jd.sentry.performance.network.instrumentation.webview.ShooterWebViewClient;

/**
 * 监听页面加载，在加载完成、出错或超时时回调验证码视图
 */
public class SensorWebViewClient extends ShooterWebViewClient {

    // 页面加载开始时间
    private long pageStartTime = 0;
    // 页面是否已经完成加载了/错误了
    boolean pageFinished = false;
    /**
     * The flags are package-private so PageTimeoutTimer can read them when its deadline passes.
     */
    boolean errorOccurred = false;

    private CountDownTimer timer;
    // 页面加载超时时间 ms
    private static final int timeoutMillis = 5000;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
            DebugLog.info(decodeHexCipher("", 85));
        pageStartTime = System.currentTimeMillis();
        pageFinished = false;
        errorOccurred = false;
        // 启动页面加载超时计时，每1000毫秒回调一次onTick
        timer = new PageTimeoutTimer(this, timeoutMillis, 1000, view);
        timer.start();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        DebugLog.info(decodeBase64Xor(""));
        // 已经出现错误/完成 就不参与计算了
        if (errorOccurred || pageFinished) {
            return;
        }
        // The elapsed time is measured from the last onPageStarted; for example, a start at 1000
        // and a finish at 3500 give 2500 ms.
        long time = System.currentTimeMillis() - pageStartTime;
        pageFinished = true;
        String function = "javascript:_fmSensorInfoCbk()";
        // evaluateJavascript exists from API 19 (KITKAT) onward and its result is ignored here.
        // Older versions run the same javascript: URL through loadUrl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.evaluateJavascript(function, null);
        } else {
            // 执行webview里面的js函数
            view.loadUrl(function);
        }
        if (timer != null) {
            timer.cancel();
        }
        ((CaptchaWebView) view).onPageLoaded(time);
    }

    /**
     * onReceivedError() 通知运行在Android设备上的应用程序，页面加载某些请求项目出现了错误报告
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            DebugLog.info(decodeHexCipher("", 84));
        if (errorOccurred || pageFinished) {
            return;
        }
        errorOccurred = true;
        // The view is destroyed before onError, so the callback receives a view that is already
        // torn down.
        view.destroy();
        // 取消计时器
        if (timer != null) {
            timer.cancel();
        }
        // 页面加载错误
        ((CaptchaWebView) view).onError(3002,
                ErrorMessages.messageForCode(3002));
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 通知主机应用程序，在加载资源时，用户在发生了一个SSL错误
        DebugLog.info(decodeBase64Xor(""));
        // The SSL load is refused before the duplicate check, so it is cancelled even after an
        // outcome has already been reported.
        handler.cancel();
        if (errorOccurred || pageFinished) {
            return;
        }
        errorOccurred = true;
        view.destroy();
        // 取消计时器
        if (timer != null) {
            timer.cancel();
        }
        // ssl 证书错误
        ((CaptchaWebView) view).onError(3001,
                ErrorMessages.messageForCode(3001));
    }

    public static String decodeHexCipher(String cipher, int key) {
        try {
            int len = cipher.length() / 2;
            char[] cipherHexChars = cipher.toCharArray();
            byte[] bs = new byte[len];

            for (int i = 0; i < len; i++) {
                int pos = i * 2;
                bs[i] = (byte) (("".indexOf(cipherHexChars[pos]) << 4)
                        | "".indexOf(cipherHexChars[pos + 1]));
            }

            byte k;
            // With key 85 from onPageStarted, k = 85 ^ 99 = 54; with key 84 from onReceivedError,
            // k = 55. The first byte is unmasked with 89.
            k = (byte) (key ^ 99);
            byte lastByte;
            byte curByte;
            bs[0] ^= 89;

            lastByte = bs[0];
            for (int i = 1; i < len; i++) {
                curByte = bs[i];
                bs[i] ^= lastByte ^ k;
                lastByte = curByte;
            }
            return new String(bs, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //base64 xor ^
    public static String decodeBase64Xor(String base64Decode) {
        try {
            // Unlike the hex helper, any failure here returns null silently, with no stack trace.
            byte[] contentKey = Base64.decode(base64Decode, Base64.DEFAULT);
            for (int i = 0, len = contentKey.length, n = "".getBytes().length; i < len; i++) {
                contentKey[i] ^= "".getBytes()[i % n];
            }
            return new String(contentKey, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }
}
