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
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.Callback;
import com.fenlaza.base.model.MessageValueEvenbus;
import com.fenlaza.taro.module.RNActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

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
        assertEquals("taroDemo", calls.get(0).args[0]);
        CatalystInstance.JSCall last = calls.get(calls.size() - 1);
        assertEquals("RCTDeviceEventEmitter.emit", last.module + "." + last.method);
        assertEquals("updateData", last.args[0]);
        assertEquals(JSON.parseObject("{\"updateType\":\"5\",\"data\":\"\"}"), JSON.parseObject((String) last.args[1]));
        String[] props = new String[1];
        host.js("getInitPropsWithCallback", (Callback) answer -> props[0] = (String) answer[0]);
        JSONObject route = JSON.parseObject(props[0]).getJSONObject("route");
        assertEquals(DETAIL, route.getString("path"));
        assertEquals("JQS0001", route.getJSONObject("query").getString("waybillCode"));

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
        list.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
        list.onBackPressed();
        assertTrue(list.isFinishing());

        Events events = new Events();
        EventBus.getDefault().register(events);
        RNActivity detail = host.open(DETAIL, "{}");
        detail.onBackPressed();
        assertTrue(events.posted.contains("refresh_package/back"));
        List<CatalystInstance.JSCall> calls = host.bridge().getJSCalls();
        assertEquals("hardwareBackPress", calls.get(calls.size() - 1).args[0]);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aRestoredPageRelaunchesTheApp() {
        RNActivity.start(host.caller, TASK_LIST, "");
        Intent intent = shadowOf(host.app).getNextStartedActivity();
        SecurityManager previous = System.getSecurityManager();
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
        assertEquals(flags, relaunch.getFlags() & flags);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
