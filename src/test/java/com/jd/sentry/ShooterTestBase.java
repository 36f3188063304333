package com.jd.sentry;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.jd.amon.sdk.JdBaseReporter.ReportSdk;
import com.jd.amon.sdk.JdBaseReporter.entity.KeyValue;
import com.jd.amon.sdk.JdBaseReporter.storage.ReportDbHelper;
import com.jd.amon.sdk.JdBaseReporter.utils.NetUtils;
import com.jd.sentry.flutter.FlutterStartupReporter;
import com.jd.sentry.performance.activity.core.ActivityPerfMonitor;
import com.jd.sentry.performance.activity.core.sample.SampleScheduler;
import com.jd.sentry.performance.network.instrumentation.webview.ShooterWebviewInstrumentation;
import com.jd.sentry.performance.startup.StartUpReporter;
import com.jd.sentry.performance.startup.StartUpTracker;
import com.jd.sentry.platform.ActivityLifecycleMonitor;
import com.weltetia.lib.light_http_toolkit.LightHttpToolkit;
import com.weltetia.lib.light_http_toolkit.LightHttpToolkitConfig;
import com.weltetia.sdk.baseinfo.BaseInfo;
import com.weltetia.sdk.baseinfo.BaseInfoConfig;
import com.weltetia.sdk.baseinfo.IBuildConfigGetter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import performance.jd.jdreportperformance.JDReportInterface;

/**
 * Starts Sentry as PrivacyUtils.initAllSDK does, against a report gateway on MockWebServer that hands out the
 * strategy and then goes away: every report then fails its real-time upload and is kept, readable, in the
 * report database's core table.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShooterTestBase {
    /**
     * Types 25 and 11 are enabled under "1" and are uploaded at once. Once the gateway is shut
     * down, each upload fails and the report is kept.
     */
    static final String RULE = "{\"code\":\"0\",\"data\":{\"reportNet\":[\"wifi\"],\"strategy\":{"
            + "\"1\":{\"25\":{\"ret\":\"1\",\"rt\":\"1\"},\"11\":{\"ret\":\"1\",\"rt\":\"1\"}}}}}";
    protected final Application app = RuntimeEnvironment.getApplication();
    protected final MockWebServer gateway = new MockWebServer();

    @Before
    public void startSentry() throws Exception {
        // Every singleton and the initialized flag are cleared, so Sentry initializes fully again
        // in each test.
        reset(ReportSdk.class, "reportsdk");
        reset(ReportDbHelper.class, "instance");
        reset(Sentry.class, "initialized");
        reset(ActivityLifecycleMonitor.class, "instance");
        reset(ActivityPerfMonitor.class, "instance");
        reset(SampleScheduler.class, "instance");
        reset(StartUpTracker.class, "instance");
        reset(StartUpReporter.class, "instance");
        reset(FlutterStartupReporter.class, "instance");
        // Static page state from a previous WebView test would otherwise leak in.
        ShooterWebviewInstrumentation.currentPageData = null;
        NetUtils.sCurrentNetWork = "";
        gateway.start();
        String url = gateway.url("/api").toString();
        LightHttpToolkit.init(new LightHttpToolkitConfig.Builder(app).setUrlOnline(url).setUrlPre(url).build());
        BaseInfo.init(new BaseInfoConfig.Builder().setContext(app).setBuildConfigGetter(new IBuildConfigGetter() {
            public String getPackageName() { return app.getPackageName(); }
            public String getVersionName() { return "1.0.18"; }
            public int getVersionCode() { return 18; }
            public String getAppName() { return "rider"; }
        }).build(), false);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 1000000, 1000000);

        // One answer only: the strategy fetch is the only request the gateway will serve.
        gateway.enqueue(new MockResponse().setBody(RULE));
        Sentry.initialize(SentryConfig.newBuilder(app)
                .setAppId("YOUR_SENTRY_APP_ID")
                .setAccountIdConfig(() -> "rider1")
                .setUUID("uuid1")
                .setEnableLog(false)
                .build());
        // The strategy is applied once entity 25/1 is known. Only after that is the gateway shut
        // down, so every later upload fails.
        waitFor(() -> JDReportInterface.getEntity(app, "25", "1") != null);
        gateway.shutdown();
    }

    @After
    public void stopSentry() {
        // Stop sampling so scheduled samples do not run into the next test.
        SampleScheduler.getInstance().stop();
    }

    private static void reset(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // A primitive boolean field cannot be set to null, so it is reset to false instead.
        field.set(null, field.getType() == boolean.class ? (Object) false : null);
    }

    protected static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Up to 200 tries at 50 ms, about 10 s, then one final assert.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /**
     * Waits for the given number of reports and returns them in the order they were sent.
     */
    protected List<JSONObject> reports(int count) throws Exception {
        ReportDbHelper db = ReportDbHelper.getInstance(app);
        // "At least" count: extra rows are returned too, so callers re-check the size after a
        // pause to catch duplicates.
        waitFor(() -> db.getTable(ReportDbHelper.TableType.CORE).queryCount() >= count);
        List<JSONObject> reports = new ArrayList<>();
        // Reads at most 100 rows.
        for (KeyValue row : db.getTable(ReportDbHelper.TableType.CORE).queryEntries(100L)) {
            reports.add(new JSONObject(row.getValue()));
        }
        return reports;
    }
}
