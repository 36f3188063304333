package com.weltetia.sdk.perfmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.HandlerThread;
import android.util.Base64;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jd.amon.sdk.JdBaseReporter.ReportSdk;
import com.jd.amon.sdk.JdBaseReporter.storage.ReportDbHelper;
import com.jd.amon.sdk.JdBaseReporter.utils.NetUtils;
import com.weltetia.lib.light_http_toolkit.LightHttpToolkit;
import com.weltetia.lib.light_http_toolkit.LightHttpToolkitConfig;
import com.weltetia.lib.light_http_toolkit.http.RequestThread;
import com.weltetia.sdk.baseinfo.BaseInfo;
import com.weltetia.sdk.baseinfo.BaseInfoConfig;
import com.weltetia.sdk.perfmonitor.launch.LTManager;
import com.weltetia.wireless.jdsdk.perfmonitor.lifecycle.ActivityMonitor;
import com.weltetia.wireless.jdsdk.perfmonitor.lifecycle.BaseMonitor;
import com.weltetia.wireless.jdsdk.perfmonitor.lifecycle.FileDirSizeMonitor;
import com.weltetia.wireless.jdsdk.perfmonitor.lifecycle.FragmentMonitor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import performance.jd.jdreportperformance.JDPerformance;
import performance.jd.jdreportperformance.JDReportInterface;
import performance.jd.jdreportperformance.minterface.InitInformation;

@RunWith(RobolectricTestRunner.class)
public class PerfMonitorTest {
    private static final String TASKS = "/pages/taskList/taskList";
    private static final String DETAIL = "/pages/taskDetail/taskDetail";
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // All four singletons are reset so every test re-runs SDK init and fetches the strategy
        // fresh.
        for (Field field : new Field[]{ReportSdk.class.getDeclaredField("reportsdk"), ReportDbHelper.class.getDeclaredField("instance"),
                PerfMonitor.class.getDeclaredField("instance"), LTManager.class.getDeclaredField("instance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        server.start();
        String url = server.url("/api").toString();
        LightHttpToolkit.init(new LightHttpToolkitConfig.Builder(app).setUrlOnline(url).setUrlPre(url).build());
        BaseInfo.init(new BaseInfoConfig.Builder().setContext(app).build(), false);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Clears the cached network value so the shadowed wifi is read again.
        NetUtils.sCurrentNetWork = "";
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static JSONObject channel(JSONObject param) throws Exception {
        // Each channel sits under type "11", and its param is stored as a JSON string, not a
        // nested object.
        return new JSONObject().put("11", new JSONObject().put("ret", "1").put("rt", "1").put("param", param.toString()));
    }

    private static JSONObject module(String... pages) throws Exception {
        JSONObject modules = new JSONObject();
        for (String page : pages) {
            // Each page is keyed by its own name and switched on with "1".
            modules.put(page, new JSONObject().put("page", page).put("switch", "1"));
        }
        return modules;
    }

    /** starts the perf SDK and answers its strategy fetch: channel 1 pages, 3 sampling, 6 dir sizes */
    private void start(JSONObject pages, JSONObject sampling, JSONObject dirs) throws Exception {
        // The answer is enqueued before init so the strategy fetch that init triggers finds it
        // waiting.
        serveStrategy(pages, sampling, dirs);
        init();
        strategyFetched();
    }

    /** the strategy fetch reached the gateway and its answer is in force */
    private void strategyFetched() throws Exception {
        assertTrue(server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8().contains("functionId=apmRule"));
        // The strategy is stored asynchronously; this polls up to 100 × 50 ms = 5 s until channel
        // "1" of type "11" exists.
        for (int i = 0; i < 100 && JDReportInterface.getEntity(app, "11", "1") == null; i++) {
            Thread.sleep(50);
        }
    }

    private void init() {
        InitInformation info = new InitInformation();
        info.appId = "rider";
        JDPerformance.init(app, true, info);
    }

    private void serveStrategy(JSONObject pages, JSONObject sampling, JSONObject dirs) throws Exception {
        JSONObject strategy = new JSONObject().put("1", channel(pages));
        if (sampling != null) {
            strategy.put("3", channel(sampling));
        }
        if (dirs != null) {
            strategy.put("6", channel(dirs));
        }
        server.enqueue(new MockResponse().setBody(new JSONObject().put("code", "0")
                .put("data", new JSONObject().put("strategy", strategy)).toString()));
    }

    /** the next record that reached the report gateway */
    private JSONObject nextReport() throws Exception {
        // The answer is enqueued before waiting so the report post gets a reply and the sender
        // does not stall.
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\"}"));
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        String form = request.getBody().readUtf8();
        assertTrue(form, form.contains("functionId=apmReport"));
        // Takes the form's body field, URL-decodes it, decodes it as URL-safe Base64, and returns
        // the first entry of "data".
        String body = Uri.decode(form.replaceAll(".*(^|&)body=([^&]*).*", "$2"));
        return new JSONObject(new String(Base64.decode(body, Base64.URL_SAFE))).getJSONArray("data").getJSONObject(0);
    }

    private static void idleSampler() {
        // Samples run on the "perfmonitor-reader" HandlerThread; idling its looper runs the queued
        // samples before the test goes on.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("perfmonitor-reader".equals(thread.getName())) {
                shadowOf(((HandlerThread) thread).getLooper()).idle();
            }
        }
    }

    @Test
    public void requestAndFirstRenderOfAnEnabledPageAreReported() throws Exception {
        // CPU, memory and thread sampling start with no delay; the interval is 5000.
        JSONObject on = new JSONObject().put("switch", "1").put("delay", 0).put("interval", 5000);
        start(new JSONObject().put("type", "0").put("module", module(TASKS)),
                new JSONObject().put("type", "0").put("module", new JSONObject().put(TASKS, new JSONObject().put("switch", "1")))
                        .put("cpu", on).put("memory", on).put("thread", on), null);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        PerfMonitor.getInstance().onRequest(TASKS, "getTaskList");
        // Idling between request and response lets at least one sample land, which ext's cpu,
        // memory and threads checks rely on.
        idleSampler();
        PerfMonitor.getInstance().onResponse(TASKS, "getTaskList");
        PerfMonitor.getInstance().onRender(activity, TASKS);
        JSONObject report = nextReport();
        assertEquals("11", report.getString("typeId"));
        assertEquals("1", report.getString("chId"));
        assertEquals(TASKS, report.getString("page"));
        JSONObject timePoints = new JSONObject(report.getString("timePoints"));
        assertTrue(timePoints.toString(), timePoints.has("getTaskList_request") && timePoints.has("getTaskList_response") && timePoints.has("STARTUP"));
        JSONObject ext = new JSONObject(report.getString("ext"));
        assertTrue(ext.toString(), ext.has("cpu") && ext.has("memory") && ext.getInt("threads") > 0);
    }

    @Test
    public void otherPagesAreSkippedAndTheLeftPageBecomesThePreviousOne() throws Exception {
        start(new JSONObject().put("type", "0").put("module", module(TASKS, DETAIL)), null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // This page is not in the module list, so neither its request nor its render is reported.
        PerfMonitor.getInstance().onRequest("/pages/user/user", "getUser");
        PerfMonitor.getInstance().onRender(activity, "/pages/user/user");
        PerfMonitor.getInstance().onRequest(TASKS, "getTaskList");
        PerfMonitor.getInstance().onRender(activity, TASKS);
        // A second render of the same page does not send a second report.
        PerfMonitor.getInstance().onRender(activity, TASKS);
        assertEquals(TASKS, nextReport().getString("page"));
        PerfMonitor.getInstance().onRender(activity, DETAIL);
        JSONObject detail = nextReport();
        assertEquals(DETAIL, detail.getString("page"));
        assertEquals(TASKS, detail.getString("prePage"));
        // 3 requests: the strategy fetch plus the two page reports.
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void pagesAreReportedWhenTheStrategyArrivesAfterTheFirstMark() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        // Offline, the rule fetch fails and is retried 5 minutes later on the request thread.
        shadowOf(cm).setActiveNetworkInfo(null); // offline: the rule fetch is retried 5 minutes later
        init();
        // Runs the failing fetch now so its retry gets scheduled.
        shadowOf(RequestThread.getInstance().getLooper()).idle();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        PerfMonitor.getInstance().onRequest(TASKS, "getTaskList");
        // These marks come before any strategy is in force.
        PerfMonitor.getInstance().onRender(activity, TASKS);

        shadowOf(cm).setActiveNetworkInfo(wifi);
        NetUtils.sCurrentNetWork = "";
        serveStrategy(new JSONObject().put("type", "0").put("module", module(TASKS, DETAIL)), null, null);
        // Advances the request thread's clock by 5 minutes to fire the retry.
        shadowOf(RequestThread.getInstance().getLooper()).idleFor(Duration.ofMinutes(5));
        strategyFetched();
        PerfMonitor.getInstance().onRequest(TASKS, "getTaskList");
        PerfMonitor.getInstance().onRender(activity, TASKS);
        assertEquals(TASKS, nextReport().getString("page"));
        PerfMonitor.getInstance().onRender(activity, DETAIL);
        assertEquals(DETAIL, nextReport().getString("page"));
    }

    @Test
    public void launchAndFunctionTimingsEndInOneReport() throws Exception {
        // No module list; launch timings report on channel "2" regardless.
        start(new JSONObject().put("type", "0"), null, null);
        LTManager lt = LTManager.getInstance();
        lt.onTimeStart("RNActivity.onCreate", "init");
        lt.onTimeEnd("RNActivity.onCreate", "init");
        lt.onFuncTimeStart("LocationMapActivity.onCreate", "init");
        // The end name differs from the start name, and the funcs entry is keyed by the end name
        // "initData".
        lt.onFuncTimeEnd("LocationMapActivity.onCreate", "initData");
        lt.onTimeEnd("LocationMapActivity.onCreate", "init");
        lt.onLaunchEnd();
        // A second onLaunchEnd sends nothing; 2 requests are the strategy fetch plus one report.
        lt.onLaunchEnd();
        JSONObject report = nextReport();
        assertEquals("2", report.getString("chId"));
        JSONObject stages = new JSONObject(report.getString("stages"));
        assertTrue(stages.has("RNActivity.onCreate.init") && stages.has("LocationMapActivity.onCreate.init"));
        assertTrue(new JSONObject(report.getString("funcs")).has("LocationMapActivity.onCreate.initData"));
        assertTrue(report.getLong("totalCost") >= 0);
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void activityMonitorReportsTheStartupOfAModulePage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The page key is the activity's class name, so ActivityMonitor treats it as a module
        // page.
        start(new JSONObject().put("type", "0").put("module", module(Activity.class.getName())), null, null);
        ActivityMonitor monitor = new ActivityMonitor(app, new PerfMonitorConfig());
        assertEquals(BaseMonitor.Type.STARTUP, monitor.queryPageState(activity));
        assertTrue(monitor.bindActivity(activity));
        monitor.onActivityCreated(activity);
        monitor.startupFor(activity);
        assertEquals(Activity.class.getName(), nextReport().getString("page"));
    }

    @Test
    public void fragmentMonitorReportsATabFragmentWithItsParams() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "tab").commitNow();
        // Type "1" reads tab_module, keyed by activity class and listing the fragment class names
        // to watch.
        start(new JSONObject().put("type", "1").put("tab_module", new JSONObject().put(FragmentActivity.class.getName(),
                new JSONObject().put("switch", "1").put("fragments", new JSONArray().put(Fragment.class.getName())))), null, null);
        FragmentMonitor monitor = new FragmentMonitor(app, new PerfMonitorConfig());
        assertTrue(monitor.isPageReady(activity));
        assertTrue(monitor.checkFragment(fragment));
        monitor.registerActivity(activity);
        monitor.registerFragment(fragment);
        assertTrue(monitor.isFragmentRegistered(fragment));
        monitor.setFragmentTag(fragment, "home");
        monitor.startFragment(fragment);
        monitor.recordLongParam("home", "listSize", 20);
        monitor.recordStringParam("home", "city", "beijing");
        // Events are keyed by tag, so a mark under the fragment's class name is dropped.
        monitor.markEvent(Fragment.class.getName(), "ignored");
        monitor.markEvent("home", "firstItem");
        monitor.startupForTag("home");
        JSONObject report = nextReport();
        JSONObject timePoints = new JSONObject(report.getString("timePoints"));
        assertEquals(20, timePoints.getLong("listSize"));
        assertTrue(timePoints.has("firstItem") && !timePoints.has("ignored"));
        assertEquals("beijing", new JSONObject(report.getString("ext")).getString("city"));
    }

    @Test
    public void dirSizeMonitorReportsTheAppDirectoriesOncePerPeriod() throws Exception {
        // A 10-byte file, expected below as "s":10.
        File file = new File(app.getFilesDir(), "track.log");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("0123456789");
        }
        start(new JSONObject().put("type", "0"), null,
                new JSONObject().put("type", "1").put("recursiveLevel", 2).put("reportDuration", 30).put("reportAll", 1));
        FileDirSizeMonitor monitor = new FileDirSizeMonitor(app, new PerfMonitorConfig());
        assertTrue(monitor.shouldReport(""));
        monitor.finishMonitoring();
        idleSampler();
        Thread.sleep(1000); // a sampling run lasts at least one second
        monitor.stopMonitoring();
        monitor.reportFileDirSize();
        JSONObject report = nextReport();
        assertEquals("6", report.getString("chId"));
        assertTrue(report.getString("root"), report.getString("root").contains("{\"n\":\"track.log\",\"s\":10,\"d\":0}"));
        // A second report within the same period sends nothing, and shouldReport then answers
        // false.
        monitor.reportFileDirSize();
        assertFalse(monitor.shouldReport(""));
        // 2 requests: the strategy fetch plus the single dir-size report.
        assertEquals(2, server.getRequestCount());
    }
}
