package cn.zenbedex.android.bugly.report;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.zenbedex.android.bugly.appinfo.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceReporterTest {

    @Test
    public void sendReportPostsTheFormAndAnswersTrueOn200() throws Exception {
        AppInfo.init(RuntimeEnvironment.getApplication(), "com.example.rider", "appKey1");
        MockWebServer server = new MockWebServer();
        // Responses are served in order: 200 to sendReport first, then 500 to sendReportAlt.
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        String url = server.url("/crash").toString();

        assertTrue(DeviceReporter.sendReport(url, "java.lang.IllegalStateException: boom"));
        // takeRequest returns requests in the order they arrived, so this checks the first post.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("appKey1"));

        // A 500 gives false, but the form is still posted with the app key.
        assertFalse(DeviceReporter.sendReportAlt(url, "trace"));
        assertTrue(server.takeRequest().getBody().readUtf8().contains("appKey1"));
        server.shutdown();
    }
}
