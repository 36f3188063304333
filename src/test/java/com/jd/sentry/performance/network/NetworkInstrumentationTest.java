package com.jd.sentry.performance.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.jd.sentry.ShooterTestBase;
import com.jd.sentry.performance.network.instrumentation.okhttp3.ShooterOkhttp3Instrumentation;
import com.jd.sentry.performance.network.instrumentation.urlconnection.InstrumentedHttpUrlConnection;
import com.jd.sentry.performance.network.instrumentation.urlconnection.ShooterUrlConnectionInstrumentation;
import com.jd.sentry.performance.network.instrumentation.webview.ShooterJavaScriptBridge;
import com.jd.sentry.performance.network.instrumentation.webview.ShooterWebViewClient;
import com.jd.sentry.performance.network.instrumentation.webview.ShooterWebviewInstrumentation;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class NetworkInstrumentationTest extends ShooterTestBase {
    /**
     * A separate target server is needed, because the gateway is shut down once setup ends.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws IOException {
        server.start();
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    /** a port nothing listens on */
    private static int closedPort() throws IOException {
        // Port 0 picks a free port. Closing the socket on return leaves that port with no
        // listener.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static JSONObject find(List<JSONObject> reports, String key, String value) {
        for (JSONObject report : reports) {
            if (value.equals(report.optString(key))) {
                return report;
            }
        }
        throw new AssertionError("no report with " + key + "=" + value + " in " + reports);
    }

    @Test
    public void okHttpCallsAreReported() throws Exception {
        // as RetrofitGenerator builds its client
        OkHttpClient client = ShooterOkhttp3Instrumentation.builderInit(new OkHttpClient.Builder()).build();
        // The gateway id header is reported as "al_gwId".
        server.enqueue(new MockResponse().setBody("hello").addHeader("X-API-Request-Id", "gw-1"));
        String url = server.url("/order/list?page=1").toString();
        assertEquals("hello", client.newCall(new Request.Builder().url(url).build()).execute().body().string());
        int port = closedPort();
        try {
            client.newCall(new Request.Builder().url("http://localhost:" + port + "/down").build()).execute();
        } catch (IOException expected) {
        }

        List<JSONObject> reports = reports(2);
        JSONObject ok = find(reports, "url", url);
        assertEquals("2", ok.getString("dataType"));
        assertEquals("200", ok.getString("statusCode"));
        // "hello" is 5 bytes.
        assertEquals("5", ok.getString("bytesRecieved"));
        assertEquals("OkHttp", ok.getString("libType"));
        assertEquals("GET", ok.getString("requestMethodType"));
        // requestIdentity is the URL without its query string.
        assertEquals(server.url("/order/list").toString(), ok.getString("requestIdentity"));
        assertEquals("gw-1", ok.getString("al_gwId"));
        assertTrue(ok.getJSONObject("timing").getLong("responseStart") > 0);
        JSONObject failed = find(reports, "url", "http://localhost:" + port + "/down");
        // A failed connection is reported with error code 900 and isSuccess 0.
        assertEquals("900", failed.getString("errCode"));
        assertEquals("0", failed.getString("isSuccess"));
    }

    @Test
    public void urlConnectionsAreReportedOnReadDisconnectAndError() throws Exception {
        server.enqueue(new MockResponse().setBody("hello"));
        server.enqueue(new MockResponse().setResponseCode(404).setBody("missing"));
        HttpURLConnection read = (HttpURLConnection) ShooterUrlConnectionInstrumentation.openConnection(server.url("/read").url().openConnection());
        assertTrue(read instanceof InstrumentedHttpUrlConnection);
        try (InputStream in = read.getInputStream()) {
            // Reading to the end of the stream triggers the report for this connection.
            while (in.read() != -1) {
            }
        }
        HttpURLConnection gone = (HttpURLConnection) ShooterUrlConnectionInstrumentation.openConnection(server.url("/gone").url().openConnection());
        gone.setRequestMethod("POST");
        assertEquals(404, gone.getResponseCode());
        // For the 404, disconnect is what triggers the report.
        gone.disconnect();
        int port = closedPort();
        HttpURLConnection refused = (HttpURLConnection) ShooterUrlConnectionInstrumentation.openConnection(new URL("http://localhost:" + port + "/refused").openConnection());
        try {
            refused.connect();
        } catch (IOException expected) {
        }

        List<JSONObject> reports = reports(3);
        JSONObject ok = find(reports, "url", server.url("/read").toString());
        assertEquals("200", ok.getString("statusCode"));
        assertEquals("5", ok.getString("bytesRecieved"));
        assertEquals("URLConnection", ok.getString("libType"));
        assertEquals(server.url("/read").toString(), ok.getString("requestIdentity"));
        // No trace header was sent, so there is no "al_traceId".
        assertFalse(ok.has("al_traceId"));
        JSONObject gone404 = find(reports, "url", server.url("/gone").toString());
        assertEquals("404", gone404.getString("statusCode"));
        assertEquals("POST", gone404.getString("requestMethodType"));
        assertEquals("0", gone404.getString("isSuccess"));
        assertEquals("900", find(reports, "url", "http://localhost:" + port + "/refused").getString("errCode"));
    }

    @Test
    public void webViewPagesAreReportedWithTheirErrors() throws Exception {
        WebView view = new WebView(app);
        ShooterWebViewClient client = new ShooterWebViewClient();
        // Sets the client, tags the view and registers the "shooterJsb" bridge, as the next lines
        // check.
        ShooterWebviewInstrumentation.setWebViewClient(view, client);
        assertSame(client, shadowOf(view).getWebViewClient());
        assertEquals(ShooterWebviewInstrumentation.WEBVIEW_TAG, view.getTag());
        ShooterJavaScriptBridge bridge = (ShooterJavaScriptBridge) shadowOf(view).getJavascriptInterface("shooterJsb");

        String page = "https://m.example.com/help?id=3";
        client.onPageStarted(view, page, null);
        client.onReceivedError(view, android.webkit.WebViewClient.ERROR_HOST_LOOKUP, "host lookup", "https://img.example.com/a.png");
        // Expected values: total 1850-1000=850, TCP 1050-1030=20 (connectStart to
        // secureConnectionStart), SSL 1080-1050=30.
        String timing = new JSONObject().put("navigationStart", 1000).put("domainLookupStart", 1010)
                .put("domainLookupEnd", 1030).put("connectStart", 1030).put("connectEnd", 1080)
                .put("secureConnectionStart", 1050).put("requestStart", 1080).put("responseStart", 1200)
                .put("responseEnd", 1300).put("domLoading", 1210).put("domInteractive", 1500)
                .put("domComplete", 1800).put("loadEventStart", 1800).put("loadEventEnd", 1850).toString();
        bridge.logJsResult(page, timing, "Webview");
        // Logging the same page twice must still give one page report. The recount after the pause
        // checks this.
        bridge.logJsResult(page, timing, "Webview");

        List<JSONObject> reports = reports(2);
        // The page report has an empty errorUrl, while the error report names the failed resource.
        JSONObject report = find(reports, "errorUrl", "");
        assertEquals("3", report.getString("dataType"));
        // The query string is stripped from requestIdentity.
        assertEquals("https://m.example.com/help", report.getString("requestIdentity"));
        assertEquals(850, report.getLong("totalLoadingTime"));
        assertEquals(20, report.getLong("tcpHandshakeTime"));
        assertEquals(30, report.getLong("sslHandshakeTime"));
        JSONObject error = find(reports, "errorUrl", "https://img.example.com/a.png");
        assertEquals(page, error.getString("url"));
        assertEquals("host lookup", error.getString("errMsg"));
        Thread.sleep(300);
        assertEquals(2, reports(2).size());
    }
}
