/*
 * Bridges the React Native JS side and the native Android app. JS calls each @ReactMethod, which
 * logs and then does one of three things: acts on the top activity from ActivityManager, stores
 * login state in LoginManager and MMKV, or posts a MessageValueEvenbus event on EventBus for
 * native subscribers to handle. getInitPropsWithCallback answers JS with one JSON string holding
 * hosts, request headers, the page route, the menu button offset, user info and location.
 * updateData sends data the other way through RCTDeviceEventEmitter. The route it reports comes
 * from pagePath and queryParam, so those must be set through the constructor or setParam before JS
 * asks for init props.
 */
package com.fenlaza.taro.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.reflect.TypeToken;
import com.fenlaza.base.model.MessageValueEvenbus;
import com.fenlaza.base.utils.ActivityManager;
import com.fenlaza.common.utils.Tools;
import com.fenlaza.main.api.ApiConfigUtils;
import com.fenlaza.main.application.GlobalData;
import com.fenlaza.main.bean.LoginEntity;
import com.fenlaza.main.utils.DToastX;
import com.fenlaza.main.utils.GsonUtils;
import com.fenlaza.main.utils.LoginUtils;
import com.fenlaza.main.utils.MmkvHelper;
import com.fenlaza.restructure.manager.LoginManager;
import com.fenlaza.restructure.manager.MyLocationManager;
import com.fenlaza.restructure.utils.StatusBarUtils;
import com.fenlaza.restructure.utils.UnitTransformUtils;
import com.fenlaza.restructure.utils.business.CacheDataUtils;
import com.fenlaza.restructure.utils.business.MyUtils;
import com.fenlaza.taro.base.BaseRNActivity;
import com.fenlaza.taro.module.RNActivity;
import com.tencent.map.geolocation.TencentLocation;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RNToNativeModule extends ReactContextBaseJavaModule {

    /**
     * Static, so every instance shares the context from whichever constructor ran last; copyText,
     * getInitPropsWithCallback and updateData all read it.
     */
    private static ReactApplicationContext reactContext;
    /**
     * Route of the hosted page, read only by getInitPropsWithCallback; when null or empty the
     * "path" key is left out of the route map.
     */
    private String pagePath;
    /**
     * Route query values; when null or empty the route still gets a "query" key holding an empty
     * map.
     */
    private Map<String, Object> queryParam;

    public RNToNativeModule(ReactApplicationContext reactContext, String pagePath, Map<String, Object> queryParam) {
        super(reactContext);
        this.reactContext = reactContext;
        this.pagePath = pagePath;
        this.queryParam = queryParam;
    }


    public RNToNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    /**
     * Must run before JS calls getInitPropsWithCallback, or the route reflects the old or missing
     * values.
     */
    public void setParam(String pagePath, Map<String, Object> queryParam) {
        this.pagePath = pagePath;
        this.queryParam = queryParam;
    }

    @Override
    public String getName() {
        // JS looks the module up under this exact name in NativeModules, so renaming it breaks
        // every JS caller.
        return "RNToNativeModule";
    }

    //js->android
    @ReactMethod
    public void saveLoginInfo(String json) {
        MyUtils.showLogD("----js->android-saveLoginInfo");
        // Only replaces the in-memory entity in LoginManager; unlike loginSuccess, it neither
        // saves the token to MMKV nor changes page.
        LoginEntity loginInfoMode = GsonUtils.fromJson(json, LoginEntity.class);
        LoginManager.getInstance().setEntity(loginInfoMode);

    }

    @ReactMethod
    public void navigationWithBack() {
        MyUtils.showLogD("----js->android-navigationWithBack:");
        final Activity topActivity = ActivityManager.getInstance().getTopActivity();
        // Only an RN-hosted page is closed; when a native activity is on top, nothing happens.
        if (topActivity instanceof BaseRNActivity) {
            ((BaseRNActivity) topActivity).finish();
        }

    }

    @ReactMethod
    public void viewH5WithUrl(String url) {
        MyUtils.showLogD("viewH5WithUrl:url->" + url);
        // A null or empty url returns early, so no browser is opened.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Activity topActivity = ActivityManager.getInstance().getTopActivity();
        MyUtils.intoBrowser(topActivity, url);

    }

    @ReactMethod
    public void jumpRNPageWithPath(String url, boolean isCloseCurrentPage, String json) {
        MyUtils.showLogD("jumpRNPageWithPath:url->" + url + ",isCloseCurrentPage->" + isCloseCurrentPage + ",json->" + json);

        Activity topActivity = ActivityManager.getInstance().getTopActivity();

        // The task detail path does not open an RN page; the json goes to a native subscriber as a
        // "skipToOrderDetail" event, and every other path starts RNActivity with the url and json.
        if (url.equals("/pages/taskDetail/taskDetail")) {
            EventBus.getDefault().post(MessageValueEvenbus.getInstance("skipToOrderDetail", json));
        } else {
            RNActivity.start(topActivity, url, json);
        }

        // topActivity was captured before the new page started, so this closes the page that made
        // the call, not the new one.
        if (isCloseCurrentPage) {
            topActivity.finish();
        }

    }

    @ReactMethod
    public void jumpNativePageWithType(String type, boolean isCloseCurrentPage, String json) {
        MyUtils.showLogD("jumpNativePageWithType:type->" + type + ",isCloseCurrentPage->" + isCloseCurrentPage + ",json->" + json);

        Activity topActivity = ActivityManager.getInstance().getTopActivity();
        JSONObject.parseObject(json);

        // Type codes "1" to "4" each pick an event name, and the raw json is posted unchanged; any
        // other type posts nothing, but isCloseCurrentPage still applies.
        if (TextUtils.equals("1", type)) {
            EventBus.getDefault().post(MessageValueEvenbus.getInstance("map", json));
        } else if (TextUtils.equals("2", type)) {
            EventBus.getDefault().post(MessageValueEvenbus.getInstance("line", json));
        } else if (TextUtils.equals("3", type)) {
            EventBus.getDefault().post(MessageValueEvenbus.getInstance("daohang", json));
        }else if (TextUtils.equals("4", type)) {
            EventBus.getDefault().post(MessageValueEvenbus.getInstance("line_py", json));
        }

        if (isCloseCurrentPage) {
            topActivity.finish();
        }
    }

    @ReactMethod
    public void switchApiEnvi() {
        MyUtils.showLogD("----js->android---switchApiEnvi");
        // Posts with an empty payload; the event name alone carries the request.
        EventBus.getDefault().post(MessageValueEvenbus.getInstance("switchApiEnvi", ""));
    }

    @ReactMethod
    public void jumpLoginPage() {
        RNActivity.start(ActivityManager.getInstance().getTopActivity(), "/pages/login/login", "");
    }

    @ReactMethod
    public void loginSuccess(String json) {
        MyUtils.showLogD("loginSuccess->");
        LoginEntity loginInfoMode = GsonUtils.fromJson(json, LoginEntity.class);
        LoginManager.getInstance().setEntity(loginInfoMode);
        // Saves the token under MMKV key "token"; logout writes "" to the same key.
        MmkvHelper.getInstance().getMmkv().encode("token", loginInfoMode.accessToken);

        Activity topActivity = ActivityManager.getInstance().getTopActivity();
        // Order matters: the task list starts from the current top page, that page is then
        // finished, and the "login" event is posted last, once navigation is under way.
        RNActivity.start(topActivity, "/pages/taskList/taskList", "");
        topActivity.finish();
        EventBus.getDefault().post(MessageValueEvenbus.getInstance("login", "success"));
    }

    @ReactMethod
    public void logout() {
        MyUtils.showLogD("logout->");
        // Clears the saved token, the stored "userInfo" object and the LoginManager state before
        // going back to the login page.
        MmkvHelper.getInstance().getMmkv().encode("token", "");
        MmkvHelper.getInstance().putObject("userInfo", null);
        LoginManager.getInstance().clear();

        Activity topActivity = ActivityManager.getInstance().getTopActivity();
        RNActivity.start(topActivity, "/pages/login/login", "");
        topActivity.finish();
        EventBus.getDefault().post(MessageValueEvenbus.getInstance("logout", "success"));
    }

    @ReactMethod
    public void updateVersion(String data) {
        MyUtils.showLogD("updateVersion->" + data);
        EventBus.getDefault().post(MessageValueEvenbus.getInstance("updateVersion", data));
    }

    @ReactMethod
    public void checkNeeduploadRiderImage(String data) {
        MyUtils.showLogD("checkNeeduploadRiderImage->" + data);
        EventBus.getDefault().post(MessageValueEvenbus.getInstance("checkNeeduploadRiderImage", data));
    }

    @ReactMethod
    public void uploadImageWithPathList(String pathListStr, Callback callback) {
        MyUtils.showLogD("uploadImageWithPathList->" + pathListStr);
        // The JS callback travels inside the event so the subscriber can answer; a React Native
        // Callback may be invoked only once.
        EventBus.getDefault().post(MessageValueEvenbus.getInstance("uploadImageWithPathList", pathListStr, callback));
    }

    @ReactMethod
    public void copyText(String json) {
        MyUtils.showLogD("copyText->" + json);
        // Expects a JSON object with a "text" key, whose value is copied as plain text with the
        // label "simple text".
        JSONObject jsonObject = JSONObject.parseObject(json);
        String text = jsonObject.getString("text");
        ClipboardManager manager = (ClipboardManager) reactContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        manager.setPrimaryClip(ClipData.newPlainText("simple text",
                text));
        //提示
        DToastX.showX(reactContext, "复制成功");
    }

    @ReactMethod
    public void agreeAagreement() {
        MyUtils.showLogD("agreeAagreement->");
        // Saves isFirstOpen=false in MMKV, then posts "agreeAagreement" for native subscribers.
        MmkvHelper.getInstance().getMmkv().putBoolean("isFirstOpen", false);
        EventBus.getDefault().post(MessageValueEvenbus.getInstance("agreeAagreement", ""));
    }


    @ReactMethod
    public void getInitPropsWithCallback(Callback callback) {
        Map<String, Object> initPropsMaps = new HashMap<>();
        initPropsMaps.put("host", ApiConfigUtils.getBaseUrl());
        initPropsMaps.put("h5Host", ApiConfigUtils.getBaseUrlH5());

        Map<String, String> headerMap = new HashMap<>();
        String token = "";
        // The token comes first from LoginManager's accessToken, then from the stored entity's
        // accessToken, and otherwise falls back to ""; when logged out it is always "".
        if (LoginUtils.ifIsLogin(RNToNativeModule.reactContext, false)) {
            token = LoginManager.getInstance().getAccessToken();
            if (TextUtils.isEmpty(token)) {
                LoginEntity entity = LoginManager.getInstance().getEntity();
                if (entity != null && entity != null) {
                    token = entity.accessToken;
                } else {
                    token = "";
                }
            }
        } else {
            token = "";
        }
        // The token is sent as it is, with no scheme prefix; an empty string still creates the
        // header.
        headerMap.put("Authorization", token);
        headerMap.put("app-version", Tools.getVersionName(reactContext));
        headerMap.put("system-versioon", GlobalData.SYSTEM);
        headerMap.put("client-model", GlobalData.MODEL);
        headerMap.put("device-id", CacheDataUtils.getAndroidId());
        headerMap.put("clientType", "Android");
        initPropsMaps.put("header", headerMap);
        Map<String, Object> routeMap = new HashMap<>();
        if (!TextUtils.isEmpty(pagePath)) {
            routeMap.put("path", pagePath);
        }
        //路由参数处理
        Map<String, Object> paramMap = new HashMap<>();
        if (queryParam != null && queryParam.size() > 0) {
            paramMap.putAll(queryParam);
        }

        routeMap.put("query", paramMap);
        initPropsMaps.put("route", routeMap);

        Map<String, Object> menuButtonMap = new HashMap<>();
        // The cast applies to the dp value before the integer division: a px2dp result of 24.6
        // becomes 24, so top is 8.
        int buttonTop = (int) UnitTransformUtils.px2dp(reactContext, StatusBarUtils.getStatusBarHeight(reactContext)) / 3;
        menuButtonMap.put("top", buttonTop);
        initPropsMaps.put("menuButton", menuButtonMap);


        Map<String, Object> userInfoMap = new HashMap<>();
        // When logged out, userInfo stays an empty map; when logged in, a Gson round trip turns
        // the entity's fields into map keys for JSON.
        boolean isLogin = LoginUtils.ifIsLogin(RNToNativeModule.reactContext, false);
        if (isLogin) {
            LoginEntity infoMode = LoginManager.getInstance().getEntity();
            userInfoMap = GsonUtils.fromJson(GsonUtils.toJson(infoMode), new TypeToken<Map<String, Object>>() {
            }.getType());
        }
        initPropsMaps.put("userInfo", userInfoMap);
        com.tencent.map.geolocation.TencentLocation tencentLocation = MyLocationManager.getInstance().getLocation();
        // "location" is added only when a fix exists and both coordinates are non-zero; otherwise
        // the key is absent, not null.
        if (tencentLocation != null && (tencentLocation.getLongitude() != 0 && tencentLocation.getLatitude() != 0)) {
            Map<String, Object> location = new HashMap<>();
            location.put("latitude", MyLocationManager.getInstance().getLocation().getLatitude());
            location.put("longitude", MyLocationManager.getInstance().getLocation().getLongitude());
            initPropsMaps.put("location", location);
        }
        JSONObject jsonObject = new JSONObject(initPropsMaps);
        MyUtils.showLogD("js->android-获取初始化参数");
        // JS receives a single JSON string and has to parse it.
        callback.invoke(jsonObject.toJSONString());
    }

    @ReactMethod
    public void getCurrentLocation(Callback callback) {
        // The callback is handed to an EventBus subscriber, which supplies the location.
        EventBus.getDefault().post(MessageValueEvenbus.getInstance("getCurrentLocation", callback));
    }

    //android->js
    public void updateData(String updateType, String data) {
        // Not exposed to JS; native code calls this to emit an "updateData" event whose payload is
        // a JSON string of updateType and data.
        Map<String, Object> initPropsMaps = new HashMap<>();
        initPropsMaps.put("updateType", updateType);
        initPropsMaps.put("data", data);
        String jsonObject = JSONObject.toJSONString(initPropsMaps);

        // Emits through the static reactContext, so it reaches whichever context was last given to
        // a constructor.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("updateData", jsonObject);
        MyUtils.showLogD("android->js-updateData:");
    }

    @ReactMethod
    public void zhulongBeginNetwork(String data) {
        MyUtils.showLogD("android->js-zhulongBeginNetwork:" + data);
        // Like the other zhulong methods, this forwards data unchanged as an event named after the
        // method.
        EventBus.getDefault().post(MessageValueEvenbus.getInstance("zhulongBeginNetwork", data));
    }
    @ReactMethod
    public void zhulongEndNetwork(String data) {
        MyUtils.showLogD("android->js-zhulongEndNetwork:" + data);
        EventBus.getDefault().post(MessageValueEvenbus.getInstance("zhulongEndNetwork", data));
    }
    @ReactMethod
    public void zhulongEndLoadPage(String data) {
        MyUtils.showLogD("android->js-zhulongEndLoadPage:" + data);
        EventBus.getDefault().post(MessageValueEvenbus.getInstance("zhulongEndLoadPage", data));
    }
}
