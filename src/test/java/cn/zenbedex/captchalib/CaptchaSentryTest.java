package cn.zenbedex.captchalib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import cn.zenbedex.captchalib.appinfo.CrashHandler;
import cn.zenbedex.captchalib.webview.SensorCollector;
import cn.zenbedex.captchalib.webview.SensorWebViewClient;
import cn.zenbedex.captchalib.webview2.CaptchaWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The captcha jobs that reach com.jd.sentry's HTTP and WebView instrumentation: excluded in pom.xml until it is built.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptchaSentryTest {
    /**
     * JUnit makes a new test instance per method, so each test gets a freshly set-up activity as
     * the context for FMCaptcha and CaptchaWebView.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Ignores every outcome: these tests assert on thrown exceptions and shared static state, not
     * on callbacks.
     */
    private static final FMCaptchaCallBack CALLBACK = new FMCaptchaCallBack() {
        @Override
        public void onReady() {
        }

        @Override
        public void onSuccess(String token) {
        }

        @Override
        public void onFailed(int code, String message) {
        }
    };

    @Test
    public void setUpNeedsKeyAndPathAndStopsAtTheBlankSdkMode() {
        CaptchaConfig config = new CaptchaConfig();
        // An empty config is rejected, and so is one with only appKey set, so both appKey and path
        // are required.
        assertThrows(IllegalArgumentException.class, () -> new FMCaptcha(activity, config, CALLBACK));
        config.appKey = "key";
        assertThrows(IllegalArgumentException.class, () -> new FMCaptcha(activity, config, CALLBACK));
        // The failed constructions above have already replaced the default uncaught exception
        // handler with CrashHandler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        config.path = "path";
        config.errorDetail = "http://localhost/captcha";
        // the session is filled and the page URL set; the server environment is chosen by comparing
        // blanked sdk-mode constants, so AbstractCaptchaVerifier.initDeviceInfo stops at null.equals("")
        assertThrows(NullPointerException.class, () -> new FMCaptcha(activity, config, CALLBACK));
        // This is the config-package CaptchaConfig, not the one built above; the URL taken from
        // errorDetail stays set even though the constructor threw.
        assertEquals("http://localhost/captcha", cn.zenbedex.captchalib.config.CaptchaConfig.getCaptchaUrl());
    }

    @Test
    public void captchaWebViewIsLockedDownAndWatchesThePageLoad() {
        // Listener calls in order: onTimeout is logged as "loaded", onStatus as "error" plus its
        // code.
        final List<String> events = new ArrayList<>();
        CaptchaWebView view = new CaptchaWebView(activity);
        view.setListener(new CaptchaWebView.Listener() {
            @Override
            public void onStatus(int code, String message) {
                events.add("error " + code);
            }

            @Override
            public void onTimeout(long elapsedMs) {
                events.add("loaded");
            }
        });
        WebSettings settings = view.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertFalse(settings.getAllowFileAccess());
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());
        ShadowWebView shadow = shadowOf(view);
        WebViewClient client = shadow.getWebViewClient();
        assertTrue(client instanceof SensorWebViewClient);

        // Robolectric's WebView loads nothing, so the page lifecycle is driven by calling the
        // client directly.
        client.onPageStarted(view, "http://localhost/captcha", null);
        client.onPageFinished(view, "http://localhost/captcha");
        assertEquals("javascript:_fmSensorInfoCbk()", shadow.getLastEvaluatedJavascript());
        // Six seconds after a finished load bring exactly one onTimeout call and no status.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("[loaded]", events.toString());

        // A second load that never finishes: five idle seconds report status 3003 and destroy the
        // view.
        client.onPageStarted(view, "http://localhost/captcha", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // CaptchaTest has one mock server per test instance, started before and shut down after
        // each test.
        assertEquals("[loaded, error 3003]", events.toString());
        assertTrue(shadow.wasDestroyCalled());
    }

    @Test
    public void sensorPayloadStopsAtTheBlankSegmentSeparator() {
        SensorCollector collector = new SensorCollector(new CaptchaWebView(activity));
        collector.configure(50, 2);
        // SensorCollector.buildPayload splits the segment header on a blanked separator: split(null)
        assertThrows(NullPointerException.class, collector::collectData);
    }
}
