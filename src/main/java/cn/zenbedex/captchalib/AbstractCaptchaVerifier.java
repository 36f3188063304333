/*
 * Runs one captcha check on the Android main thread. init stores the configuration in a
 * CaptchaSession and the static CaptchaConfig. Then verify or verifyWithToken sends a request
 * through CaptchaSdk and builds a CaptchaDialog, and the SDK answers through handleResponse or
 * handleError. Those handlers do one of three things: pass a token straight to the callback, load
 * the server's challenge into the session and dialog, or close the dialog and report a numbered
 * failure. The verified flag lets the callback get at most one onSuccess or onFailed per round.
 * init must run before either verify method, because both read settings, activity and the static
 * URLs.
 */
package cn.zenbedex.captchalib;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import cn.zenbedex.captchalib.appinfo.SdkInitializer;
import cn.zenbedex.captchalib.device.CaptchaSession;
import cn.zenbedex.captchalib.device.ErrorMessages;
import cn.zenbedex.captchalib.device.ResponseKeys;
import cn.zenbedex.captchalib.config.CaptchaConfig;
import cn.zenbedex.captchalib.net.CaptchaSdk;
import cn.zenbedex.captchalib.report.EventReporter;
import cn.zenbedex.captchalib.util2.DebugLog;
import cn.zenbedex.captchalib.util2.ReportBuilder;
import cn.zenbedex.captchalib.util2.TimerHandler;
import cn.zenbedex.captchalib.webview2.CaptchaDialog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses get the shared request and response flow and supply createDialog; the class itself is
 * the CaptchaSdk listener for every request it sends.
 */
public abstract class AbstractCaptchaVerifier implements CaptchaSdk.CaptchaResultListener {
    /**
     * handleResponse treats only this code as success; any other server code is shifted by 2000
     * before it reaches the callback.
     */
    private static final int successCode = 200;
    private static final String sdkModeFirst = decodeBase64Xor("");
    private static final String sdkModeSecond = decodeXorString("", 17);
    private static final String sdkModeThird = decodeBase64Xor("");
    /**
     * Serves as both the one-second debounce window of the verify methods and, multiplied by six,
     * the 6000 ms delay of timeoutTask.
     */
    private static final int timeoutMillis = 1000;
    /**
     * When set, no timeout is started, and a success response that still needs a challenge is
     * reported as failure 4000. If hideDialog is also set, no dialog is built.
     */
    private boolean cacheEnabled;
    private boolean cancelOnTouchOutside = false;
    private boolean skipDeviceId = false;
    private long lastVerifyTime;
    /**
     * One instance is reused, so removeCallbacks in dismissDialog cancels exactly what
     * startTimeout posted.
     */
    private Runnable timeoutTask = new FailureTask(this);
    boolean appendDetail = false;
    /**
     * Refilled from every parsed response; notifyFailure appends it to the message when
     * appendDetail is set.
     */
    String extraInfo = null;
    protected EventReporter tracker;
    protected Activity activity;
    protected FMCaptchaCallBack callback;
    protected boolean hideDialog;
    protected CaptchaSession settings;
    /**
     * Volatile because responses, timeouts and dialog callbacks can set it; once true, further
     * onSuccess and onFailed calls are suppressed until a verify method clears it.
     */
    protected volatile boolean verified = false;
    protected boolean dialogShown = false;
    CaptchaDialog dialog;
    /**
     * Cleared when the reflective device-id lookup in initDeviceInfo throws.
     */
    private volatile boolean reflectionAvailable = true;

    /**
     * Order matters: SdkInitializer runs first, then the session is created, and applyConfig last,
     * because it writes into settings and reads activity.
     */
    protected void init(Activity activity, cn.zenbedex.captchalib.CaptchaConfig config, FMCaptchaCallBack callback) {
        if ("".equals(decodeBase64Xor(""))) {
            SdkInitializer.setCacheKey(decodeBase64Xor(""));
        }
        SdkInitializer.init(activity, ResponseKeys.KEY_NONCE, ResponseKeys.KEY_TIMESTAMP);
        this.settings = new CaptchaSession();
        this.activity = activity;
        this.callback = callback;
        // Debug logging is only switched on, never off, so a later init without debug leaves it
        // enabled.
        if (config.debug) {
            DebugLog.enableAll();
        }
        this.hideDialog = config.hideDialog;
        DebugLog.info(decodeBase64Xor("") + ResponseKeys.KEY_TIMESTAMP);
        applyConfig(config);
    }

    /**
     * Null or empty appKey or path aborts setup with IllegalArgumentException before the device
     * step runs.
     */
    private void applyConfig(cn.zenbedex.captchalib.CaptchaConfig config) {
        if (TextUtils.isEmpty(config.appKey)) {
            throw new IllegalArgumentException(decodeXorString("", 87));
        } else {
            settings.setAppKey(config.appKey);
            if (TextUtils.isEmpty(config.path)) {
                throw new IllegalArgumentException(decodeBase64Xor(""));
            } else {
                settings.setClientIp(config.path);
                // Only values from 3000 to 5000 inclusive are applied; for example 2500 is ignored
                // and the static default stays, while 4000 is stored.
                if (config.sensorTimeout >= 3000 && config.sensorTimeout <= 5000) {
                    CaptchaConfig.setSensorTimeout(config.sensorTimeout);
                }
                settings.setCaptchaId(config.scriptUrl);
                settings.setMode(config.retryCount);
                settings.setMode(config.errorCount);
                CaptchaConfig.setRetryCount(config.retryCount);
                cancelOnTouchOutside = config.cancelOnTouchOutside;
                cacheEnabled = config.cacheEnabled;
                appendDetail = config.appendDetail;
                skipDeviceId = config.skipDeviceId;
                settings.setMode(config.mode);
                settings.setErrorDetail(config.errorDetail);
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // Density is rounded half up, so 1.5 becomes 2 and 2.75 becomes 3.
                settings.setStatusCode(Math.round(metrics.density));
                CaptchaConfig.setCaptchaUrl(config.errorDetail);
                // Must come after the captcha URL and client IP are stored, since initDeviceInfo
                // reads both.
                initDeviceInfo();
            }
        }
    }

    /**
     * Picks one of four configuration levels, 0 to 3, by testing the mode constants in order; the
     * first match wins, and the last branch is the fallback. The first two levels set attempts to
     * 0 and the rest to 1.
     */
    private void initDeviceInfo() {
        if (sdkModeFirst.equals("")) {
            this.settings.setAttempts(0);
            CaptchaConfig.configure(0);
        } else if (sdkModeSecond.equals("")) {
            this.settings.setAttempts(0);
            CaptchaConfig.configure(1);
        } else if (sdkModeThird.equals("")) {
            this.settings.setAttempts(1);
            CaptchaConfig.configure(2);
        } else {
            settings.setAttempts(1);
            CaptchaConfig.configure(3);
        }

        if (!skipDeviceId) {
            // Optional lookup through reflection; any failure marks it as unavailable
            try {
                // Looks up a static method that takes a Context and invokes it with a null
                // receiver; its String result replaces the captcha id set from scriptUrl.
                Class<?> adapter = Class.forName(decodeXorString("", 91));
                Method method = adapter.getDeclaredMethod(decodeXorString("", 38), Context.class);
                String id = (String) method.invoke(null, activity);
                DebugLog.info(decodeXorString("", 98) + id);
                settings.setCaptchaId(id);
            } catch (Throwable ignored) {
                reflectionAvailable = false;
            }
        }

        // split takes a regular expression and keeps the text before the first match; if nothing
        // matches, the whole URL is kept.
        settings.setErrorDetail(CaptchaConfig.getCaptchaUrl().split(ResponseKeys.KEY_SCENE)[0]);
        // The device id is derived from the client IP set in applyConfig.
        settings.setDeviceId(ReportBuilder.buildNonce(settings.getClientIp()));
        DebugLog.info(decodeXorString("", 7));
    }

    /**
     * Unlike verify, it resets the session before the tracker is created, posts four fields
     * including the token to the fingerprint URL, and builds the dialog itself without
     * sendVerifyRequest.
     */
    @Deprecated
    public void verifyWithToken(String token) {
        // Ignore calls made within a second of the previous one
        if (android.os.SystemClock.elapsedRealtime() - lastVerifyTime > timeoutMillis) {
            verified = false;
            dialogShown = false;
            settings.reset();
            tracker = EventReporter.create(settings.getDeviceId(),
                    settings.getErrorDetail(), settings.getClientIp());
            // An early return leaves lastVerifyTime unchanged, so a retry right after a network
            // failure is not debounced.
            if (!checkEnvironment()) return;

            tracker.addEvent(EventReporter.TYPE_SLIDE, decodeXorString("", 49), true);

            Map<String, String> params = new HashMap<>(4);
            params.put(decodeXorString("", 81), settings.getClientIp());
            params.put(decodeBase64Xor(""), settings.getErrorDetail());
            params.put(decodeXorString("", 56), token);
            params.put(decodeBase64Xor(""), settings.getChallengeType());

            tracker.addEvent(EventReporter.FLAG_DEFAULT, decodeXorString("", 46), true);
            CaptchaSdk.request(CaptchaConfig.getFingerprintUrl(), params, this);

            showDialog();
            // The timestamp is taken after the request is queued, so the one-second window starts
            // when the round starts.
            lastVerifyTime = android.os.SystemClock.elapsedRealtime();
        }
    }

    /**
     * Throws on any thread whose name differs from the main looper's thread name. With no network
     * it reports 9001 and returns false. Otherwise it arms the 6000 ms timeout unless caching is
     * on.
     */
    private boolean checkEnvironment() {
        if (!Thread.currentThread().getName().equals(Looper.getMainLooper().getThread().getName()))
            throw new IllegalThreadStateException(decodeXorString("", 125));
        if (!ReportBuilder.isNetworkConnected(activity)) {
            notifyFailure(9001, ErrorMessages.messageForCode(9001));
            return false;
        }

        if (!cacheEnabled) {
            startTimeout();
        }
        return true;
    }

    private void showDialog() {
        // With caching on and the dialog hidden, no dialog exists, so later steps that check for
        // null skip dialog work.
        if (cacheEnabled && hideDialog) return;
        tracker.addEvent(EventReporter.TYPE_CLICK, decodeBase64Xor(""), true);
        dialog = new CaptchaDialog(activity, CaptchaConfig.getCaptchaUrl());
        dialog.setCallback(new ProbeCallback(this));

        // A hidden dialog is still built and wired, so handleResponse can show it once a challenge
        // arrives.
        if (!hideDialog) {
            dialog.show();
            dialog.load();
            tracker.addEvent(EventReporter.TYPE_ERROR, "", true);
        }
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    protected abstract void createDialog();

    public void startTimeout() {
        TimerHandler.postDelayed(timeoutTask, timeoutMillis * 6);
    }

    /**
     * The activity checks avoid dismissing a window whose activity is finishing or destroyed. The
     * timeout is cancelled even when no dismiss happens.
     */
    final void dismissDialog() {
        if (dialog != null && activity != null && dialog.isShowing()
                && !activity.isFinishing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
        TimerHandler.removeCallbacks(timeoutTask);
    }

    /**
     * Dismisses the dialog, cancels the timeout, then releases the dialog and drops the reference
     * so the next round builds a new one.
     */
    protected void closeDialog(int code) {
        this.dismissDialog();
        if (dialog != null) {
            dialog.release();
            dialog = null;
        }
    }

    /**
     * Sends the serialized session, including the challenge JSON stored by handleResponse, into
     * the dialog.
     */
    final void refreshDialog() {
        if (dialog != null) {
            dialog.setData(settings.serialize());
        }
    }

    final void onDialogShown() {
        // Parameters are pushed before the liveness check, so they reach the dialog even when the
        // activity is finishing.
        pushParamsToDialog();
        if (dialog == null || activity == null || activity.isDestroyed() || activity.isFinishing()) return;
        dialog.markShown();
        dialogShown = true;
        if (!hideDialog) {
            // CloseTask runs 100 ms later and is only scheduled when the dialog is visible.
            TimerHandler.postDelayed(new CloseTask(this), 100L);
        }
    }

    private void pushParamsToDialog() {
        if (dialog != null) {
            DebugLog.info(decodeBase64Xor("") + settings.getAppKey()
                    + decodeXorString("", 17) + settings.getFailureCount());
            // The failure count here is the 380 or 320 value that handleResponse stored.
            dialog.setParams(settings.getAppKey(), settings.getFailureCount());
        }
    }

    /**
     * Unlike verifyWithToken, the session reset happens later, in sendVerifyRequest, after the
     * tracker has read the device id, scene and client IP.
     */
    public void verify() {
        // Ignore calls made within a second of the previous one
        if (android.os.SystemClock.elapsedRealtime() - lastVerifyTime > timeoutMillis) {
            verified = false;
            dialogShown = false;
            tracker = EventReporter.create(settings.getDeviceId(), settings.getErrorDetail(), settings.getClientIp());
            if (!checkEnvironment()) {
                return;
            }
            tracker.addEvent(EventReporter.TYPE_SLIDE, decodeBase64Xor(""), true);
            sendVerifyRequest();
            lastVerifyTime = android.os.SystemClock.elapsedRealtime();
        }
    }

    /**
     * Resets the session first, so the report is built from fresh state before the token URL is
     * called and the dialog is built.
     */
    protected void sendVerifyRequest() {
        settings.reset();
        Map report = ReportBuilder.buildReport(settings);
        tracker.addEvent(EventReporter.FLAG_DEFAULT, decodeXorString("", 120), true);
        CaptchaSdk.request(CaptchaConfig.getTokenUrl(), report, this);
        showDialog();
    }

    @Override
    public void handleResponse(String data) {
        DebugLog.info(decodeXorString("", 24));
        DebugLog.info(data);
        // An empty body counts as a server error: the dialog is closed and 9003 is reported.
        if (TextUtils.isEmpty(data)) {
            tracker.addEvent(EventReporter.TYPE_START, decodeXorString("", 36), true)
                    .addEvent(EventReporter.TYPE_SESSION_END, "", false)
                    .send();
            closeDialog(9003);
            notifyFailure(9003, ErrorMessages.messageForCode(9003));
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            // A missing code field falls back to the default string before integer parsing.
            String errorCode = json.optString(decodeBase64Xor(""), decodeXorString("", 100));
            String errorMessage = json.optString(decodeXorString("", 68), "");
            extraInfo = json.optString(decodeXorString("", 30), "");
            tracker.setToken(extraInfo);
            int code = Integer.parseInt(errorCode);
            if (successCode == code) {
                // The flag defaults to true, so the direct-token path is taken only when the
                // server sends it explicitly as false.
                if (!json.optBoolean(decodeXorString("", 52), true)) {
                    String directToken = json.optString(decodeBase64Xor(""));
                    if (!TextUtils.isEmpty(directToken)) {
                        tracker.addEvent(EventReporter.TYPE_START, "", true)
                                .addEvent(EventReporter.TYPE_SESSION_END, "", true)
                                .send();
                        dismissDialog();
                        clearDialog();
                        if (callback != null && !verified) {
                            verified = true;
                            callback.onSuccess(directToken);
                        }
                        return;
                    }
                }

                // With caching on, a challenge cannot be shown, so the round ends as failure 4000.
                if (cacheEnabled) {
                    closeDialog(1001);
                    tracker.addEvent(EventReporter.TYPE_START, "", true);
                    tracker.send();
                    notifyFailure(4000, ErrorMessages.messageForCode(4000));
                    return;
                }

                // Shows a dialog that was built but kept hidden in showDialog.
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                JSONObject response = json.optJSONObject(decodeXorString("", 113));
                if (response != null) {
                    // optInt returns 0 for a missing field, so only an explicit 1 gives 380; any
                    // other value gives 320.
                    int timeout = response.optInt(decodeBase64Xor("")) == 1 ? 380 : 320;
                    tracker.addEvent(EventReporter.TYPE_START, decodeBase64Xor(""), true);
                    settings.setElapsedMs(350);
                    settings.setFailureCount(timeout);
                    settings.setVerified(true);
                    settings.setResponseJson(response);
                    if (settings.isCompleted() && !settings.isEnabled()) {
                        refreshDialog();
                    }
                    // onReady leaves verified false, so the final onSuccess or onFailed of this
                    // round can still reach the callback.
                    if (callback != null && !verified) {
                        callback.onReady();
                    }
                } else {
                    closeDialog(9003);
                    tracker.addEvent(EventReporter.TYPE_START, "", false).send();
                    notifyFailure(9003, ErrorMessages.messageForCode(9003));
                }

            } else {
                // For example, server code 401 reaches the callback as 2401 with the server's own
                // message.
                code += 2000;
                closeDialog(9003);
                tracker.addEvent(EventReporter.TYPE_START, String.valueOf(code), false).send();
                notifyFailure(code, errorMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            closeDialog(9003);
            tracker.addEvent(EventReporter.TYPE_START, decodeBase64Xor(""), false).send();
            notifyFailure(9003, ErrorMessages.messageForCode(9003));
        }
    }

    /**
     * Marks the round verified after the callback, so at most one failure is delivered. For
     * example, with appendDetail set, message "m" and extraInfo "x", the callback gets "mx".
     */
    final void notifyFailure(int code, String errorMessage) {
        if (callback != null && !verified) {
            callback.onFailed(code, appendDetail && extraInfo != null ? errorMessage + extraInfo : errorMessage);
            verified = true;
        }
    }

    protected void clearDialog() {
        if (dialog != null) {
            dialog.release();
            dialog = null;
        }
    }

    @Override
    public void handleError(int code, String message) {
        // Only HTTP 503 maps to 2600; every other transport error becomes 9003, while the tracker
        // still records the raw code.
        int errorCode = code == 503 ? 2600 : 9003;
        closeDialog(errorCode);
        tracker.addEvent(EventReporter.TYPE_START, String.valueOf(code), false)
                .addEvent(EventReporter.TYPE_SESSION_END, "", false).send();
        notifyFailure(errorCode, ErrorMessages.messageForCode(errorCode));
    }

    // Decodes a two-characters-per-byte string, then undoes a chained XOR
    public static String decodeXorString(String data, int key) {
        // Each pair of characters becomes one byte: the first character's index in this alphabet
        // is the high nibble and the second's is the low nibble. An odd trailing character is
        // ignored.
        String MASTER = "";
        try {
            int length = data.length() / 2;
            char[] chars = data.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int index = (i * 2);
                int high = MASTER.indexOf(chars[index]) << 4;
                int low = MASTER.indexOf(chars[index + 1]);
                bytes[i] = (byte) (high | low);
            }

            // For example, key 17 gives 0x7f ^ 0x11 = 0x6e, which is XORed into every byte after
            // the first.
            byte mod = (byte) (0x7f ^ key);
            int i = 0;
            bytes[i] ^= 0x78;
            byte buf = bytes[0];
            while (++i < length) {
                byte tmp = bytes[i];
                // The chain uses the previous byte as it was before decoding (tmp), not its
                // decoded value.
                bytes[i] = (byte) (buf ^ bytes[i] ^ mod);
                buf = tmp;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, from an invalid index or from the charset name, ends in null, so callers
        // must handle a null string.
        return null;
    }

    // Decodes Base64, then XORs the bytes with a repeating key
    public static String decodeBase64Xor(String data) {
        try {
            // Malformed Base64 throws here and the method returns null.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            String key = "";
            byte[] keyArr = key.getBytes();
            int len = bytes.length;
            int keyLen = keyArr.length;
            for (int i = 0; i < len; i++) {
                // The key repeats by position; with a four-byte key, byte 5 uses key byte 1.
                int mod = i % keyLen;
                int n = bytes[i];
                int m = keyArr[mod];
                bytes[i] = (byte) (n ^ m);
            }
            return new String(bytes, "");
        } catch (Exception igore) {
            return null;
        }
    }
}
