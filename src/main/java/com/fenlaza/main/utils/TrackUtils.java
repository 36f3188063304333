/*
 * Sets up the JDMA analytics SDK and reports page views to it. init builds a config from a
 * synchronously read device UUID, a site id, the market channel, the app version and the device
 * details supplied by getBaseInfo, then starts the SDK. trackViewJD sends page views to the
 * started SDK: it maps a page name to a page id with getPageId and adds the logged-in rider id
 * and, when known, the current location.
 */
package com.fenlaza.main.utils;

import android.app.Application;
import android.content.Context;

import com.weltetia.jdma.JDMA;
import com.weltetia.jdma.JDMAConfig;
import com.weltetia.jdma.common.utils.LogUtil;
import com.weltetia.jdma.minterface.JDMABaseInfo;
import com.weltetia.jdma.minterface.PvInterfaceParam;
import com.weltetia.sdk.baseinfo.BaseInfo;
import com.weltetia.sdk.uuid.UUID;
import com.fenlaza.common.utils.StringUtils;
import com.fenlaza.common.utils.Tools;
import com.fenlaza.restructure.manager.LoginManager;
import com.fenlaza.restructure.manager.MyLocationManager;
import com.fenlaza.restructure.utils.business.MyUtils;
import com.tencent.map.geolocation.TencentLocation;

import java.util.HashMap;

public class TrackUtils {
    /**
     * Base info is set up before the UUID read and the config build, and startWithConfig comes
     * last, once every config field has been filled.
     */
    public static void init(Application application) {
        /**
         * 关闭京东运营SDK调试日志
         */
        LogUtil.debug(false);

        /**
         * 在使用JDMA之前，需要初始化京东基础库；
         */
        BaseInfoHelper.initBaseInfoSDK(application);

        /**
         * 获取用户UUID
         */
        String syncUuid = UUID.readDeviceUUIDBySync(application);
        /**
         * 初始化JDMA运营配置
         */
        JDMAConfig config = new JDMAConfig.JDMAConfigBuilder()
                .uid(syncUuid)
                .siteId("YOUR_JDMA_SITE_ID")
                .appDevice("ANDROID")
                .channel(DeviceIdUtil.getAppMarket(application))
                .appVersionName(Tools.getVersionName(application))
                .appBuildId("" + Tools.getVersionCode(application))
                .JDMABaseInfo(getBaseInfo())
                .build();

        JDMA.startWithConfig(application, config);

        // The same UUID used as the config uid is logged here after the SDK has started.
        MyUtils.showLogD("JDMA--------uuid:" + syncUuid);
    }

    public static JDMABaseInfo getBaseInfo() {
        // Each getter reads BaseInfo afresh on every call and logs the value through MyUtils
        // before returning it, so nothing is cached here.
        return new JDMABaseInfo() {

            @Override
            public String getAndroidId() {
                MyUtils.showLogD("JDMA------getAndroidId:" + BaseInfo.getAndroidId());
                return BaseInfo.getAndroidId();
            }

            @Override
            public String getDeviceBrand() {
                MyUtils.showLogD("JDMA------getDeviceBrand:" + BaseInfo.getDeviceBrand());
                return BaseInfo.getDeviceBrand();
            }

            @Override
            public String getDeviceModel() {
                MyUtils.showLogD("JDMA------getDeviceModel:" + BaseInfo.getDeviceModel());
                return BaseInfo.getDeviceModel();
            }

            @Override
            public String getOsVersionName() {
                MyUtils.showLogD("JDMA------getAndroidVersion:" + BaseInfo.getAndroidVersion());
                return BaseInfo.getAndroidVersion();
            }

            @Override
            public int getOsVersionInt() {
                MyUtils.showLogD("JDMA------getAndroidSDKVersion:" + BaseInfo.getAndroidSDKVersion());
                return BaseInfo.getAndroidSDKVersion();
            }

            @Override
            public String getScreenSize() {
                // Screen size is reported as height*width, height first, e.g. 2340*1080.
                MyUtils.showLogD("JDMA------getScreenSize:" + BaseInfo.getScreenHeight() + "*" + BaseInfo.getScreenWidth());
                return BaseInfo.getScreenHeight() + "*" + BaseInfo.getScreenWidth();
            }

            @Override
            public String getSimOperator() {
                MyUtils.showLogD("JDMA------getSimOperator:" + BaseInfo.getSimOperator());
                return BaseInfo.getSimOperator();
            }
        };
    }

    public static void trackViewJD(Context context, String pathName) {
        PvInterfaceParam pvParam = new PvInterfaceParam();
        // An unknown page name gives an empty page_id, while page_name still carries the raw name.
        pvParam.page_id = getPageId(pathName);
        pvParam.page_name = pathName;
        // pin is the rider id of the logged-in entity, or an empty string when nobody is logged
        // in.
        pvParam.pin = LoginManager.getInstance().isLogin() ? LoginManager.getInstance().getEntity().riderId : "";
        TencentLocation location = MyLocationManager.getInstance().getLocation();
        // Coordinates are sent only for a non-null fix with both values non-zero, so a reading
        // with exactly 0 latitude or longitude leaves lat and lon unset.
        if (location != null
                && location.getLongitude() != 0
                && location.getLatitude() != 0) {
            pvParam.lat = MyLocationManager.getInstance().getLocation().getLatitude() + "";
            pvParam.lon = MyLocationManager.getInstance().getLocation().getLongitude() + "";
        }
        HashMap<String, String> map = new HashMap<>();
        // Every page view carries this same fixed p_id entry, whatever page is tracked.
        map.put("p_id", "MAuction_Home}}");
        pvParam.map = map;
        JDMA.sendPvData(context, pvParam);
    }


    /**
     * Matches the name exactly and case-sensitively against mini-program route paths and a few
     * Chinese screen titles. A name that StringUtils.isNullString rejects, or any unlisted name,
     * gets an empty string.
     */
    public static String getPageId(String pageName) {
        if (!StringUtils.isNullString(pageName)) {
            if (pageName.equals("/pages/login/login")) {
//                jdma_p_id      登录页
                return "19617";
            } else if (pageName.equals("/pages/authCode/authCode")) {
//                jdma_p_id      认证页面
                return "19620";
            } else if (pageName.equals("/pages/taskList/taskList")) {
//                jdma_p_id      配送任务列表
                return "19621";
            } else if (pageName.equals("/pages/taskDetail/taskDetail")) {
//                jdma_p_id      配送信息(取货）
                return "19622";
            } else if (pageName.equals("/pages/deliveryTaskQuery/deliveryTaskQuery")) {
//                jdma_p_id      配送任务查询
                return "19623";
            } else if (pageName.equals("/pages/deliveryTaskSearch/deliveryTaskSearch")) {
//                jdma_p_id      任务查询页面（完成页面）
                return "19624";
            } else if (pageName.equals("/pages/desc/desc")) {
//                jdma_p_id      配送说明
                return "19628";
            } else if (pageName.equals("/pages/user/user")) {
//                jdma_p_id      个人中心
                return "19631";
            } else if (pageName.equals("/pages/waybillRecord/waybillRecord")) {
//                jdma_p_id      运单记录
                return "19632";
            } else if (pageName.equals("/pages/waybillRecordDetail/waybillRecordDetail")) {
//                jdma_p_id      运单记录详情
                return "19633";
            } else if (pageName.equals("/pages/dataStatistics/dataStatistics")) {
//                jdma_p_id      数据详情
                return "19634";
            } else if (pageName.equals("/pages/messageNotice/messageNotice")) {
//                jdma_p_id      消息
                return "19636";
            } else if (pageName.equals("/pages/coostore/cooStore")) {
//                jdma_p_id      共享商城
                return "19637";
            } else if (pageName.equals("/pages/systemSetting/systemSetting")) {
//                jdma_p_id      设置
                return "19638";
            } else if (pageName.equals("配送地图")) {
//                jdma_p_id      配送地图
                return "19618";
            } else if (pageName.equals("路线规划")) {
//                jdma_p_id      路线规划
                return "19625";
            } else if (pageName.equals("选择导航地址")) {
//                jdma_p_id      选择导航地址
                return "19626";
            } else if (pageName.equals("选择导航地址搜索")) {
//                jdma_p_id      选择导航地址搜索
                return "19627";
            } else if (pageName.equals("骑手形象上传")) {
//                jdma_p_id      骑手形象上传
                return "19639";
            }
        }
        return "";
    }

}
