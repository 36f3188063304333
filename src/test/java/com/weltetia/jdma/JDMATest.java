package com.weltetia.jdma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jd.amon.sdk.JdBaseReporter.utils.NetUtils;
import com.weltetia.jdma.common.utils.PrefsStore;
import com.weltetia.jdma.common.utils.SpHelper;
import com.weltetia.jdma.common.utils.SwitchQueryManager;
import com.weltetia.jdma.minterface.ISwitchQuery;
import com.weltetia.jdma.minterface.PvInterfaceParam;
import com.weltetia.jdma.strategy.ConfigManager;
import com.weltetia.sdk.baseinfo.BaseInfo;
import com.weltetia.sdk.baseinfo.BaseInfoConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class JDMATest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> switches = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // Singletons are reset so each test builds a fresh ConfigManager and SpHelper instead of
        // reusing config state cached by an earlier test.
        for (Field field : new Field[]{ConfigManager.class.getDeclaredField("instance"), SpHelper.class.getDeclaredField("instance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        server.start();
        // The trailing slash is stripped so request paths such as "/download/..." join to the base
        // without a double slash.
        System.setProperty("jdma.server", server.url("/").toString().replaceAll("/$", ""));
        BaseInfo.init(new BaseInfoConfig.Builder().setContext(app).build(), false);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Clears the cached network value so the next read sees the shadowed wifi connection set
        // just above.
        NetUtils.sCurrentNetWork = "";
        SwitchQueryManager.getInstance().setSwitchQuery(new ISwitchQuery() {
            public String getValueByKey(String appId, String key, String value) {
                // Unknown keys answer "", and values put into the map during a test take effect on
                // the very next lookup.
                return switches.containsKey(key) ? switches.get(key) : "";
            }

            public boolean isXTime() {
                return false;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("jdma.server");
        SwitchQueryManager.getInstance().setSwitchQuery(null);
        server.shutdown();
    }

    private static JDMAConfig config() {
        return new JDMAConfig.JDMAConfigBuilder().uid("uuid-1").siteId("site").appDevice("ANDROID")
                .channel("market").appVersionName("1.0.18").appBuildId("18").build();
    }

    private static PvInterfaceParam pv(String pageName) {
        PvInterfaceParam pv = new PvInterfaceParam();
        pv.page_id = "19621";
        pv.page_name = pageName;
        pv.pin = "rider01";
        pv.lat = "39.9";
        pv.lon = "116.4";
        pv.map = new HashMap<>();
        pv.map.put("p_id", "MAuction_Home}}");
        return pv;
    }

    @Test
    public void startFetchesTheEventConfigFallingBackToTheDefaultFile() throws Exception {
        switches.put("requestIdEnable", "1");
        // The versioned file answers 404, so the second request shows the fallback to the default
        // file.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setHeader("Last-Modified", "Tue, 13 Jan 2026 08:00:00 GMT")
                .setBody("{\"v\":\"3\",\"eids\":{\"Home_Click\":\"1\"}}"));
        JDMA.startWithConfig(app, config());
        assertEquals("/download/policy_eids/site_1.0.18.json", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        assertEquals("/download/policy_eids/site_default.json", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        // The config is stored asynchronously, so this polls up to 100 × 50 ms = 5 s for the first
        // entry.
        for (int i = 0; i < 100 && PrefsStore.of(app).getCount() == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals("1", PrefsStore.of(app).getString("Home_Click", ""));
        assertEquals("3", SpHelper.getInstance(app).getString("config_server_version_name", ""));
        assertEquals("Tue, 13 Jan 2026 08:00:00 GMT", SpHelper.getInstance(app).getString("modify_time", ""));
    }

    @Test
    public void pageViewIsSentWithPagePinAndLocation() throws Exception {
        // 304 answers the config fetch as not modified; the empty 200 after it answers the pv
        // post.
        server.enqueue(new MockResponse().setResponseCode(304));
        server.enqueue(new MockResponse());
        JDMA.startWithConfig(app, config());
        // Consumes the config request so the next takeRequest returns the pv post.
        server.takeRequest(10, TimeUnit.SECONDS);
        JDMA.sendPvData(app, pv("/pages/taskList/taskList"));
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST /log/sdk HTTP/1.1", request.getRequestLine());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("19621", body.getString("page_id"));
        assertEquals("rider01", body.getString("pin"));
        assertEquals("39.9", body.getString("lat"));
        assertEquals("116.4", body.getString("lon"));
        assertEquals("MAuction_Home}}", body.getJSONObject("par").getString("p_id"));
        assertEquals("site", body.getString("siteId"));
    }

    @Test
    public void switchesGateConfigStorageAndReporting() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse());
        JDMA.startWithConfig(app, config());
        assertTrue(server.takeRequest(10, TimeUnit.SECONDS).getPath().endsWith("_1.0.18.json"));
        // The switch is read at send time, so flipping it between the two sends gates only the
        // first pv.
        switches.put("isReport", "0");
        JDMA.sendPvData(app, pv("stopped"));
        switches.put("isReport", "1");
        JDMA.sendPvData(app, pv("sent"));
        // no default-file request without requestIdEnable, and the stopped pv never left
        assertTrue(server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8().contains("\"page_name\":\"sent\""));
        // Without requestIdEnable the 404 leads to no default-file fetch, so nothing is stored.
        assertEquals(0, PrefsStore.of(app).getCount());
    }
}
