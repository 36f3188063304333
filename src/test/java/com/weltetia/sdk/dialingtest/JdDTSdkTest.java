package com.weltetia.sdk.dialingtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.weltetia.lib.light_http_toolkit.api.ApiUrls;
import com.weltetia.sdk.dialingtest.common.ma.IReporterFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class JdDTSdkTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * reported::add throws if more than 4 results arrive without being polled.
     */
    private final BlockingQueue<String> reported = new ArrayBlockingQueue<>(4);
    private final IReporterFactory reporter = reported::add;
    private String onlineUrl;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The static gateway URL is saved here and restored in tearDown so later tests see the
        // original.
        onlineUrl = ApiUrls.onlineUrl;
        ApiUrls.onlineUrl = server.url("/api").toString();
    }

    @After
    public void tearDown() throws Exception {
        ApiUrls.onlineUrl = onlineUrl;
        server.shutdown();
    }

    @Test
    public void diagnoseHandsTheGatewayProbeToTheListenerAndReporter() throws Exception {
        // A 405 answer still counts as a probe result; its code is passed through as-is.
        server.enqueue(new MockResponse().setResponseCode(405));
        JdDTSdk.init(RuntimeEnvironment.getApplication(), true, reporter);
        BlockingQueue<String> results = new ArrayBlockingQueue<>(1);
        JdDTSdk.doNetworkDiagnose(results::add);
        JSONObject result = new JSONObject(results.poll(10, TimeUnit.SECONDS));
        assertEquals(405, result.getInt("code"));
        assertEquals(server.getHostName(), result.getString("host"));
        assertFalse(result.getString("dns").isEmpty());
        assertTrue(result.has("net") && result.has("time"));
        // The reporter gets exactly the same JSON the listener got.
        assertEquals(result.toString(), reported.poll(10, TimeUnit.SECONDS));
        assertEquals("/api", server.takeRequest().getPath());
    }

    @Test
    public void activeTestReportsOnlyWhenUploadIsOn() throws Exception {
        server.shutdown();
        // The plain poll() calls below, which do not wait, rely on this mode to report before
        // doActiveTest returns. The finally block restores mode 0.
        JdDTSdk.setThreadMode(1);
        try {
            JdDTSdk.init(RuntimeEnvironment.getApplication(), false, reporter);
            JdDTSdk.doActiveTest();
            // With upload off, nothing is reported even though the probe fails.
            assertNull(reported.poll());
            JdDTSdk.init(RuntimeEnvironment.getApplication(), true, reporter);
            JdDTSdk.doActiveTest();
            assertTrue(new JSONObject(reported.poll()).has("error"));
        } finally {
            JdDTSdk.setThreadMode(0);
        }
    }

    @Test
    public void encryptStringIsNotPlainText() {
        String encrypted = JdDTSdk.encryptString("pin=rider01");
        assertFalse(encrypted.contains("rider01"));
        // The result decodes as URL-safe Base64 straight back to the input.
        assertEquals("pin=rider01", new String(Base64.decode(encrypted, Base64.URL_SAFE)));
    }
}
