package com.fenlaza.restructure.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.fenlaza.base.utils.ActivityManager;
import com.fenlaza.main.bean.LoginEntity;
import com.fenlaza.main.bean.StoreInfoBean;
import com.fenlaza.main.bean.VersionEntiy;
import com.fenlaza.main.utils.MmkvHelper;
import com.fenlaza.restructure.entity.JdOssKeyEntity;
import com.fenlaza.restructure.manager.LoginManager;
import com.fenlaza.restructure.utils.business.EncryptUtil;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.network.response.DefaultObserver;
import com.zhouyou.http.network.response.DefaultResponse;
import com.zhouyou.http.network.utils.NetworkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * HttpUtils against the backend (a MockWebServer that rider.baseUrl points at).
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    /**
     * One server per test instance. It is started in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private DefaultResponse<?> response;
    private String failed;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        NetworkUtils.setContext(app);
        server.start();
        // Set before init() so the client is built against this server's URL.
        System.setProperty("rider.baseUrl", server.url("/").toString());
        HttpUtils.getInstance().init();
        LoginEntity entity = new LoginEntity();
        entity.accessToken = "t1";
        // The token is set both in LoginManager and under "token" in MMKV. "t1" must come back in
        // the Authorization header.
        LoginManager.getInstance().setEntity(entity);
        MmkvHelper.getInstance().getMmkv().encode("token", "t1");
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so later tests do not aim at a server that has been shut down.
        System.clearProperty("rider.baseUrl");
        server.shutdown();
    }

    /**
     * Polls for up to 10 000 ms, idling the main looper every 10 ms so main-thread callbacks can
     * run. On timeout it returns quietly and the assertions that follow fail.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void callReachesBackendWithCommonHeadersAndHandsBackData() throws Exception {
        // The success code is the string "200", not a number.
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\",\"msg\":\"ok\",\"data\":[{\"id\":\"s1\",\"name\":\"望京店\"}]}"));
        HttpUtils.getInstance().getStoreList("r1", new DefaultObserver<DefaultResponse<List<StoreInfoBean>>>() {
            @Override
            public void onRequestSuccess(DefaultResponse<List<StoreInfoBean>> result) {
                response = result;
            }

            @Override
            public void onRequestFail(String state, String msg, DefaultResponse<List<StoreInfoBean>> result) {
                failed = state;
            }

            @Override
            public void onRequestError(String errMsg, Throwable e) {
                failed = errMsg;
            }
        });
        await(() -> response != null || failed != null);
        // getData() is untyped here because of the wildcard field, hence the cast.
        assertEquals("望京店", ((List<StoreInfoBean>) response.getData()).get(0).name);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("t1", request.getHeader("Authorization"));
        assertEquals("3", request.getHeader("request-from"));
        assertEquals("Android", request.getHeader("clientType"));
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        // The JSON body carries the given riderId plus fixed fields: requestsource "2" and channel
        // "app".
        JSONObject body = JSONObject.parseObject(request.getBody().readUtf8());
        assertEquals("r1", body.getString("riderId"));
        assertEquals("2", body.getString("requestsource"));
        assertEquals("app", body.getString("channel"));
    }

    @Test
    public void tokenErrorClearsLoginAndOpensLoginPage() throws Exception {
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered as the top activity so token expiry has an activity to start the login page
        // from and then finish.
        ActivityManager.getInstance().onActivityCreated(top);
        // Code "A00004" counts as an expired token. The failure message is replaced with the app's
        // own re-login text.
        server.enqueue(new MockResponse().setBody("{\"code\":\"A00004\",\"msg\":\"accessToken 已过期\"}"));
        HttpUtils.getInstance().queryAppVersion(new HashMap<>(), new DefaultTokenObserver<DefaultResponse<VersionEntiy>>() {
            @Override
            public void onRequestSuccess(DefaultResponse<VersionEntiy> result) {
            }

            @Override
            public void onRequestFail(String state, String msg, DefaultResponse<VersionEntiy> result) {
                failed = msg;
            }

            @Override
            public void onRequestError(String errMsg, Throwable e) {
            }
        });
        await(() -> failed != null);
        assertEquals("登录过期，请重新登录", failed);
        assertEquals("", MmkvHelper.getInstance().getMmkv().decodeString("token"));
        assertEquals("", LoginManager.getInstance().getAccessToken());
        Intent login = shadowOf(top).getNextStartedActivity();
        assertEquals("/pages/login/login", login.getStringExtra("key"));
        assertTrue(top.isFinishing());
        // Removes the activity from ActivityManager so it does not linger as the top activity for
        // other tests.
        ActivityManager.getInstance().onActivityDestroyed(top);
    }

    /**
     * Builds ciphertext in the form aesDecrypt reads: AES/ECB/PKCS5Padding, key taken as UTF-8
     * bytes, output Base64 NO_WRAP.
     */
    private static String encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    @Test
    public void ossKeysAreFetchedStoredAndDecrypted() throws Exception {
        // 16 ASCII characters give a 16-byte AES-128 key. A length other than 16, 24 or 32 bytes
        // would make cipher.init throw.
        String password = "0123456789abcdef";
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\",\"data\":{\"bucket\":\"" + encrypt("rider-bucket", password)
                + "\",\"endpoint\":\"" + encrypt("http://127.0.0.1:9000", password) + "\",\"password\":\"" + password + "\"}}"));
        // A null callback is accepted; completion is detected by polling the cached entity.
        EncryptUtil.getJdOssKey(null);
        await(() -> EncryptUtil.getJdOssKeyEntity() != null);
        assertEquals("/api/app/oss/getJdOssKey", server.takeRequest().getPath());
        // The stored entity keeps the encrypted values together with the password, and they are
        // decrypted only when read.
        JdOssKeyEntity stored = MmkvHelper.getInstance().getObject("jdOssKey", JdOssKeyEntity.class);
        assertNotNull(stored);
        assertEquals("rider-bucket", EncryptUtil.aesDecrypt(stored.bucket, stored.password));
        assertEquals("http://127.0.0.1:9000", EncryptUtil.aesDecrypt(stored.endpoint, stored.password));
        // Input that cannot be decoded yields "" instead of an exception.
        assertEquals("", EncryptUtil.aesDecrypt("not-base64-cipher", password));
    }
}
