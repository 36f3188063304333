package com.fenlaza.taro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.widget.TextView;

import com.facebook.react.bridge.CatalystInstance;
import com.fenlaza.main.R;
import com.fenlaza.main.application.MainApplication;
import com.fenlaza.main.utils.MmkvHelper;
import com.fenlaza.restructure.entity.JdOssKeyEntity;
import com.fenlaza.restructure.http.HttpUtils;
import com.fenlaza.restructure.manager.LoginManager;
import com.fenlaza.restructure.manager.MyLocationManager;
import com.fenlaza.taro.module.RNActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app as the React Native host tests drive it: its backend is a MockWebServer that answers each API path with the
 * body kept for it (else {code 200}), and the tests play the JS side through the bridge.
 */
public class Host {
    static final String TASK_LIST = "/pages/taskList/taskList";
    static final String DETAIL = "/pages/taskDetail/taskDetail";
    static final String LOGIN = "/pages/login/login";
    static final String VERSION = "/api/app/version/queryAppVersion";
    static final String RIDER_IMAGE = "/api/app/rider/checkNeeduploadRiderImage";

    /**
     * Robolectric gives each test a new application object, so state kept on it does not carry
     * over between tests.
     */
    final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher reads this map on the MockWebServer thread while tests write to it, hence the
     * concurrent map.
     */
    final Map<String, String> answers = new ConcurrentHashMap<>();
    /** where pages are started from, as in the app always an activity */
    Activity caller;

    /**
     * Singletons outlive a test in Robolectric's JVM while the application is new for each: the event bus, the login
     * and the location start again as in a newly started app.
     */
    public static void freshProcess() throws Exception {
        // Clearing the default instance makes the next EventBus.getDefault() build a new bus,
        // dropping subscribers left by an earlier test.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        LoginManager.getInstance().clear();
        MyLocationManager.getInstance().destoryLocation();
    }

    void start() throws Exception {
        freshProcess();
        // The default answer has no photo tip, so opening a page does not send the rider to the
        // camera.
        answers.put(RIDER_IMAGE, "{\"code\":\"200\",\"data\":{\"tipFlag\":false}}");
        // The current and latest versions are both 1.0.18, so pages do not offer an update unless
        // a test replaces this answer.
        answers.put(VERSION, "{\"code\":\"200\",\"data\":{\"currVersionInfo\":{\"version\":\"1.0.18\",\"status\":0},"
                + "\"latestVersionInfo\":{\"version\":\"1.0.18\",\"reviewStatus\":1,\"status\":0}}}");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // PUT requests are the photo uploads to the object store, whose endpoint is this
                // server; they get an ETag and an empty body.
                if ("PUT".equals(request.getMethod())) {
                    return new MockResponse().setHeader("ETag", "\"e1\"");
                }
                String body = answers.get(request.getPath());
                // Any path without a kept answer gets a plain success body.
                return new MockResponse().setBody(body != null ? body : "{\"code\":\"200\",\"msg\":\"ok\"}");
            }
        });
        server.start();
        // server.url needs a started server. The property is set before HttpUtils is initialised.
        System.setProperty("rider.baseUrl", server.url("/").toString());
        HttpUtils.getInstance().init();
        storeOssKeys();
        // This plain activity is the caller for every page a test opens.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        idle();
    }

    /**
     * The object-storage keys as the splash screen fetched and stored them (encrypted under a password); the store is
     * the MockWebServer. Pages read them when they open.
     */
    private void storeOssKeys() throws Exception {
        // These 16 ASCII characters are 16 bytes, which makes an AES-128 key.
        String password = "0123456789abcdef";
        // doFinal resets the cipher, so one instance encrypts each value below on its own.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(password.getBytes(StandardCharsets.UTF_8), "AES"));
        JdOssKeyEntity keys = new JdOssKeyEntity();
        keys.password = password;
        // NO_WRAP keeps line breaks out of the stored Base64.
        keys.bucket = Base64.encodeToString(cipher.doFinal("rider-photos".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        keys.accessKey = Base64.encodeToString(cipher.doFinal("ak".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        keys.secretKey = Base64.encodeToString(cipher.doFinal("sk".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        // The endpoint is the mock server, so uploads reach the dispatcher's PUT branch.
        keys.endpoint = Base64.encodeToString(cipher.doFinal(("http://127.0.0.1:" + server.getPort())
                .getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        MmkvHelper.getInstance().putObject("jdOssKey", (Object) keys);
    }

    void stop() throws Exception {
        // Cleared so the next test's start() sets the URL of its own server.
        System.clearProperty("rider.baseUrl");
        server.shutdown();
    }

    /** runs the main looper with its clock 600 ms on */
    static void idle() {
        // Tasks posted with delays up to 600 ms run. The wall clock does not move, so this does
        // not pass the double-click window.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    /** DoubleClickUtils drops a click (and the version check on resume) within 500 ms of wall time of the last one */
    public static void pastDoubleClick() throws InterruptedException {
        // 510 ms clears the 500 ms window with a small margin.
        Thread.sleep(510);
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds, each moving the looper 10 ms and sleeping 5 ms. That is at least 5
        // s of wall time and 10 s of looper time. It returns quietly on timeout, so the caller's
        // next assertion is what fails.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    /** RNActivity.start and the page it opens */
    RNActivity open(String path, String json) {
        // Under Robolectric, start only records the intent; the activity is built from that
        // recorded intent.
        RNActivity.start(caller, path, json);
        Intent intent = shadowOf(app).getNextStartedActivity();
        RNActivity page = Robolectric.buildActivity(RNActivity.class, intent).setup().get();
        idle();
        return page;
    }

    CatalystInstance bridge() {
        return app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext().getCatalystInstance();
    }

    /** a call from JS into RNToNativeModule */
    void js(String method, Object... args) {
        bridge().invokeNative("RNToNativeModule", method, args);
        idle();
    }

    void login(String riderId, String token) {
        js("loginSuccess", "{\"accessToken\":\"" + token + "\",\"riderId\":\"" + riderId + "\",\"mobile\":\"13800000001\"}");
        // loginSuccess starts the task list. Taking its intent here means later
        // getNextStartedActivity calls see only what comes after.
        shadowOf(app).getNextStartedActivity();
    }

    void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** the permission explanation: "允许" or "取消" */
    static void answerPermissionDialog(boolean allow) throws InterruptedException {
        // Without the wait, DoubleClickUtils would drop the click as too soon after the last one.
        pastDoubleClick();
        // The right button allows and the left one cancels.
        dialog().findViewById(allow ? R.id.bt_right_dialog : R.id.bt_left_dialog).performClick();
        idle();
    }
}
