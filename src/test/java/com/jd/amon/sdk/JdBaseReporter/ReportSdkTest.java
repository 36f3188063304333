package com.jd.amon.sdk.JdBaseReporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.jd.amon.sdk.JdBaseReporter.core.timed.ReportDataResolver;
import com.jd.amon.sdk.JdBaseReporter.core.timed.TimedReporter;
import com.jd.amon.sdk.JdBaseReporter.entity.UserProfile;
import com.jd.amon.sdk.JdBaseReporter.storage.ReportDbHelper;
import com.jd.amon.sdk.JdBaseReporter.utils.NetUtils;
import com.weltetia.lib.light_http_toolkit.LightHttpToolkit;
import com.weltetia.lib.light_http_toolkit.LightHttpToolkitConfig;
import com.weltetia.lib.lightlog.Logger;
import com.weltetia.sdk.baseinfo.BaseInfo;
import com.weltetia.sdk.baseinfo.BaseInfoConfig;
import com.weltetia.sdk.baseinfo.IBuildConfigGetter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import performance.jd.jdreportperformance.JDPerformance;
import performance.jd.jdreportperformance.JDReportInterface;
import performance.jd.jdreportperformance.minterface.InitInformation;

/**
 * Robolectric tests that drive ReportSdk against a MockWebServer. That server both hands out the
 * strategy and receives the reports.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportSdkTest {
    /**
     * Under "1", entry "2" goes out at once, entry "11" waits for the timer and entry "5" is
     * dropped, as the tests below show. The "3"/"11" entry exists only for the JDPerformance test,
     * which reads its param back.
     */
    static final String RULE = "{\"code\":\"0\",\"data\":{\"reportNet\":[\"wifi\"],\"strategy\":{"
            + "\"1\":{\"2\":{\"ret\":\"1\",\"rt\":\"1\"},\"11\":{\"ret\":\"1\",\"rt\":\"0\",\"param\":\"{}\"},\"5\":{\"ret\":\"0\",\"rt\":\"1\"}},"
            + "\"3\":{\"11\":{\"ret\":\"1\",\"rt\":\"0\",\"param\":\"{\\\"type\\\":\\\"1\\\"}\"}}}}}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private final CountDownLatch strategyChanged = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        // Clear the static singletons so every test initializes a fresh SDK and database helper
        // instead of reusing the previous test's.
        for (Field field : new Field[]{ReportSdk.class.getDeclaredField("reportsdk"), ReportDbHelper.class.getDeclaredField("instance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        // The network type is cached, as networkChangeIsNoticed shows. Clearing it makes the wifi
        // network set below the one that gets read.
        NetUtils.sCurrentNetWork = "";
        server.start();
        String url = server.url("/api").toString();
        // Online and pre-release URLs both point at the mock server, so requests reach it
        // whichever environment is chosen.
        LightHttpToolkit.init(new LightHttpToolkitConfig.Builder(app).setUrlOnline(url).setUrlPre(url).build());
        BaseInfo.init(new BaseInfoConfig.Builder().setContext(app).setBuildConfigGetter(new IBuildConfigGetter() {
            public String getPackageName() { return app.getPackageName(); }
            public String getVersionName() { return "1.0.18"; }
            public int getVersionCode() { return 18; }
            public String getAppName() { return "rider"; }
        }).build(), false);
        // Wifi matches the only entry in the rule's "reportNet".
        network(ConnectivityManager.TYPE_WIFI, 0);
        // Give the data directory non-zero StatFs sizes.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 1000000, 1000000);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void network(int type, int subtype) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Order matters. The rule request blocks in MockWebServer until a response is queued, so the
     * listener is registered before the response is enqueued and the strategy change cannot be
     * missed.
     */
    private ReportSdk initWithStrategy(ReportSdk.ConfigBuilder builder) throws Exception {
        ReportSdk sdk = ReportSdk.getReportsdk();
        UserProfile profile = new UserProfile();
        profile.setAppId("app1");
        profile.setSdkVersion("2.1.0");
        builder.setContext(app).setUserProfile(profile).setLogger(new Logger(false));
        sdk.initialize(builder);
        sdk.registStrategyChangeLisener(strategyChanged::countDown);
        server.enqueue(new MockResponse().setBody(RULE));
        // Fails the test if the strategy is not applied within 10 s.
        assertTrue(strategyChanged.await(10, TimeUnit.SECONDS));
        // The first request the SDK makes must be the rule fetch.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("functionId=apmRule"));
        TimedReporter.getInstance().resolver = new ReportDataResolver();
        return sdk;
    }

    private static JSONObject record(String dataType) throws Exception {
        return new JSONObject().put("dataType", dataType).put("value", 1);
    }

    private long rows(ReportDbHelper.TableType type) {
        return ReportDbHelper.getInstance(app).getTable(type).queryCount();
    }

    /**
     * Polls up to 100 times at 50 ms (about 5 s), then asserts once more so a timeout fails with
     * the real condition.
     */
    private void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    @Test
    public void initializeFetchesAndStoresTheStrategy() throws Exception {
        ReportSdk sdk = initWithStrategy(ReportSdk.ConfigBuilder.newInstance());
        String stored = app.getSharedPreferences("shooter_strategyInfo", 0).getString("strategy", "");
        // Only the "data" object of the answer is persisted, not the "code" wrapper.
        assertEquals(new JSONObject(RULE).getJSONObject("data").toString(), stored);
        assertTrue(sdk.getStrategy().isEnabledFor("11"));
        assertEquals("1", sdk.getEntity("2").rt);
    }

    @Test
    public void sendDataGoesOutAtOnceOrByTimerOrNotAtAll() throws Exception {
        ReportSdk sdk = initWithStrategy(ReportSdk.ConfigBuilder.newInstance());
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\"}"));
        // Type "2" is real-time, so this request arrives without any clock movement.
        sdk.sendData(record("2"), "host", "2");
        RecordedRequest realtime = server.takeRequest(10, TimeUnit.SECONDS);
        assertTrue(realtime.getBody().readUtf8().contains("functionId=apmReport"));

        sdk.sendData(record("5"), "host", "5");
        sdk.sendData(record("11"), "host", "11");
        // Moving the clock 11 s fires the timer. Type 11 lands in the MEDIUM table, and type 5 is
        // stored nowhere.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        waitFor(() -> rows(ReportDbHelper.TableType.MEDIUM) == 1);
        assertEquals(0, rows(ReportDbHelper.TableType.NORMAL));
        String stored = ReportDbHelper.getInstance(app).getTable(ReportDbHelper.TableType.MEDIUM).queryEntries(1L).get(0).getValue();
        // Stored records carry the SDK version from the UserProfile given at initialization.
        assertTrue(stored, stored.contains("\"sdkVersion\":\"2.1.0\""));

        // the timed upload's answer carries a strategy that now enables type 5
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"data\":{\"strategy\":{\"1\":{\"5\":{\"ret\":\"1\",\"rt\":\"1\"}}}}}"));
        // The second tick uploads the MEDIUM rows and gets the answer queued above.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        RecordedRequest timed = server.takeRequest(10, TimeUnit.SECONDS);
        assertTrue(timed.getBody().readUtf8().contains("functionId=apmReport"));
        waitFor(() -> rows(ReportDbHelper.TableType.MEDIUM) == 0);
        waitFor(() -> sdk.getStrategy().isEnabledFor("5"));
        // The upload answer's strategy enables type 5 for later calls but does not bring back the
        // record dropped earlier.
        assertEquals(3, server.getRequestCount()); // rule, real-time, timed: type 5 was dropped
    }

    @Test
    public void failedRealtimeUploadIsStoredAndReported() throws Exception {
        CountDownLatch failed = new CountDownLatch(1);
        ReportSdk sdk = initWithStrategy(ReportSdk.ConfigBuilder.newInstance()
                .setReportChannelCallback((code, e) -> failed.countDown()));
        // With the server gone, the real-time upload fails. The callback fires and the record is
        // kept in the CORE table.
        server.shutdown();
        sdk.sendData(record("2"), "host", "2");
        assertTrue(failed.await(10, TimeUnit.SECONDS));
        assertEquals(1, rows(ReportDbHelper.TableType.CORE));
    }

    @Test
    public void sendExceptionIgnoresTheStrategy() throws Exception {
        ReportSdk sdk = initWithStrategy(ReportSdk.ConfigBuilder.newInstance());
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\"}"));
        // Type "9" has no entry in the rule, yet the exception is still uploaded.
        sdk.sendException(record("9"), "host");
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertTrue(request.getBody().readUtf8().contains("functionId=apmReport"));
    }

    @Test
    public void networkChangeIsNoticed() throws Exception {
        initWithStrategy(ReportSdk.ConfigBuilder.newInstance());
        assertEquals("wifi", NetUtils.getNetworkType(app));
        network(ConnectivityManager.TYPE_MOBILE, android.telephony.TelephonyManager.NETWORK_TYPE_LTE);
        // Still "wifi": the cached type changes only when the connectivity broadcast arrives.
        assertEquals("wifi", NetUtils.getNetworkType(app));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Run the main looper so the registered receiver handles the broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4g", NetUtils.getNetworkType(app));
    }

    @Test
    public void obsoleteRowsAreCleanedOnce() {
        ReportDbHelper helper = ReportDbHelper.getInstance(app);
        // A timestamp one day old, in milliseconds.
        long yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L;
        for (String table : new String[]{"core_data_table", "medium_data_table", "normal_data_table"}) {
            for (long time : new long[]{yesterday, System.currentTimeMillis()}) {
                ContentValues values = new ContentValues();
                values.put("time", String.valueOf(time));
                values.put("data", "{}");
                helper.getWritableDatabase().insert(table, null, values);
            }
        }
        helper.cleanObsoleteData();
        // CORE keeps both rows, while MEDIUM and NORMAL lose the day-old one.
        assertEquals(2, rows(ReportDbHelper.TableType.CORE));
        assertEquals(1, rows(ReportDbHelper.TableType.MEDIUM));
        assertEquals(1, rows(ReportDbHelper.TableType.NORMAL));

        ContentValues values = new ContentValues();
        values.put("time", String.valueOf(yesterday));
        // A second day-old row is inserted after the first clean-up.
        helper.getWritableDatabase().insert("normal_data_table", null, values);
        helper.cleanObsoleteData();
        // Two rows remain: the second call on the same helper deletes nothing.
        assertEquals(2, rows(ReportDbHelper.TableType.NORMAL));
    }

    @Test
    public void jdPerformanceAnswersPerfmonitorStrategies() throws Exception {
        // Only the pre-release URL is set, and the test environment flag routes the rule request
        // to "/pre".
        LightHttpToolkit.init(new LightHttpToolkitConfig.Builder(app).setUrlPre(server.url("/pre").toString()).build());
        JDReportInterface.setTestEnv(true);
        InitInformation info = new InitInformation();
        info.appId = "app1";
        info.controller = new InitInformation.IPerformanceController() {
            public String getAccountId() { return "rider1"; }
            public String getCurrentMode() { return "0"; }
            public boolean isCloseReporting() { return false; }
            public String queryIpByHost(String host) { return ""; }
        };
        try {
            JDPerformance.init(app, true, info);
        } finally {
            // The flag is static, so it is reset even if init throws, keeping it out of later
            // tests.
            JDReportInterface.setTestEnv(false);
        }
        // Nothing is known before the rule answer arrives.
        assertNull(JDReportInterface.getEntity(app, "11", "3"));
        server.enqueue(new MockResponse().setBody(RULE));
        assertEquals("/pre", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        waitFor(() -> JDReportInterface.getEntity(app, "11", "3") != null);

        assertSame(app, JDPerformance.getApplication());
        assertEquals("{\"type\":\"1\"}", JDReportInterface.getEntity(app, "11", "3").param);
        assertEquals("{}", JDReportInterface.getEntity(app, "11", "1").param);
        // Type "6" has no entry in the rule, so there is no entity.
        assertNull(JDReportInterface.getEntity(app, "11", "6"));
        // The account id from the controller ends up in ReportSdk's user profile.
        assertEquals("rider1", ReportSdk.getReportsdk().getUserProfile().getAccountId());
    }
}
