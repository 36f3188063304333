/*
 * Hosts one page of the React Native UI in a single Android activity and carries out the native
 * requests that page sends over EventBus. The page path from the launching intent decides the
 * back-key behaviour, which pages are refreshed on resume, and which map-view lifecycle events are
 * rebroadcast. Page requests are numbered action types in checkPermission. Each type asks for its
 * permissions, optionally after an explanation dialog, and requestPermisson then starts the
 * matching screen, location lookup, image upload or APK download. Results go back to the page
 * through the shared RNcallback field, filled either by the single-shot Tencent location listener
 * or by the OSS upload counters once every picture has finished. onResume also starts a version
 * query, whose result may open an update dialog, and a server check that may open the rider
 * camera.
 */
package com.fenlaza.taro.module;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.manager.DownloadManager;
import com.facebook.react.bridge.Callback;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hss01248.photoouter.PhotoCallback;
import com.hss01248.photoouter.PhotoUtil;
import com.jd.sentry.SentryTimeWatcher;
import com.weltetia.sdk.perfmonitor.PerfMonitor;
import com.weltetia.sdk.perfmonitor.launch.LTManager;
import com.fenlaza.base.base.AppManager;
import com.fenlaza.base.model.MessageValueEvenbus;
import com.fenlaza.common.utils.DateTimeUtils;
import com.fenlaza.common.utils.StringUtils;
import com.fenlaza.common.utils.Tools;
import com.fenlaza.main.R;
import com.fenlaza.main.bean.CheckNeeduploadRiderImageBean;
import com.fenlaza.main.bean.LocationData;
import com.fenlaza.main.bean.LoginEntity;
import com.fenlaza.main.bean.PlanListBean;
import com.fenlaza.main.bean.VersionEntiy;
import com.fenlaza.main.bean.WayBillData;
import com.fenlaza.main.push.PushManager;
import com.fenlaza.main.ui.CameraNewActivity;
import com.fenlaza.main.ui.LocationMapActivity;
import com.fenlaza.main.ui.RoutePlanActivity;
import com.fenlaza.main.ui.SelectLocationActivity;
import com.fenlaza.main.utils.DToastX;
import com.fenlaza.main.utils.DialogUtils;
import com.fenlaza.main.utils.DoubleClickUtils;
import com.fenlaza.main.utils.GsonUtils;
import com.fenlaza.main.utils.LoginUtils;
import com.fenlaza.main.utils.MmkvHelper;
import com.fenlaza.main.utils.ProxyTools;
import com.fenlaza.main.utils.TrackUtils;
import com.fenlaza.restructure.entity.JdOssKeyEntity;
import com.fenlaza.restructure.http.DefaultTokenObserver;
import com.fenlaza.restructure.http.HttpUtils;
import com.fenlaza.restructure.manager.LoginManager;
import com.fenlaza.restructure.manager.MyLocationManager;
import com.fenlaza.restructure.utils.business.EncryptUtil;
import com.fenlaza.restructure.utils.business.MyUtils;
import com.fenlaza.taro.base.BaseRNActivity;
import com.belbetro.jdoss.OssImageDataBean;
import com.belbetro.jdoss.OssUtil;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.zhouyou.http.network.response.DefaultResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RNActivity extends BaseRNActivity {
    /**
     * Route of the hosted page. getIntentData sets it from the "key" extra and turns a missing
     * value into "", so the equals calls in the lifecycle methods never see null once onCreate has
     * run.
     */
    private String pagePath;

    @Override
    public void onBackPressed() {
        // Only the task list and login pages need a second back press to exit; every other page
        // falls through to the normal back handling.
        if (pagePath.equals("/pages/taskList/taskList") || pagePath.equals("/pages/login/login")) {
            // exitTime starts at 0, so the first press always shows the toast. Example: a press at
            // time t stores t, and a second press at t + 1500 ms gives 1500, which is not above
            // 2000, so ExitApp runs. A press at t + 2500 ms only shows the toast again and
            // restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(RNActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                ExitApp();
            }
        } else {
            if (pagePath.equals("/pages/taskDetail/taskDetail")) {
                //详情返回，刷新taskList数据
                MyUtils.showLogE("-----------onBackPressed:orderDetail");
                // The post reaches every registered subscriber, including the task list activity
                // still on the stack, before this activity finishes.
                EventBus.getDefault().post(MessageValueEvenbus.getInstance("refresh_package", "back"));
            }
            super.onBackPressed();
        }
    }

    /**
     * Set by onPause and cleared by onResume. Each RNActivity instance registers on the same
     * EventBus, so onEvent uses this flag to let only the foreground instance act on a page
     * request.
     */
    boolean isOnPause = false;

    /**
     * Creates a new RNActivity for the given page path and JSON parameters. The path travels as
     * the "key" extra and the parameters as the "json" extra, which getIntentData reads back.
     */
    public static void start(Context context, String path, String jsonString) {
        Intent intent = new Intent(context, RNActivity.class);
        intent.putExtra("key", path);
        // For the login page, any JSON the caller passed is replaced. isShowAgreement is 1 while
        // the MMKV flag "isFirstOpen" is missing or true, and 0 once it is stored as false; a
        // fresh install therefore gets {"isShowAgreement":1}.
        if (path.equals("/pages/login/login")) {
            Map<String, Object> mapParams = new HashMap<>();
            // isShowAgreement 0 不显示协议  1显示协议
            //登陆页面
            int isFirstOpen = MmkvHelper.getInstance().getMmkv().decodeBool("isFirstOpen", true) ? 1 : 0;
            mapParams.put("isShowAgreement", isFirstOpen);
            jsonString = JSONObject.toJSONString(mapParams);

        }
        intent.putExtra("json", jsonString);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The SentryTimeWatcher start and end calls bracket the whole of onCreate, and
        // onWindowFocusChanged uploads the recorded timings.
        SentryTimeWatcher.recordMethodTimeStart(this);

        super.onCreate(savedInstanceState);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        LTManager.getInstance().onTimeStart("RNActivity.onCreate", "init");

        // Intent data is read first so pagePath is set before anything reads it. initMap must run
        // before any getCurrentLocation request, because jsCurrentLocation shows the failure
        // dialog while the manager or listener is still null.
        getIntentData();
        initUploadPic();
        initMap();
        LTManager.getInstance().onTimeEnd("RNActivity.onCreate", "init");
        SentryTimeWatcher.recordMethodTimeEnd(this);
    }

    private void getIntentData() {
        pagePath = getIntent().getStringExtra("key");
        if (TextUtils.isEmpty(pagePath)) {
            pagePath = "";
        } else {
            // Only the task list page binds the push id and asks for location permission at
            // start-up. Type 3 has no branch in onGranted, so granting it only initialises
            // MyLocationManager.
            if (pagePath.equals("/pages/taskList/taskList")) {
                //主页绑定推送Id
                PushManager.getInstance().bindPushId();
                checkPermission(3, MessageValueEvenbus.getInstance());
            }
        }
        Map<String, Object> params = null;

        String jsonString = getIntent().getStringExtra("json");

        // Without a "json" extra, params stays null and setParam receives null. Otherwise the
        // string is read by Gson as a generic map.
        if (!TextUtils.isEmpty(jsonString)) {
            params = GsonUtils.fromJson(jsonString, new TypeToken<Map<String, Object>>() {
            }.getType());
        }

        setParam(pagePath, params);
        // Page views are tracked by route, using the same path the page was opened with.
        TrackUtils.trackViewJD(this, pagePath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before anything else so events posted during the rest of resume are handled by
        // this instance.
        isOnPause = false;
        //返回时更新任务列表数据
        MyUtils.showLogE("--------onResume:path:" + pagePath);
        // updateData("5", "") is sent only to the task list, task detail, delivery query and
        // delivery search pages, and only once the native module exists.
        if (getNativeModule() != null) {
            if (pagePath.equals("/pages/taskList/taskList") ||
                    pagePath.equals("/pages/taskDetail/taskDetail") ||
                    pagePath.equals("/pages/deliveryTaskQuery/deliveryTaskQuery") ||
                    pagePath.equals("/pages/deliveryTaskSearch/deliveryTaskSearch")
            ) {
                getNativeModule().updateData("5", "");
            }
        }
        // The task detail and reload-location pages host a native map view, which follows the
        // activity lifecycle through these Rj_RnMapView events; onPause and onDestroy post the
        // matching events.
        if (pagePath.equals("/pages/taskDetail/taskDetail") || pagePath.equals("/pages/reloadLocation/reloadLocation")) {
            EventBus.getDefault().post(MessageValueEvenbus.getInstance("Rj_RnMapView", "onResume"));
        }
        // The version query is skipped whenever DoubleClickUtils.isDoubleClick() reports true,
        // which limits how often repeated resumes hit the server.
        if (!DoubleClickUtils.isDoubleClick()) {
            queryNewVersion();
        }
        // An empty waybill code makes checkRiderPhoto send only the rider id, so this check runs
        // on every resume for a logged-in rider.
        checkRiderPhoto("");
        // util is built in onCreate by initUploadPic, and onDestroy releases it through
        // releaseOss.
        if (util != null) {
            util.initData();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        SentryTimeWatcher.recordMethodTimeStart(this);
        super.onWindowFocusChanged(hasFocus);
        SentryTimeWatcher.recordMethodTimeEnd(this);
        // Upload happens after the end mark, so the focus change is timed together with what
        // onCreate recorded.
        SentryTimeWatcher.upload(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set right after super.onPause so that page requests arriving from now on are ignored by
        // this instance.
        isOnPause = true;
        MyUtils.showLogE("--------onPause:path:" + pagePath);
        if (pagePath.equals("/pages/taskDetail/taskDetail") || pagePath.equals("/pages/reloadLocation/reloadLocation")) {
            EventBus.getDefault().post(MessageValueEvenbus.getInstance("Rj_RnMapView", "onPause"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyUtils.showLogE("-----------onDestroy:path:" + pagePath);
        if (pagePath.equals("/pages/taskDetail/taskDetail") || pagePath.equals("/pages/reloadLocation/reloadLocation")) {
            EventBus.getDefault().post(MessageValueEvenbus.getInstance("Rj_RnMapView", "onDestroy"));
        }
        // Unregistering stops this finished instance from receiving further page requests.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (util != null) {
            util.releaseOss();
        }
    }


    /**
     * Callback for the page's latest getCurrentLocation or uploadImageWithPathList request, taken
     * from event.obj. Both flows share this field, so the most recent request receives the result
     * of either one.
     */
    Callback RNcallback;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageValueEvenbus event) {
        // Events are dropped until the base activity has a native module, since the results must
        // be returned to the page.
        if (getNativeModule() == null) {
            return;
        }
        if ("login".equals(event.message) ||
                "logout".equals(event.message)) {
            //登录、登出
        } else if (TextUtils.equals("daohang", event.message)) {
            //导航
            if (isOnPause) {
                // A paused instance returns here, so of several stacked RNActivity instances only
                // the one in front opens navigation.
                return;
            }
            LocationData bean = GsonUtils.fromJson(event.value, LocationData.class);
            if (bean != null && bean.locationData != null) {
                // Coordinates arrive as strings and are parsed to doubles before navigation is
                // started with the title as the address.
                double latitude = Double.parseDouble(bean.locationData.latitude);
                double longitude = Double.parseDouble(bean.locationData.longitude);
                String address = bean.locationData.title;
                MyLocationManager.getInstance().daohang(this, address, latitude, longitude);
            }
        } else if (TextUtils.equals("map", event.message)) {
            //地图
            if (isOnPause) {
                return;
            }
            checkPermission(1, event);
        } else if (TextUtils.equals("line", event.message)) {
            //路线
            if (isOnPause) {
                return;
            }
            checkPermission(2, event);

        } else if (TextUtils.equals("updateVersion", event.message)) {
            //版本更新
            if (isOnPause) {
                return;
            }
            // The parsed bean goes to checkVersion with isManual set to true, so a user-triggered
            // check also reports when no update is needed.
            checkVersion(GsonUtils.fromJson(event.value, VersionEntiy.class), true);

        }else if (TextUtils.equals("line_py", event.message)) {
            //路线_py
            if (isOnPause) {
                return;
            }
            checkPermission(6, event);

        } else if (TextUtils.equals("switchApiEnvi", event.message)) {
            //切换环境
            if (isOnPause) {
                return;
            }
            switchApiEnvi();

        } else if (TextUtils.equals("agreeAagreement", event.message)) {
            //同意用户协议

        } else if (TextUtils.equals("getCurrentLocation", event.message)) {
            //获取当前位置
            if (isOnPause) {
                return;
            }
            checkPermission(4, event);
        } else if (TextUtils.equals("skipToOrderDetail", event.message)) {
            if (isOnPause) {
                return;
            }
            checkPermission(5, event);
        } else if (TextUtils.equals("uploadImageWithPathList", event.message)) {
            if (isOnPause) {
                return;
            }
            checkPermission(8, event);
        } else if (TextUtils.equals("checkNeeduploadRiderImage", event.message)) {
            if (isOnPause) {
                return;
            }
            // The waybill code from the page narrows the rider-photo check to one waybill, unlike
            // the check that onResume runs without a code.
            JSONObject jsonObject = JSONObject.parseObject(event.value);
            String waybillCode = jsonObject.getString("waybillCode");
            checkRiderPhoto(waybillCode);
        }else if (TextUtils.equals("zhulongBeginNetwork", event.message)){
            //网络请求开始
            if (isOnPause) {
                return;
            }
            // Marks the start of a page network request in PerfMonitor, keyed by path and
            // functionID; zhulongEndNetwork closes it with onResponse using the same two keys.
            JSONObject jsonObject = JSONObject.parseObject(event.value);
            String path = jsonObject.getString("path");
            String functionID = jsonObject.getString("functionID");
            PerfMonitor.getInstance().onRequest(path, functionID);
        }else if (TextUtils.equals("zhulongEndNetwork", event.message)){
            //网络请求结束
            if (isOnPause) {
                return;
            }
            JSONObject jsonObject = JSONObject.parseObject(event.value);
            String path = jsonObject.getString("path");
            String functionID = jsonObject.getString("functionID");
            String errCode = jsonObject.getString("errCode");
            String errMsg = jsonObject.getString("errMsg");
            // Only path and functionID are passed on, so the end record is matched to the start
            // record by the same pair.
            PerfMonitor.getInstance().onResponse(path,functionID);
        }else if (TextUtils.equals("zhulongEndLoadPage", event.message)){
            //页面渲染结束
            if (isOnPause) {
                return;
            }
            JSONObject jsonObject = JSONObject.parseObject(event.value);
            String path = jsonObject.getString("path");
            String functionID = jsonObject.getString("functionID");
            // Records that the page at this path has finished rendering, against this activity.
            PerfMonitor.getInstance().onRender(this,path);
        }
    }

    /**
     * Accepts a bean only when it and both version infos are present and the latest version's
     * reviewStatus is 1; anything else returns silently, even for a manual check.
     */
    private void checkVersion(VersionEntiy bean, boolean isManual) {
        if (bean == null || bean.currVersionInfo == null || bean.latestVersionInfo == null) {
            return;
        }
        if (bean.latestVersionInfo.reviewStatus != 1)
            return;
        startUpdate(bean, isManual);
    }

    //避免多次弹框
    private void startUpdate(VersionEntiy bean, boolean isManual) {
        // Status 1 forces the update, status 2 offers it, and any other status stops here. In that
        // last case only a manual check shows the "already latest" toast.
        boolean isForced = false;
        if (bean.getCurrVersionInfo().getStatus() == 1) {//1强制更新
            isForced = true;
        } else if (bean.getCurrVersionInfo().getStatus() == 2) {//2可选更新
            isForced = false;
        } else {//其他: 无需更新
            if (isManual)
                DToastX.showX(this, "您已是最新版本");
            return;
        }
        DownloadManager manager = DownloadManager.getInstance(this);
        // Optional updates are shown at most once per day. The time is stored in MMKV under
        // "update_show" before the dialog appears. Example: if countDays reports 0 for the stored
        // time, the method returns; at 1 or more it stores the current time and goes on. Forced
        // updates skip this check.
        if (!isForced) {
            String oldStr = MmkvHelper.getInstance().getMmkv().decodeString("update_show");
            if (oldStr != null && oldStr.length() > 0) {
                if (DateTimeUtils.countDays(oldStr) < 1)//1天内只弹出一次
                    return;
            }
            MmkvHelper.getInstance().getMmkv().encode("update_show", DateTimeUtils.getNow());
        }

        UpdateConfiguration configuration = new UpdateConfiguration()
                //输出日志
                .setEnableLog(true)
                //下载完成后跳转安装页面
                .setJumpInstallPage(true)
                //设置是否显示通知栏进度
                .setShowNotification(true)
                //设置是否提示后台下载toast
                .setShowBgdToast(false)
                //设置强制更新
                .setForcedUpgrade(isForced)
                .setButtonClickListener(value -> {
                    // Button value 2 cancels and releases the download manager and then exits the
                    // app. Value 0 passes the manager through event.obj to permission type 7,
                    // whose grant calls startDownload.
                    if (value == 2) {
                        //取消下载并退出app
                        manager.cancel();
                        manager.release();
                        ExitApp();
                    } else if (value == 0) {
                        MyUtils.showLogE("-------update");

                        MessageValueEvenbus messageValueEvenbus = MessageValueEvenbus.getInstance();
                        messageValueEvenbus.obj = manager;
                        checkPermission(7, messageValueEvenbus);
                    }

                });

        String description = bean.getLatestVersionInfo().getDescription();
        MyUtils.showLogE("-------isDownloading:" + manager.isDownloading());
        // While a download is already running the manager is not reconfigured, so the dialog is
        // not shown a second time. The version code is set one above the installed code instead of
        // being taken from the server data, and the APK URL comes from the latest version's
        // packageKey.
        if (!manager.isDownloading()) {
            manager.setApkName("jqs.apk")
                    .setApkUrl(bean.getLatestVersionInfo().getPackageKey())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setShowNewerToast(false)
                    .setConfiguration(configuration)
                    .setApkVersionCode(Tools.getVersionCode(this) + 1)
                    .setApkVersionName(bean.getLatestVersionInfo().getVersion())
                    .setApkSize(String.valueOf(bean.getLatestVersionInfo().getPackageSize()))
                    .setApkDescription(description)
                    .download();
        }
    }

    /**
     * Entry point for each numbered action. It picks the explanation text and permission set for
     * the type, shows the explanation dialog only when something is not yet granted, and otherwise
     * goes straight to requestPermisson.
     */
    public void checkPermission(int type, MessageValueEvenbus event) {
        // This default text applies to every type except 7, 8 and 9; the empty branch for 4, 5 and
        // 6 keeps it.
        String message = "\u4e3a\u4e86\u63d0\u5347\u60a8\u7684\u4f7f\u7528\u4f53\u9a8c\uff0c\u6211\u4eec\u9700\u8981\u7533\u8bf7\u4f4d\u7f6e\u6743\u9650\uff0c\u7528\u4e8e\uff1a\n-\u7cbe\u51c6\u67e5\u627e\u9644\u8fd1\u5546\u5bb6\u548c\u670d\u52a1\n-\u63d0\u4f9b\u8def\u7ebf\u89c4\u5212\u4e0e\u5bfc\u822a\n-\u8ba1\u7b97\u9a91\u884c\u8ddd\u79bb\n-\u6839\u636e\u4f4d\u7f6e\u6d3e\u5355\n\u6211\u4eec\u627f\u8bfa\u4fdd\u62a4\u60a8\u7684\u9690\u79c1\uff0c\u6570\u636e\u4ec5\u7528\u4e8e\u4e0a\u8ff0\u529f\u80fd\uff0c\u60a8\u53ef\u968f\u65f6\u5728\u8bbe\u7f6e\u4e2d\u7ba1\u7406\u6743\u9650\u3002\n\n\u8bf7\u70b9\u51fb\u201c\u5141\u8bb8\u201d\u7ee7\u7eed\uff0c\u6216\u8054\u7cfb\u6211\u4eec\u4e86\u89e3\u8be6\u60c5\u3002\u611f\u8c22\u60a8\u7684\u4fe1\u4efb\uff01";

        if (type == 4 || type == 5 || type == 6) {
            // 位置权限说明
        } else if (type == 7) {
            message = "\u4e3a\u4e86\u66f4\u597d\u5730\u670d\u52a1\u60a8\uff0c\u6211\u4eec\u9700\u8981\u8bbf\u95ee\u60a8\u7684\u6587\u4ef6\uff0c\u4e3b\u8981\u7528\u4e8e\uff1a\n-\u4e0b\u8f7d\u66f4\u65b0\u5b89\u88c5\u5305\n\u6211\u4eec\u627f\u8bfa\uff0c\u60a8\u7684\u7167\u7247\u6587\u4ef6\u4ec5\u7528\u4e8e\u4e0a\u8ff0\u76ee\u7684\uff0c\u4e14\u4e25\u683c\u4fdd\u62a4\u9690\u79c1\u5b89\u5168\u3002\u6743\u9650\u53ef\u968f\u65f6\u5728\u8bbe\u7f6e\u4e2d\u7ba1\u7406\u3002\n\n\u8bf7\u70b9\u51fb\u201c\u5141\u8bb8\u201d\uff0c\u8ba9\u6211\u4eec\u4e00\u8d77\u521b\u9020\u66f4\u591a\u7f8e\u597d\u56de\u5fc6\u3002\u5982\u6709\u7591\u95ee\uff0c\u8bf7\u968f\u65f6\u8054\u7cfb\u6211\u4eec\u3002";
        } else if (type == 8) {
            message = "\u4e3a\u4e86\u66f4\u597d\u5730\u670d\u52a1\u60a8\uff0c\u6211\u4eec\u9700\u8981\u8bbf\u95ee\u60a8\u7684\u7167\u7247\u6587\u4ef6\uff0c\u4e3b\u8981\u7528\u4e8e\uff1a\n-\u4e0a\u4f20\u672c\u5730\u7167\u7247\u81f3\u5e94\u7528\n\u6211\u4eec\u627f\u8bfa\uff0c\u60a8\u7684\u7167\u7247\u6587\u4ef6\u4ec5\u7528\u4e8e\u4e0a\u8ff0\u76ee\u7684\uff0c\u4e14\u4e25\u683c\u4fdd\u62a4\u9690\u79c1\u5b89\u5168\u3002\u6743\u9650\u53ef\u968f\u65f6\u5728\u8bbe\u7f6e\u4e2d\u7ba1\u7406\u3002\n\n\u8bf7\u70b9\u51fb\u201c\u5141\u8bb8\u201d\uff0c\u8ba9\u6211\u4eec\u4e00\u8d77\u521b\u9020\u66f4\u591a\u7f8e\u597d\u56de\u5fc6\u3002\u5982\u6709\u7591\u95ee\uff0c\u8bf7\u968f\u65f6\u8054\u7cfb\u6211\u4eec\u3002";
        } else if (type == 9) {
            message = "\u4e3a\u4e86\u589e\u5f3a\u60a8\u7684\u4f7f\u7528\u4f53\u9a8c\uff0c\u6211\u4eec\u9700\u8981\u7533\u8bf7\u62cd\u7167\u6743\u9650\uff0c\u4e3b\u8981\u7528\u4e8e\uff1a\n-\u652f\u6301\u90e8\u5206\u529f\u80fd\u7684\u5b9e\u65f6\u56fe\u50cf\u8bc6\u522b\u4e0e\u5904\u7406\n\u6211\u4eec\u4fdd\u8bc1\uff0c\u60a8\u7684\u6444\u50cf\u5934\u6570\u636e\u4ec5\u7528\u4e8e\u4e0a\u8ff0\u529f\u80fd\uff0c\u4e14\u5168\u7a0b\u52a0\u5bc6\u4fdd\u62a4\u3002\u60a8\u53ef\u5728\u8bbe\u7f6e\u4e2d\u968f\u65f6\u8c03\u6574\u6743\u9650\u8bbe\u7f6e\u3002\n\n\u8bf7\u70b9\u51fb\u201c\u5141\u8bb8\u201d\u6388\u6743\uff0c\u4eab\u53d7\u66f4\u591a\u4fbf\u6377\u529f\u80fd\u3002\u5982\u6709\u4efb\u4f55\u7591\u95ee\uff0c\u6b22\u8fce\u968f\u65f6\u8054\u7cfb\u6211\u4eec\u3002";
        }

        String[] permissions;
        // Types 7 and 8 need storage, type 9 needs camera and storage, and every other type,
        // including 3, asks for coarse, fine and background location together.
        if (type == 7 || type == 8)
            permissions = new String[]{Permission.MANAGE_EXTERNAL_STORAGE};
        else if (type == 9)
            permissions = new String[]{Permission.CAMERA, Permission.MANAGE_EXTERNAL_STORAGE};
        else
            permissions = new String[]{Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_BACKGROUND_LOCATION};

        if (!XXPermissions.isGranted(this, permissions)) {
            String[] finalPermissions = permissions;
            // One button of the explanation dialog exits the app through ExitApp, and the other
            // continues to requestPermisson. The array is copied to a final local so the lambda
            // can capture it.
            DialogUtils.showDialog(this, "\u6743\u9650\u7533\u8bf7", message, "\u53d6\u6d88", "\u5141\u8bb8", () -> {
                ExitApp();
            }, () -> {
                requestPermisson(type, finalPermissions, event);
            });
        } else {
            requestPermisson(type, permissions, event);
        }
    }

    /**
     * Asks XXPermissions for the permissions and, only when every one is granted, runs the action
     * for the type with the data carried in the event.
     */
    private void requestPermisson(int type, String[] permissions, MessageValueEvenbus event) {
        XXPermissions.with(this)
                .permission(permissions)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        MyUtils.showLogE("----->hasPermission:" + all);
                        // A partial grant (all false) runs no action at all.
                        if (all) {
                            if (type == 1) {
                                //地图
                                LocationMapActivity.start(RNActivity.this, event.value);
                            } else if (type == 2) {
                                //路线
                                RoutePlanActivity.start(RNActivity.this);
                            } else if (type == 4) {
                                //获取当前位置
                                jsCurrentLocation(event);
                            } else if (type == 5) {
                                // Opens a new RNActivity for the task detail page, with the
                                // event's JSON as its parameters.
                                RNActivity.start(RNActivity.this, "/pages/taskDetail/taskDetail", event.value);
                            } else if (type == 6) {
                                //路线
                                skipToLineChoice(event);
                            } else if (type == 7) {
                                //文件存储

                                ((DownloadManager) event.obj).startDownload();
                            } else if (type == 8) {
                                //上传图片
                                upLoadImageWithPathList(event);
                            } else if (type == 9) {
                                //骑手拍照引导
                                CameraNewActivity.start(RNActivity.this);
                            }
                            // Every granted type except the download (7) initialises
                            // MyLocationManager, so camera or image grants trigger it as well.
                            if (type != 7) {
                                MyLocationManager.getInstance().init(getApplication());
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        MyUtils.showLogE("----->onDenied:" + never);
                        OnPermissionCallback.super.onDenied(permissions, never);
                        // The library's default onDenied runs first. A permanent denial then opens
                        // the app's permission settings screen, and a plain denial does nothing
                        // more.
                        if (never) {
                            // 权限被永久拒绝授权，请手动授予权限
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(RNActivity.this, permissions);
                        }
                    }
                });
    }

    /**
     * Copies the collection fields of the waybill into a PlanListBean for SelectLocationActivity.
     * When the JSON has no waybillData, an empty bean is still passed and the screen still opens.
     */
    private void skipToLineChoice(MessageValueEvenbus event) {
        WayBillData bean = GsonUtils.fromJson(event.value, WayBillData.class);
        PlanListBean planListBean = new PlanListBean();
        if (bean != null && bean.waybillData != null) {
            planListBean.waybillCode = bean.waybillData.waybillCode;
            planListBean.collectLatitude = bean.waybillData.collectLatitude;
            planListBean.collectLongitude = bean.waybillData.collectLongitude;
            planListBean.pickUpCode = bean.waybillData.pickUpCode;
            planListBean.collectProvinceCodeName = bean.waybillData.collectProvinceCodeName;
            planListBean.collectCityCodeName = bean.waybillData.collectCityCodeName;
            planListBean.collectDistrictCodeName = bean.waybillData.collectDistrictCodeName;
            planListBean.collectAddress = bean.waybillData.collectAddress;
        }

        SelectLocationActivity.start(this, planListBean);
    }

    /**
     * Stores the page callback, then asks for one fresh fix. Any earlier updates on the listener
     * are removed first so a periodic request does not keep invoking the callback.
     */
    public void jsCurrentLocation(MessageValueEvenbus event) {
        RNcallback = (Callback) event.obj;
        if (mLocationManager != null && mLocationListener != null) {
            mLocationManager.removeUpdates(mLocationListener);
            mLocationManager.requestSingleFreshLocation(locationRequest, mLocationListener, Looper.getMainLooper());
        } else {
            DialogUtils.showDialog(this, "提示", "获取位置失败，请检查网络或稍后再试", "", "确定", null, null);
        }
    }

    /**
     * The manager, request and listener are all created by initMap in onCreate and reused by every
     * current-location request of this activity.
     */
    private TencentLocationManager mLocationManager = null;
    private TencentLocationRequest locationRequest;
    private TencentLocationListener mLocationListener;

    /**
     * Configures a location request with a 10 second interval, GPS and direction enabled, and the
     * given request level and mode. The listener sends {"latitude", "longitude"} as a JSON string
     * to RNcallback.
     */
    public void initMap() {
        try {
            mLocationManager = TencentLocationManager.getInstance(this);
            // 创建定位请求对象
            locationRequest = TencentLocationRequest.create();
            // 设置定位周期（位置监听器回调周期）为10s
            locationRequest.setInterval(10 * 1000);
            // 设置定位level
            locationRequest.setRequestLevel(3);
            //允许使用GPS
            locationRequest.setAllowGPS(true);
            //允许获取方向
            locationRequest.setAllowDirection(true);
            //设置定位模式
            locationRequest.setLocMode(10);
            mLocationListener = new TencentLocationListener() {
                @Override
                public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
                    // A fix with a latitude or longitude of exactly 0 counts as a failure and
                    // shows the dialog instead of replying to the page.
                    if (tencentLocation != null && tencentLocation.getLongitude() != 0 && tencentLocation.getLatitude() != 0) {
                        double lat = tencentLocation.getLatitude();
                        double lng = tencentLocation.getLongitude();
                        Map<String, Object> mapParams = new HashMap<>();
                        mapParams.put("latitude", lat);
                        mapParams.put("longitude", lng);
                        JSONObject parmJSon = new JSONObject(mapParams);
                        MyUtils.showLogD("js->android-getCurrentLocation:" + parmJSon.toJSONString());
                        // With no callback stored, a valid fix is only logged.
                        if (RNcallback != null)
                            RNcallback.invoke(parmJSon.toJSONString());

                    } else {
                        DialogUtils.showDialog(RNActivity.this, "提示", "获取位置失败，请检查网络或稍后再试", "", "确定", null, null);
                    }
                }

                @Override
                public void onStatusUpdate(String s, int i, String s1) {

                }
            };
        } catch (Exception e) {
            MyUtils.showLogE("----->catch:" + e.getMessage());

            // Any setup failure is logged and rethrown unchecked, which aborts onCreate.
            throw new RuntimeException(e);
        }
    }

    /**
     * Bucket, access key, secret key and endpoint default to empty strings and are filled only
     * when a stored key entity exists. endpoint and bucket are also used to build the returned
     * file URLs.
     */
    private String bucket = "";
    private String accessKey = "";
    private String secretKey = "";
    private String endpoint = "";
    private OssUtil util;

    /**
     * Picture callback given to PhotoUtil by upLoadImageWithPathList; its success methods feed
     * files to util for upload.
     */
    private PhotoCallback callback;

    private void initUploadPic() {
        // When EncryptUtil holds no key entity, one is requested first. The values are then read
        // from the MMKV object "jdOssKey", and each field is decrypted with that entity's own
        // password.
        if (EncryptUtil.getJdOssKeyEntity() == null) {
            //获取Jd秘钥
            EncryptUtil.getJdOssKey(this);
        }
        JdOssKeyEntity keyEntity = MmkvHelper.getInstance().getObject("jdOssKey", JdOssKeyEntity.class);
        if (keyEntity != null) {
            bucket = EncryptUtil.aesDecrypt(keyEntity.bucket, keyEntity.password);
            accessKey = EncryptUtil.aesDecrypt(keyEntity.accessKey, keyEntity.password);
            secretKey = EncryptUtil.aesDecrypt(keyEntity.secretKey, keyEntity.password);
            endpoint = EncryptUtil.aesDecrypt(keyEntity.endpoint, keyEntity.password);
        }
        //初始化
        util = new OssUtil(this, bucket, accessKey, secretKey, endpoint, new OssUtil.OssUtilUploadCallBack() {
            // Upload results arrive here per file id. onError and upLoadSuccess both count the
            // file, and whichever one brings success plus failure up to pic_total sends the batch
            // to the page.
            @Override
            public void onStateChanged(int id, TransferState state) {
                MyUtils.showLogE("----------onStateChanged:" + state.name());
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                MyUtils.showLogE("----------onProgressChanged: bytesCurrent:" + bytesCurrent + "     bytesTotal:" + bytesTotal);
            }


            @Override
            public void onError(int id, Exception ex) {
                MyUtils.showLogE("----------onError:" + id);
                num_fail++;
                // Example: pic_total 3 with two successes and one error calls updatePicToRn once,
                // on the third result, whatever the order.
                if (num_success + num_fail >= pic_total) {
                    updatePicToRn();
                }
            }

            @Override
            public void upLoadSuccess(int id, OssImageDataBean data) {
                String fileKey = data.getFileKey();
                String url = "";
                if (!TextUtils.isEmpty(fileKey) && !fileKey.startsWith("http")) {
                    String[] endpointStr = endpoint.split("//");
                    if (endpointStr.length > 1) {
                        url = endpointStr[0] + "//" + bucket + "." + endpointStr[1] + "/" + fileKey;
                    }

                }
                MyUtils.showLogE("----------upLoadSuccess--url:" + url);
                num_success++;
                // The entry is added even when url is empty, so the page always receives the file
                // key.
                list_pic.add(new ImageListBean(fileKey, url));
                if (num_success + num_fail >= pic_total) {
                    updatePicToRn();
                }

            }

        });

        // The anonymous PhotoCallback is wrapped by ProxyTools.getShowMethodInfoProxy, and only
        // the returned object is stored and handed to PhotoUtil.
        callback = ProxyTools.getShowMethodInfoProxy(new PhotoCallback() {

            @Override
            public void onFail(String msg, Throwable throwable, int type) {
                MyUtils.showLogE("----------onFail:" + msg);
            }

            @Override
            public void onSuccessSingle(String path, String compressPath, int type) {
                MyUtils.showLogE("----------onSuccessSingle:" + path);
                File file1 = new File(path);
                // A single result uploads the original path, while onSuccessMulti below uploads
                // the compressed paths.
                util.beginUpload(file1);
            }

            @Override
            public void onSuccessMulti(List<String> orginPathList, List<String> compressPathList, int type) {
                MyUtils.showLogE("----------onSuccessMulti:" + orginPathList.size());
                MyUtils.showLogE("----------compressedPaths:" + compressPathList.size());
                for (String string : compressPathList) {
                    File file1 = new File(string);
                    util.beginUpload(file1);

                }
            }

            @Override
            public void onCancel(int type) {
            }
        });
    }

    /**
     * One uploaded image as sent back to the page. Gson turns a list of these into objects with
     * fileKey and fileUrl fields.
     */
    public class ImageListBean {
        public String fileKey;
        public String fileUrl;

        public ImageListBean(String key, String url) {
            fileKey = key;
            fileUrl = url;
        }
    }

    /**
     * Converts list_pic to JSON with Gson, reparses it with fastjson and sends {"imageList":
     * [...]} to RNcallback. Successful images are returned even when others failed, and any
     * failure adds a toast.
     */
    private void updatePicToRn() {
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("imageList", JSON.parse(new GsonBuilder().create().toJson(list_pic)));
        JSONObject parmJSon = new JSONObject(mapParams);
        if (RNcallback != null)
            RNcallback.invoke(parmJSon.toJSONString());
        if (num_fail > 0) {
            DToastX.showX(this, "您有照片上传失败，请重新上传");
        }
    }

    //需要的图片张数
    int pic_total = 0;
    //当前上传的第几张
    int index = 0;
    /**
     * Result counters for the current batch. upLoadImageWithPathList resets them, and the upload
     * callbacks increment them until their sum reaches pic_total.
     */
    int num_fail = 0, num_success = 0;
    /**
     * Reused between batches and cleared at the start of each one, so only the latest batch is
     * returned.
     */
    private List<ImageListBean> list_pic = new ArrayList<>();

    /**
     * All counters and the result list are reset before the new batch, so a new request replaces
     * the results of an earlier one that has not finished.
     */
    private void upLoadImageWithPathList(MessageValueEvenbus event) {
        index = 0;
        pic_total = 0;
        num_fail = 0;
        num_success = 0;
        list_pic.clear();
        String jsonString = event.value;
        RNcallback = (Callback) event.obj;
        JSONObject jsonObject = JSON.parseObject(jsonString);
        JSONArray pathList = jsonObject.getJSONArray("pathList");
        // pic_total is the number of paths given, and it is the count the upload callbacks wait
        // for before replying.
        pic_total = pathList.size();
        // PhotoUtil is started with the callback from initUploadPic and request code 23 before the
        // paths are fed to it.
        PhotoUtil.cropCameraPic(false, false).start(23, callback);
        if (pic_total > 0) {
            for (int i = 0; i < pathList.size(); i++) {
                String pictureFilePath = pathList.getString(i);
                index = i;
                String filePath = Uri.parse(pictureFilePath).getPath();
                File file1 = new File(filePath);
                MyUtils.showLogD("path:" + pictureFilePath + "\n filePath:" + filePath);
                PhotoUtil.onActivityResult(filePath, 100);
            }
        }
    }

    private void switchApiEnvi() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyUtils.showLogE("------onActivityResult:requestCode:" + requestCode);
        // On request code 1025, location is restarted through againInit only when coarse, fine and
        // background location are all granted.
        if (requestCode == 1025) {
            if (XXPermissions.isGranted(this, Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_BACKGROUND_LOCATION)) {
                //重新启动定位
                MyLocationManager.getInstance().againInit(getApplication());
            }
        }
    }

    /**
     * Sends an empty parameter map. Only a response with code "200" reaches checkVersion, as an
     * automatic check that stays silent when no update is needed, and errors and failures are
     * ignored.
     */
    private void queryNewVersion() {
        HashMap<String, Object> paramMap = new HashMap<>();
        HttpUtils.getInstance().queryAppVersion(paramMap, new DefaultTokenObserver<DefaultResponse<VersionEntiy>>() {
            @Override
            public void onRequestSuccess(DefaultResponse<VersionEntiy> response) {
                if ("200".equals(response.getCode())) {
                    checkVersion(response.getData(), false);
                }
            }

            @Override
            public void onRequestError(String errorMsg, Throwable error) {
            }

            @Override
            public void onRequestFail(String result, String errorMsg, DefaultResponse<VersionEntiy> response) {
            }
        });
    }

    /**
     * 骑手拍照
     */
    private void checkRiderPhoto(String waybillCode) {
        // Does nothing for a rider who is not logged in. The login check is called with false as
        // its second argument.
        if (!LoginUtils.ifIsLogin(this, false))
            return;
        LoginEntity entity = LoginManager.getInstance().getEntity();
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("riderId", entity.riderId);
        // The waybill code is added only when StringUtils.isNullString rejects it as non-null, so
        // onResume's empty code sends the rider id alone.
        if (!StringUtils.isNullString(waybillCode))
            paramMap.put("waybillCode", waybillCode);
        HttpUtils.getInstance().checkNeeduploadRiderImage(paramMap, new DefaultTokenObserver<DefaultResponse<CheckNeeduploadRiderImageBean>>() {
            @Override
            public void onRequestSuccess(DefaultResponse<CheckNeeduploadRiderImageBean> response) {
                if ("200".equals(response.getCode())) {
                    CheckNeeduploadRiderImageBean res = response.getData();
                    // A set tipFlag starts permission type 9, whose grant opens CameraNewActivity.
                    // Responses other than "200" and failed requests open nothing.
                    if (res.tipFlag)
                        checkPermission(9, MessageValueEvenbus.getInstance());
                }
            }

            @Override
            public void onRequestError(String errorMsg, Throwable error) {
            }

            @Override
            public void onRequestFail(String result, String errorMsg, DefaultResponse<CheckNeeduploadRiderImageBean> response) {
            }
        });
    }

    /**
     * Time of the last back press on the task list or login page that showed the exit toast; 0
     * until the first one.
     */
    private long exitTime;

    /**
     * Location tracking is stopped and destroyed and socket sending is ended before the RNActivity
     * instances are finished and AppManager exits the app.
     */
    private void ExitApp() {
        MyLocationManager.getInstance().stopLocation();
        MyLocationManager.getInstance().destoryLocation();
        MyLocationManager.getInstance().destorySocketSend();
        AppManager.getInstance().finishActivity(RNActivity.class);
        AppManager.getInstance().AppExit();
    }

}
