/*
 * WebView that hosts a captcha page. initSettings turns on JavaScript, turns off caching, zoom,
 * scrollbars and file access, and removes several named JavaScript interfaces. Every touch event
 * appends its elapsed time and pressure to a shared list before a repeated ACTION_DOWN within 300
 * ms is dropped. When a corner radius is set, onDraw erases the pixels outside a rounded
 * rectangle, using the size saved in onSizeChanged. onError and onPageLoaded only pass their
 * arguments on to the Listener, if one is set.
 */
package cn.zenbedex.captchalib.webview2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.zenbedex.captchalib.webview.ConsoleLogChromeClient;
import cn.zenbedex.captchalib.webview.SensorWebViewClient;

import com.jd.sentry.performance.network.instrumentation.webview.ShooterWebviewInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class CaptchaWebView extends WebView {

    /**
     * onError passes its values to onStatus, and onPageLoaded passes its value to onTimeout.
     */
    public interface Listener {
        void onStatus(int code, String message);
        void onTimeout(long elapsedMs);
    }

    private Listener listener;
    /**
     * One string per touch event; this class never clears it, and getTouchLog returns this same
     * list, so callers also see entries added later.
     */
    private ArrayList touchLog;
    /**
     * 0 means no touch yet; the first event sets it, and every logged time is measured from it.
     */
    private long firstTouchTime = 0;
    private long lastDownTime = 0;  // 防重复点击
    /**
     * Cached by onSizeChanged for the clip rectangle built in onDraw.
     */
    private int width;
    private int height;
    /**
     * 0 turns the rounded-corner clipping off.
     */
    private int cornerRadius = 0;

    public CaptchaWebView(Context context) {
        super(context);
        initSettings();
    }

    private void initSettings() {
        ShooterWebviewInstrumentation.setWebViewClient(this, new SensorWebViewClient());
        setWebChromeClient(new ConsoleLogChromeClient());
        // Created before any touch can arrive, because onTouchEvent appends to it on every event.
        touchLog = new ArrayList();
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setScrollContainer(false);
        setLongClickable(false);

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(false);

        // Runs after JavaScript is enabled, so the interface removals and file-access limits apply
        // to the configured view.
        hardenSettings(settings);
    }

    private void hardenSettings(WebSettings settings) {
        settings.setAllowFileAccess(false);
        // 移除JS接口
        removeJavascriptInterface(decodeBase64Xor(""));
        removeJavascriptInterface(decodeBase64Xor(""));
        removeJavascriptInterface(decodeBase64Xor(""));
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List getTouchLog() {
        return touchLog;
    }

    /**
     * Does nothing when no listener is set.
     */
    public void onError(int ok, String msgType) {
        if (listener != null) listener.onStatus(ok, msgType);
    }

    public void onPageLoaded(long ms) {
        if (listener != null) listener.onTimeout(ms);
    }

    @Override
    public void destroy() {
        try {
            // Wrapped so that a failure here still lets JavaScript be turned off and super.destroy
            // run.
            removeJavascriptInterface(decodeBase64Xor(""));
        } catch (Exception e) {
        }
        getSettings().setJavaScriptEnabled(false);
        super.destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The first event ever fixes the reference time; it is not reset between gestures.
        if (firstTouchTime == 0) {
            firstTouchTime = System.currentTimeMillis();
        }
        float pressure = event.getPressure();

        // Record elapsed time and pressure of each touch event
        String touchData = (System.currentTimeMillis() - firstTouchTime) + decodeHexCipher("", 70) + pressure;
        // Entries look like elapsed time, separator, pressure, e.g. 250 ms after the first touch
        // at pressure 0.5 gives "250", the separator, then "0.5"; events rejected below are still
        // logged.
        touchLog.add(touchData);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            // lastDownTime moves even when a press is rejected, e.g. downs at 1000, 1200 and 1450
            // ms: the second (200 ms gap) and third (250 ms gap) are both rejected, so a press
            // gets through only after a 300 ms pause since the last down. Returning false for a
            // down means the view does not get the rest of that gesture.
            if (currentTime - lastDownTime < 300) {
                lastDownTime = currentTime;
                return false;
            }
            lastDownTime = currentTime;
        }

        return super.onTouchEvent(event);
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // Saved for building the clip rectangle in onDraw.
        this.width = w;
        this.height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cornerRadius == 0) {
            return;
        }
        Path path = new Path();
        // INVERSE_WINDING fills everything outside the rounded rectangle, and the CLEAR paint
        // erases those pixels, so content shows only inside the rounded corners.
        path.setFillType(Path.FillType.INVERSE_WINDING);
        // Offset by the scroll position so the rectangle follows the visible area rather than the
        // content origin.
        RectF rect = new RectF(getScrollX(), getScrollY(), getScrollX() + width, getScrollY() + height);
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // A new Path and Paint are created on every draw.
        canvas.drawPath(path, createClearPaint());
    }

    private Paint createClearPaint() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return paint;
    }

    /**
     * 解码十六进制密文
     */
    public static String decodeHexCipher(String cipher, int m) {
        try {
            String hd = "";

            String format = "";
            int l = cipher.length() / 2;
            char[] ch = cipher.toCharArray();
            byte[] bt = new byte[l];
            for (int i = 0; i < l; i++) {
                int item = i * 2;
                bt[i] = (byte) (hd.indexOf(ch[item]) << 4 | hd.indexOf(ch[item + 1]));
            }
            // Same chained XOR scheme as the other decoders with different constants: with m = 70
            // the key is 0x46 ^ 0x63 = 0x25, and the first byte uses the fixed 0x50.
            byte key = (byte) (m ^ 0x63);
            bt[0] = (byte) (bt[0] ^ 0x50);
            byte prev = bt[0];
            for (int i = 1; i < l; i++) {
                // The original byte must feed the next step, so it is saved before bt[i] is
                // overwritten.
                byte temp = bt[i];
                bt[i] = (byte) (prev ^ bt[i] ^ key);
                prev = temp;
            }

            return new String(bt, format);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64 + XOR 解码
     */
    public static String decodeBase64Xor(String cipher) {

        try {

            String format = "";
            String k = "";
            byte[] by = Base64.decode(cipher, Base64.DEFAULT);
            int ll = by.length;
            byte[] kk = k.getBytes();
            int lk = kk.length;
            for (int i=0; i<ll; i++)
            {
                by[i]^=kk[i%lk];
            }
            String str = new String(by, format);
            return str;
        } catch(Exception e) {
            // Returns null on any failure; this public helper does not rethrow.
            return null;
        }
    }

}
