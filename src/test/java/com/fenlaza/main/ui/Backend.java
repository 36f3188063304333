package com.fenlaza.main.ui;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.fenlaza.main.bean.LoginEntity;
import com.fenlaza.main.utils.MmkvHelper;
import com.fenlaza.restructure.http.HttpUtils;
import com.fenlaza.restructure.manager.LoginManager;
import com.weltetia.lib.light_http_toolkit.LightHttpToolkit;
import com.weltetia.lib.light_http_toolkit.LightHttpToolkitConfig;

import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The servers the screens reach, on one MockWebServer: the app's backend (rider.baseUrl) answers each API with the
 * body set for it (else code 200 without data) and keeps the calls; the object store takes every upload (PUT); the
 * analytics and report gateways get empty answers.
 */
class Backend extends Dispatcher {
    final MockWebServer server = new MockWebServer();
    final Map<String, String> answers = new ConcurrentHashMap<>();
    final List<RecordedRequest> calls = new CopyOnWriteArrayList<>();

    Backend start(Application app) throws Exception {
        server.setDispatcher(this);
        server.start();
        System.setProperty("rider.baseUrl", server.url("/").toString());
        System.setProperty("jdma.server", server.url("/").toString().replaceAll("/$", ""));
        String gateway = server.url("/gateway").toString();
        // Online and pre-release URLs both point at /gateway, so either environment the toolkit
        // picks reaches this dispatcher and gets the default answer.
        LightHttpToolkit.init(new LightHttpToolkitConfig.Builder(app).setUrlOnline(gateway).setUrlPre(gateway).build());
        HttpUtils.getInstance().init();
        return this;
    }

    void stop() throws Exception {
        // Cleared so that a following test does not reach a server that is already shut down.
        System.clearProperty("rider.baseUrl");
        System.clearProperty("jdma.server");
        server.shutdown();
    }

    static void login(String riderId) {
        LoginEntity entity = new LoginEntity();
        entity.accessToken = "t1";
        entity.riderId = riderId;
        entity.mobile = "13800000000";
        LoginManager.getInstance().setEntity(entity);
        MmkvHelper.getInstance().getMmkv().encode("token", "t1");
    }

    void answer(String api, String data) {
        // Wraps the data in the success envelope, e.g. answer("x", "{\"a\":1}") serves
        // {"code":"200","msg":"ok","data":{"a":1}} at /api/app/x. The data goes in as raw JSON, so
        // a string value must carry its own quotes.
        answers.put("/api/app/" + api, "{\"code\":\"200\",\"msg\":\"ok\",\"data\":" + data + "}");
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        // Every request is recorded before it is answered, uploads included, so calls.get(0) is
        // the first request of any kind.
        calls.add(request);
        if ("PUT".equals(request.getMethod())) {
            // Uploads get only an ETag. The quotes are part of the header value.
            return new MockResponse().setHeader("ETag", "\"e1\"");
        }
        String body = answers.get(request.getPath());
        // The path is matched exactly, query string included. An API with no body set gets success
        // without data.
        return new MockResponse().setBody(body != null ? body : "{\"code\":\"200\",\"msg\":\"ok\"}");
    }

    /**
     * The JSON bodies sent to an API so far, waiting for the given number.
     */
    List<JSONObject> bodies(String api, int count) {
        List<JSONObject> bodies = new CopyOnWriteArrayList<>();
        await(() -> {
            // Rebuilt on each poll, because calls may have grown since the last one.
            bodies.clear();
            for (RecordedRequest call : calls) {
                if (call.getPath().equals("/api/app/" + api)) {
                    // Reads a clone so that the recorded body is still readable on the next poll.
                    bodies.add(JSONObject.parseObject(call.getBody().clone().readUtf8()));
                }
            }
            // At least count, not exactly count: later calls may already have arrived.
            return bodies.size() >= count;
        });
        return bodies;
    }

    /**
     * Runs the main looper until the condition holds (answers come on OkHttp's threads).
     */
    static void await(BooleanSupplier condition) {
        // Ten-second limit. On timeout the final assert fails the test instead of letting it hang.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A last idle and check, so a condition that became true during the final sleep still
        // passes.
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }
}
