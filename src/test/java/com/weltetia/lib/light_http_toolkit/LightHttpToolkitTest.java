package com.weltetia.lib.light_http_toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.weltetia.lib.light_http_toolkit.http.ConnectFailException;
import com.weltetia.lib.light_http_toolkit.http.RequestCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LightHttpToolkitTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Counts down once from whichever callback fires; send waits up to 10 s for it.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    private String success;
    private Throwable failure;

    @Before
    public void setUp() throws Exception {
        server.start();
        String url = server.url("/api").toString();
        LightHttpToolkit.init(new LightHttpToolkitConfig.Builder(RuntimeEnvironment.getApplication())
                .setClientVersion("1.0.18").setUrlOnline(url).setUrlPre(url).build());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * With "uuid" and "body" listed as sensitive params, the body must never reach the form in
     * plain text.
     */
    private void send(int scheme, boolean retry) throws Exception {
        LightHttpToolkit.newRequestFactoryBuilder().setAppId("mpaas2").setEncryptVersion("E1.1")
                .setEncryptScheme(scheme).setSensitiveParams(Arrays.asList("uuid", "body"))
                .setRetryIfServerDecryptFailed(retry).setIsDebug(true).build()
                .createHttpRequest().setFunctionId("apmRule").setBody("{\"secret\":1}")
                .setRequestCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        success = response;
                        done.countDown();
                    }

                    @Override
                    public void onException(Throwable e, String response) {
                        failure = e;
                        done.countDown();
                    }
                }).enqueue();
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void gatewayRequestIsSignedAndEncrypted() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        send(2, false);
        assertEquals("{\"code\":0}", success);
        String form = server.takeRequest().getBody().readUtf8();
        assertTrue(form, form.contains("functionId=apmRule") && form.contains("sdkVersion=E1.1") && form.contains("sign="));
        assertTrue(form, form.contains("clientVersion=1.0.18"));
        // The body's "secret" key is absent from the form, which shows the body was encrypted.
        assertFalse(form, form.contains("secret"));
    }

    @Test
    public void serverDownEndsInConnectFail() throws Exception {
        // Shutting the server down before sending makes the connection fail, which must surface as
        // ConnectFailException.
        server.shutdown();
        send(2, false);
        assertTrue(String.valueOf(failure), failure instanceof ConnectFailException);
    }

    @Test
    public void decryptErrorIsRetriedOnceWhenAsked() throws Exception {
        // The first answer is code 604; with retry on it is re-sent once, and the second answer,
        // code 0, reaches onSuccess.
        server.enqueue(new MockResponse().setBody("{\"code\":604}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        send(1, true);
        assertEquals("{\"code\":0}", success);
        assertEquals(2, server.getRequestCount());
        RecordedRequest first = server.takeRequest();
        String form = first.getBody().readUtf8();
        // Only the first request's form is checked for the ep, ef and bef fields that scheme 1
        // adds.
        assertTrue(form, form.contains("ep=") && form.contains("ef=1") && form.contains("bef=1"));
    }

    @Test
    public void decryptErrorIsPassedOnWithoutRetry() throws Exception {
        // With retry off, a decrypt error is delivered to onSuccess unchanged after exactly one
        // request.
        String error = "{\"code\":403,\"message\":\"解密失败\"}";
        server.enqueue(new MockResponse().setBody(error));
        send(2, false);
        assertEquals(error, success);
        assertEquals(1, server.getRequestCount());
    }
}
