package com.fenlaza.taro;

import static com.fenlaza.taro.Host.DETAIL;
import static com.fenlaza.taro.Host.LOGIN;
import static com.fenlaza.taro.Host.TASK_LIST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.azhon.appupdate.manager.DownloadManager;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.Callback;
import com.fenlaza.base.model.MessageValueEvenbus;
import com.fenlaza.main.R;
import com.fenlaza.main.bean.LoginEntity;
import com.fenlaza.main.utils.MmkvHelper;
import com.fenlaza.restructure.manager.LoginManager;
import com.facebook.react.uimanager.UIManagerModule;
import com.fenlaza.taro.common.RJRNMapView;
import com.fenlaza.taro.module.RNActivity;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class RNActivityTest {
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        host.start();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void startOpensThePageWithItsRouteAndResumeAsksJsToRefresh() {
        host.open(DETAIL, "{\"waybillCode\":\"JQS0001\"}");
        List<CatalystInstance.JSCall> calls = host.bridge().getJSCalls();
        assertEquals("AppRegistry.runApplication", calls.get(0).module + "." + calls.get(0).method);
        // The first JS call runs the app registered as "taroDemo".
        assertEquals("taroDemo", calls.get(0).args[0]);
        CatalystInstance.JSCall last = calls.get(calls.size() - 1);
        assertEquals("RCTDeviceEventEmitter.emit", last.module + "." + last.method);
        assertEquals("updateData", last.args[0]);
        // Parsed before comparing, so the key order in the emitted string does not matter.
        assertEquals(JSON.parseObject("{\"updateType\":\"5\",\"data\":\"\"}"), JSON.parseObject((String) last.args[1]));
        String[] props = new String[1];
        host.js("getInitPropsWithCallback", (Callback) answer -> props[0] = (String) answer[0]);
        JSONObject route = JSON.parseObject(props[0]).getJSONObject("route");
        assertEquals(DETAIL, route.getString("path"));
        assertEquals("JQS0001", route.getJSONObject("query").getString("waybillCode"));

        // LOGIN gets its json replaced: isShowAgreement is 1 while the agreement has not been
        // agreed in this process, whatever json is passed.
        RNActivity.start(host.caller, LOGIN, "{\"from\":\"detail\"}");
        assertEquals("{\"isShowAgreement\":1}", shadowOf(host.app).getNextStartedActivity().getStringExtra("json"));
    }

    public static class Events {
        final List<String> posted = new ArrayList<>();

        @Subscribe
        public void onEvent(MessageValueEvenbus event) {
            posted.add(event.message + "/" + event.value);
        }
    }

    @Test
    public void backTwiceOnTheListExitsAndBackOnTheDetailRefreshesTheList() {
        host.grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        RNActivity list = host.open(TASK_LIST, "");
        // The first back only shows a toast; only the second one finishes the list.
        list.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
        list.onBackPressed();
        assertTrue(list.isFinishing());

        Events events = new Events();
        // Registering here puts the subscriber on the bus that freshProcess() left new for this
        // test.
        EventBus.getDefault().register(events);
        RNActivity detail = host.open(DETAIL, "{}");
        detail.onBackPressed();
        assertTrue(events.posted.contains("refresh_package/back"));
        List<CatalystInstance.JSCall> calls = host.bridge().getJSCalls();
        // Back on the detail page is also passed to JS as the last bridge call.
        assertEquals("hardwareBackPress", calls.get(calls.size() - 1).args[0]);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aRestoredPageRelaunchesTheApp() {
        RNActivity.start(host.caller, TASK_LIST, "");
        Intent intent = shadowOf(host.app).getNextStartedActivity();
        SecurityManager previous = System.getSecurityManager();
        // This manager turns System.exit into an exception so the test JVM survives. Its empty
        // checkPermission allows everything else, including putting the previous manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            // A non-null saved state makes this a restored page, which relaunches the app and
            // exits.
            Robolectric.buildActivity(RNActivity.class, intent).create(new Bundle());
            fail();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        Intent relaunch = shadowOf(host.app).getNextStartedActivity();
        assertEquals("com.fenlaza.main.ui.SplashActivity", relaunch.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masked so any other flags the relaunch sets do not fail the check.
        assertEquals(flags, relaunch.getFlags() & flags);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void aNewerVersionIsOfferedOnceADayAndItsApkDownloadedForTheInstaller() throws Exception {
        host.grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // 1.0.19 is newer than the current 1.0.18, and packageKey points the download at the mock
        // server.
        host.answers.put(Host.VERSION, "{\"code\":\"200\",\"data\":{\"currVersionInfo\":{\"version\":\"1.0.18\",\"status\":2},"
                + "\"latestVersionInfo\":{\"version\":\"1.0.19\",\"reviewStatus\":1,\"status\":2,\"description\":\"修复问题\","
                + "\"packageSize\":9,\"packageKey\":\"" + host.server.url("/apk/rider-1.0.19.apk") + "\"}}}");
        host.answers.put("/apk/rider-1.0.19.apk", "APK-BYTES");
        // The version check on resume is dropped within 500 ms of the last one, so the wait comes
        // before opening.
        Host.pastDoubleClick();
        host.open("/pages/desc/desc", "");
        // The offer only appears after the version request is answered on another thread.
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(offer).getMessage().toString().contains("修复问题"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        Host.await(() -> (install[0] = shadowOf(host.app).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("APK-BYTES", new String(Files.readAllBytes(new File(install[0].getData().getPath()).toPath())));
        // The APK is saved as jqs.apk, whatever the name in the URL.
        assertEquals("jqs.apk", install[0].getData().getLastPathSegment());

        ShadowAlertDialog.reset();
        Host.pastDoubleClick();
        host.open("/pages/desc/desc", "");
        // This waits for requests beyond the first query and the download, so the second page has
        // made its check. A second offer is still not shown the same day.
        Host.await(() -> host.server.getRequestCount() >= 3);
        Host.pastDoubleClick();
        Host.idle();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        // DownloadManager is a singleton; releasing it keeps it from reaching into the next test.
        DownloadManager.getInstance(host.app).release();
    }

    @Test
    public void jsAskingForAnUpdateOfTheLatestVersionIsToldSo() {
        host.open("/pages/desc/desc", "");
        // The latest version equals the current one, so JS is only told there is nothing to
        // update.
        host.js("updateVersion", "{\"currVersionInfo\":{\"version\":\"1.0.18\",\"status\":0},"
                + "\"latestVersionInfo\":{\"version\":\"1.0.18\",\"reviewStatus\":1}}");
        // The toast uses a custom view, so its text is read from tips_msg.
        assertEquals("您已是最新版本",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg)).getText().toString());
    }

    @Test
    public void aRiderWithoutPhotoIsSentToTheCamera() throws Exception {
        host.grant(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        LoginEntity rider = new LoginEntity();
        rider.accessToken = "t1";
        rider.riderId = "r1";
        // A logged-in rider with a stored token makes the photo check run with an Authorization
        // header.
        LoginManager.getInstance().setEntity(rider);
        MmkvHelper.getInstance().getMmkv().encode("token", "t1");
        // tipFlag true is what sends the rider to the camera.
        host.answers.put(Host.RIDER_IMAGE, "{\"code\":\"200\",\"data\":{\"tipFlag\":true,\"msg\":\"请上传照片\"}}");
        host.open("/pages/desc/desc", "");
        Intent[] camera = new Intent[1];
        Host.await(() -> (camera[0] = shadowOf(host.app).getNextStartedActivity()) != null);
        assertEquals("com.fenlaza.main.ui.CameraNewActivity", camera[0].getComponent().getClassName());

        host.js("checkNeeduploadRiderImage", "{\"waybillCode\":\"JQS0001\"}");
        RecordedRequest check;
        // takeRequest blocks until a request arrives. Earlier requests, such as the check made on
        // opening, are skipped until one carries the waybill. clone() leaves the body unread for
        // the parse below.
        do {
            check = host.server.takeRequest();
        } while (!check.getBody().clone().readUtf8().contains("JQS0001"));
        assertEquals(Host.RIDER_IMAGE, check.getPath());
        JSONObject body = JSON.parseObject(check.getBody().readUtf8());
        assertEquals("r1", body.getString("riderId"));
        // The header is the bare token, with no scheme in front of it.
        assertEquals("t1", check.getHeader("Authorization"));
    }

    @Test
    public void theMapComponentMarksTheAnnotationsAndFitsTheCameraToThem() {
        // Privacy consent for the location SDK is given before the page asks for locations.
        TencentLocationManager.setUserAgreePrivacy(true);
        LocationManager system = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
        // The provider must be enabled for the simulated fix below to be delivered.
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        host.open(DETAIL, "{}");
        CatalystInstance bridge = host.bridge();
        // The root tag comes from the runApplication call, which is the first JS call.
        int rootTag = (Integer) ((Map<?, ?>) bridge.getJSCalls().get(0).args[1]).get("rootTag");
        Map<String, Object> props = new HashMap<>();
        props.put("addAnnotations", "{\"collectLatitude\":39.9921,\"collectLongitude\":116.4812,"
                + "\"sendLatitude\":39.9965,\"sendLongitude\":116.47,\"status\":3,\"source\":1}");
        // Tag 3 is a free view tag. setChildren attaches the view to the root so UIManager can
        // resolve it.
        bridge.invokeNative("UIManager", "createView", 3, "RJRNMap", rootTag, props);
        bridge.invokeNative("UIManager", "setChildren", rootTag, Arrays.asList(3));
        View view = ((UIManagerModule) bridge.getNativeModule("UIManager")).resolveView(3);
        assertTrue(view instanceof RJRNMapView);
        TencentMap map = ((MapView) view.findViewById(R.id.mapView)).getMap();
        List<Marker> markers = map.getMarkers();
        assertEquals(2, markers.size());
        // Collect and send each get a marker: the collect point is titled "类型:2" and comes first,
        // the send point "类型:0".
        assertEquals("类型:2", markers.get(0).getTitle());
        assertEquals(39.9921, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals("类型:0", markers.get(1).getTitle());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.98);
        fix.setLongitude(116.46);
        shadowOf(system).simulateLocation(fix);
        Host.idle();
        LatLng target = map.getCameraPosition().target;
        // After a fix the camera centres on the two annotations, not on the fix: latitude
        // (39.9921+39.9965)/2 = 39.9943, longitude (116.4812+116.47)/2 = 116.4756.
        assertEquals((39.9921 + 39.9965) / 2, target.latitude, 1e-6);
        assertEquals((116.4812 + 116.47) / 2, target.longitude, 1e-6);
    }
}
