package cn.zenbedex.captchalib.webview2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import cn.zenbedex.captchalib.R;
import cn.zenbedex.captchalib.webview.SensorCollector;

import org.json.JSONObject;

/**
 * 承载验证码页面的对话框: 加载页面, 把页面加载结果和页面的 JS 调用转给 DialogCallback
 */
public class CaptchaDialog extends Dialog implements CaptchaWebView.Listener {
    // 页面的 JS 接口名(即 CaptchaWebView.destroy 移除的接口)和页面接收数据的函数名, 混淆串已置空
    private static final String BRIDGE_NAME = CaptchaWebView.decodeBase64Xor("");
    private static final String DATA_FUNCTION = CaptchaWebView.decodeBase64Xor("");

    public interface DialogCallback {
        void onResult(int code, String message);

        String collectData();

        void onVerifySuccess(String token);

        void release();

        void reportTimestamp(long timestamp);

        void clearData();
    }

    private final String url;
    private final View loading;
    private final CaptchaWebView webView;
    private final SensorCollector sensorCollector;
    private DialogCallback callback;

    public CaptchaDialog(Activity activity, String url) {
        super(activity, R.style.td_dialog_style);
        this.url = url;
        // The web view goes in at index 0, beneath the loading view, which stays over it until
        // markShown hides it.
        ViewGroup root = (ViewGroup) getLayoutInflater().inflate(R.layout.td_simpledialog, null);
        loading = root.findViewById(R.id.img);
        webView = new CaptchaWebView(activity);
        webView.setListener(this);
        // Added before any page loads, so the page can call the interface from its first load.
        webView.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        root.addView(webView, 0);
        setContentView(root);
        sensorCollector = new SensorCollector(webView);
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public void load() {
        sensorCollector.configure(0, 0);
        webView.loadUrl(url);
    }

    public void setData(String data) {
        // JSONObject.quote escapes quotes and line breaks in data, so it is passed as one JS
        // string literal.
        webView.evaluateJavascript("javascript:" + DATA_FUNCTION + "(" + JSONObject.quote(data) + ")", null);
    }

    /**
     * appKey is not used. height is in dp and is converted to pixels; for example, 300 at density
     * 2.0 gives 600 px.
     */
    public void setParams(String appKey, int height) {
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        params.height = Math.round(height * getContext().getResources().getDisplayMetrics().density);
        webView.setLayoutParams(params);
    }

    public void markShown() {
        loading.setVisibility(View.GONE);
    }

    /**
     * Call once; the web view cannot be used again after destroy.
     */
    public void release() {
        sensorCollector.release();
        webView.destroy();
    }

    @Override
    public void onStatus(int code, String message) {
        // The callback must be set before the page reports anything, otherwise these calls throw
        // NullPointerException.
        callback.onResult(code, message);
    }

    @Override
    public void onTimeout(long elapsedMs) {
        // A timeout releases first, then reports the elapsed time.
        callback.release();
        callback.reportTimestamp(elapsedMs);
    }

    // 页面通过 JS 调用的接口
    private class Bridge {
        @JavascriptInterface
        public void onResult(int code, String message) {
            callback.onResult(code, message);
        }

        @JavascriptInterface
        public String collectData() {
            return callback.collectData();
        }

        @JavascriptInterface
        public String collectSensorData() {
            // Sensor data comes from the collector directly, without going through the callback.
            return sensorCollector.collectData();
        }

        @JavascriptInterface
        public void onVerifySuccess(String token) {
            callback.onVerifySuccess(token);
        }

        @JavascriptInterface
        public void clearData() {
            callback.clearData();
        }
    }
}
