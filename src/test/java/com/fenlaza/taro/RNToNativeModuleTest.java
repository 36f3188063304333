package com.fenlaza.taro;

import static com.fenlaza.taro.Host.DETAIL;
import static com.fenlaza.taro.Host.LOGIN;
import static com.fenlaza.taro.Host.TASK_LIST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;
import android.location.LocationManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Callback;
import com.fenlaza.main.R;
import com.fenlaza.main.bean.LoginEntity;
import com.fenlaza.main.bean.PlanListBean;
import com.fenlaza.main.utils.LoginUtils;
import com.fenlaza.main.utils.MmkvHelper;
import com.fenlaza.restructure.manager.LoginManager;
import com.fenlaza.taro.module.RNActivity;
import com.jd.amon.sdk.JdBaseReporter.ReportSdk;
import com.jd.amon.sdk.JdBaseReporter.storage.ReportDbHelper;
import com.jd.amon.sdk.JdBaseReporter.utils.NetUtils;
import com.weltetia.lib.light_http_toolkit.LightHttpToolkit;
import com.weltetia.lib.light_http_toolkit.LightHttpToolkitConfig;
import com.weltetia.sdk.baseinfo.BaseInfo;
import com.weltetia.sdk.baseinfo.BaseInfoConfig;
import com.weltetia.sdk.perfmonitor.PerfMonitor;
import com.tencent.map.geolocation.TencentLocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import okhttp3.mockwebserver.RecordedRequest;
import performance.jd.jdreportperformance.JDPerformance;
import performance.jd.jdreportperformance.JDReportInterface;
import performance.jd.jdreportperformance.minterface.InitInformation;

@RunWith(RobolectricTestRunner.class)
public class RNToNativeModuleTest {
    /**
     * The three location permissions that the page asks for together.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        host.start();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    private Intent nextStarted() {
        return shadowOf(host.app).getNextStartedActivity();
    }

    private static String toastText() {
        // Toasts use a custom view, so their text is read from tips_msg.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg)).getText().toString();
    }

    @Test
    public void loginPageSavesTheRiderLogsInAndOut() {
        host.grant(LOCATION);
        RNActivity login = host.open(LOGIN, "");
        host.js("saveLoginInfo", "{\"accessToken\":\"t1\",\"riderId\":\"r1\"}");
        assertEquals("r1", LoginManager.getInstance().getEntity().riderId);
        // saveLoginInfo sets the rider entity but stores no token, so the rider is not yet logged
        // in.
        assertFalse(LoginUtils.ifIsLogin(host.app, false));

        host.js("loginSuccess", "{\"accessToken\":\"t2\",\"riderId\":\"r2\"}");
        assertEquals("t2", MmkvHelper.getInstance().getMmkv().decodeString("token"));
        assertEquals("t2", LoginManager.getInstance().getAccessToken());
        // loginSuccess stores the token, opens the task list and finishes the login page.
        Intent list = nextStarted();
        assertEquals(TASK_LIST, list.getStringExtra("key"));
        assertTrue(login.isFinishing());

        // The list page is built so that logout has a page to finish.
        RNActivity listPage = Robolectric.buildActivity(RNActivity.class, list).setup().get();
        Host.idle();
        host.js("logout");
        // Logout leaves the token as an empty string rather than removing it.
        assertEquals("", MmkvHelper.getInstance().getMmkv().decodeString("token"));
        assertFalse(LoginManager.getInstance().isLogin());
        assertEquals(LOGIN, nextStarted().getStringExtra("key"));
        assertTrue(listPage.isFinishing());
    }

    @Test
    public void pageOpensH5CopiesTextAgreesAndGoesBack() {
        RNActivity page = host.open("/pages/desc/desc", "");
        host.js("viewH5WithUrl", "http://market.example/#/rule");
        Intent h5 = nextStarted();
        assertEquals(Intent.ACTION_VIEW, h5.getAction());
        // The URL goes to ACTION_VIEW unchanged, fragment included.
        assertEquals("http://market.example/#/rule", h5.getDataString());

        host.js("copyText", "{\"text\":\"JQS0001\"}");
        ClipboardManager clipboard = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("JQS0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", toastText());

        host.js("agreeAagreement");
        RNActivity.start(host.caller, LOGIN, "");
        // Once the agreement is agreed, opening LOGIN sets isShowAgreement to 0.
        assertEquals("{\"isShowAgreement\":0}", nextStarted().getStringExtra("json"));

        host.js("navigationWithBack");
        assertTrue(page.isFinishing());
    }

    @Test
    public void jumpsOpenRnPagesAndNativeScreens() {
        host.grant(LOCATION);
        RNActivity list = host.open(TASK_LIST, "");
        // Arguments are the path, whether to finish the current page, and the json passed on.
        host.js("jumpRNPageWithPath", "/pages/desc/desc", false, "{\"id\":\"7\"}");
        Intent desc = nextStarted();
        assertEquals("/pages/desc/desc", desc.getStringExtra("key"));
        assertEquals("{\"id\":\"7\"}", desc.getStringExtra("json"));
        host.js("jumpRNPageWithPath", DETAIL, false, "{\"waybillCode\":\"JQS0001\"}");
        assertEquals(DETAIL, nextStarted().getStringExtra("key"));

        host.js("jumpNativePageWithType", "1", false, "{\"waybillCodes\":[]}");
        Intent map = nextStarted();
        assertEquals("com.fenlaza.main.ui.LocationMapActivity", map.getComponent().getClassName());
        assertEquals("{\"waybillCodes\":[]}", map.getStringExtra("json"));
        host.js("jumpNativePageWithType", "2", false, "{}");
        assertEquals("com.fenlaza.main.ui.RoutePlanActivity", nextStarted().getComponent().getClassName());
        host.js("jumpNativePageWithType", "3", false,
                "{\"locationData\":{\"latitude\":\"39.99\",\"longitude\":\"116.47\",\"title\":\"望京\"}}");
        // Type 3 opens a geo: URI built from locationData's latitude and longitude.
        assertTrue(nextStarted().getDataString().startsWith("geo:39.99,116.47"));
        host.js("jumpNativePageWithType", "4", true,
                "{\"waybillData\":{\"waybillCode\":\"JQS0001\",\"collectAddress\":\"望京西园三区\"}}");
        Intent select = nextStarted();
        assertEquals("com.fenlaza.main.ui.SelectLocationActivity", select.getComponent().getClassName());
        assertEquals("JQS0001", ((PlanListBean) select.getSerializableExtra("bean")).waybillCode);
        // Only the type 4 jump passed true, so the list finishes there.
        assertTrue(list.isFinishing());
    }

    @Test
    public void nativeScreensWaitForThePermissionExplainedFirst() throws Exception {
        RNActivity page = host.open("/pages/desc/desc", "");
        host.js("jumpNativePageWithType", "2", false, "{}");
        Dialog explanation = Host.dialog();
        assertEquals("权限申请", Host.text(explanation, R.id.tv_title_dialog));
        assertTrue(Host.text(explanation, R.id.tv_desc_dialog).contains("位置权限"));
        // Nothing starts until the explanation dialog is answered.
        assertEquals(null, nextStarted());
        Host.answerPermissionDialog(true);
        // Robolectric records the permission request as an activity started for a result.
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        String[] asked = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(LOCATION.length, asked.length);
        // Granted before the result arrives so later permission checks agree with it.
        host.grant(LOCATION);
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[asked.length]));
        Host.idle();
        assertEquals("com.fenlaza.main.ui.RoutePlanActivity", nextStarted().getComponent().getClassName());

        host.js("uploadImageWithPathList", "{\"pathList\":[]}", (Callback) answer -> { });
        assertTrue(Host.text(Host.dialog(), R.id.tv_desc_dialog).contains("照片文件"));
        // Cancelling the storage explanation finishes the page.
        Host.answerPermissionDialog(false);
        assertTrue(page.isFinishing());
    }

    @Test
    public void initPropsAndCurrentLocationReachJs() throws Exception {
        host.grant(LOCATION);
        LoginEntity rider = new LoginEntity();
        rider.accessToken = "t1";
        rider.riderId = "r1";
        LoginManager.getInstance().setEntity(rider);
        MmkvHelper.getInstance().getMmkv().encode("token", "t1");
        TencentLocationManager.setUserAgreePrivacy(true);
        LocationManager system = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        host.open(TASK_LIST, "");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9921);
        fix.setLongitude(116.4812);
        shadowOf(system).simulateLocation(fix);
        Host.idle();

        String[] props = new String[1];
        host.js("getInitPropsWithCallback", (Callback) answer -> props[0] = (String) answer[0]);
        JSONObject init = JSON.parseObject(props[0]);
        // host is the base URL that start() set, pointing at the mock server.
        assertEquals(host.server.url("/").toString(), init.getString("host"));
        assertEquals("http://market.example", init.getString("h5Host"));
        JSONObject header = init.getJSONObject("header");
        assertEquals("t1", header.getString("Authorization"));
        assertEquals("1.0.18", header.getString("app-version"));
        assertEquals("Android", header.getString("clientType"));
        assertEquals(TASK_LIST, init.getJSONObject("route").getString("path"));
        assertEquals("r1", init.getJSONObject("userInfo").getString("riderId"));
        assertEquals(39.9921, init.getJSONObject("location").getDoubleValue("latitude"), 1e-6);

        String[] here = new String[1];
        host.js("getCurrentLocation", (Callback) answer -> here[0] = (String) answer[0]);
        // getCurrentLocation answers with the next fix, not the one already delivered, so 39.9965
        // is expected.
        fix.setLatitude(39.9965);
        shadowOf(system).simulateLocation(fix);
        Host.idle();
        assertNotNull(here[0]);
        assertEquals(39.9965, JSON.parseObject(here[0]).getDoubleValue("latitude"), 1e-6);
        assertEquals(116.4812, JSON.parseObject(here[0]).getDoubleValue("longitude"), 1e-6);
    }

    @Test
    public void photosUploadToTheObjectStoreAndJsGetsTheirKeysAndUrls() throws Exception {
        host.grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        host.open("/pages/desc/desc", "");
        File photo = new File(host.app.getCacheDir(), "rider.jpg");
        Files.write(photo.toPath(), "jpeg-bytes".getBytes());
        String[] answer = new String[1];
        host.js("uploadImageWithPathList", "{\"pathList\":[\"file://" + photo.getAbsolutePath() + "\"]}",
                (Callback) result -> answer[0] = (String) result[0]);
        // The upload finishes on another thread before the callback fires.
        Host.await(() -> answer[0] != null);
        JSONObject image = JSON.parseObject(answer[0]).getJSONArray("imageList").getJSONObject(0);
        String key = image.getString("fileKey");
        assertTrue(key, key.matches("image\\d+\\.jpg"));
        // The URL puts the bucket in the host, e.g. "rider-photos.127.0.0.1:<port>/<key>", while
        // the PUT below puts it in the path.
        assertEquals("http://rider-photos.127.0.0.1:" + host.server.getPort() + "/" + key, image.getString("fileUrl"));
        RecordedRequest put;
        // Requests other than the upload PUT are skipped.
        do {
            put = host.server.takeRequest();
        } while (!"PUT".equals(put.getMethod()));
        assertEquals("/rider-photos/" + key, put.getPath());
        assertEquals("jpeg-bytes", put.getBody().readUtf8());
    }

    @Test
    public void pagePerformanceMarksFromJsEndInThePageReport() throws Exception {
        // These report singletons are cleared so the inits below build them again against this
        // test's server.
        for (Field field : new Field[]{ReportSdk.class.getDeclaredField("reportsdk"),
                ReportDbHelper.class.getDeclaredField("instance"), PerfMonitor.class.getDeclaredField("instance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        String gateway = host.server.url("/gateway").toString();
        String pages = new org.json.JSONObject().put("type", "0").put("module", new org.json.JSONObject()
                .put(TASK_LIST, new org.json.JSONObject().put("page", TASK_LIST).put("switch", "1"))).toString();
        // The strategy holds type "1", id "11", with ret and rt "1", and a param that switches on
        // reporting for TASK_LIST.
        host.answers.put("/gateway", new org.json.JSONObject().put("code", "0").put("data", new org.json.JSONObject()
                .put("strategy", new org.json.JSONObject().put("1", new org.json.JSONObject().put("11",
                        new org.json.JSONObject().put("ret", "1").put("rt", "1").put("param", pages))))).toString());
        LightHttpToolkit.init(new LightHttpToolkitConfig.Builder(host.app).setUrlOnline(gateway).setUrlPre(gateway).build());
        BaseInfo.init(new BaseInfoConfig.Builder().setContext(host.app).build(), false);
        ConnectivityManager connectivity = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is reported so the reporter has a network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetUtils.sCurrentNetWork = "";
        InitInformation info = new InitInformation();
        info.appId = "rider";
        JDPerformance.init(host.app, true, info);
        // Marks are sent only after the "11"/"1" strategy has been loaded from the gateway.
        Host.await(() -> JDReportInterface.getEntity(host.app, "11", "1") != null);

        host.open("/pages/desc/desc", "");
        String mark = "{\"path\":\"" + TASK_LIST + "\",\"functionID\":\"getTaskList\"}";
        host.js("zhulongBeginNetwork", mark);
        // The end mark carries errCode "0" and an empty errMsg.
        host.js("zhulongEndNetwork", mark.replace("}", ",\"errCode\":\"0\",\"errMsg\":\"\"}"));
        host.js("zhulongEndLoadPage", mark);
        String report = null;
        while (report == null) {
            String form = host.server.takeRequest().getBody().readUtf8();
            if (form.contains("functionId=apmReport")) {
                // The form's body field is URL-encoded, URL-safe Base64 of the JSON report. The
                // regex keeps only that field's value.
                report = new String(Base64.decode(Uri.decode(form.replaceAll(".*(^|&)body=([^&]*).*", "$2")), Base64.URL_SAFE));
            }
        }
        org.json.JSONObject page = new org.json.JSONObject(report).getJSONArray("data").getJSONObject(0);
        assertEquals(TASK_LIST, page.getString("page"));
        org.json.JSONObject timePoints = new org.json.JSONObject(page.getString("timePoints"));
        // Network marks are keyed as functionID plus "_request" or "_response", alongside the
        // page's STARTUP point.
        assertTrue(timePoints.toString(), timePoints.has("getTaskList_request") && timePoints.has("getTaskList_response")
                && timePoints.has("STARTUP"));
    }
}
