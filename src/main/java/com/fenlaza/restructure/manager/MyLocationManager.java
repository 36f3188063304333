package com.fenlaza.restructure.manager;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.fenlaza.main.utils.DToastX;
import com.fenlaza.restructure.http.HttpUtils;
import com.fenlaza.restructure.utils.business.MyUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.zhouyou.http.network.response.DefaultObserver;
import com.zhouyou.http.network.response.DefaultResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 腾讯定位：持续定位，登录后把骑手位置上报服务端；调起地图应用导航
 */
public class MyLocationManager implements TencentLocationListener {
    /**
     * Location update interval in milliseconds: 10 * 1000 = 10 s.
     */
    private static final long INTERVAL = 10 * 1000;
    private static final MyLocationManager instance = new MyLocationManager();
    private TencentLocationManager locationManager;
    private TencentLocation location;
    private boolean sendLocation;

    private MyLocationManager() {
    }

    public static MyLocationManager getInstance() {
        return instance;
    }

    public TencentLocation getLocation() {
        return location;
    }

    /**
     * Turns reporting back on even when updates are already running. A second call does not
     * register a second listener.
     */
    public void init(Application application) {
        sendLocation = true;
        if (locationManager != null) {
            return;
        }
        locationManager = TencentLocationManager.getInstance(application);
        TencentLocationRequest request = TencentLocationRequest.create().setInterval(INTERVAL).setAllowGPS(true);
        // 0 means the request was accepted. Callbacks arrive on the main thread.
        int error = locationManager.requestLocationUpdates(request, this, Looper.getMainLooper());
        if (error != 0) {
            MyUtils.showLogE("定位失败:" + error);
            // Left null on failure so a later init tries again.
            locationManager = null;
        }
    }

    /**
     * Forces a new update request, e.g. after permissions change.
     */
    public void againInit(Application application) {
        stopLocation();
        init(application);
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Failed fixes are dropped, so getLocation keeps the last good fix.
        if (error != TencentLocation.ERROR_OK || tencentLocation == null) {
            return;
        }
        location = tencentLocation;
        // Reports only while sending is enabled and a rider is logged in. isLogin implies a
        // non-null entity for pushLocation.
        if (sendLocation && LoginManager.getInstance().isLogin()) {
            pushLocation(tencentLocation);
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }

    private void pushLocation(TencentLocation tencentLocation) {
        Map<String, Object> params = new HashMap<>();
        params.put("riderId", LoginManager.getInstance().getEntity().riderId);
        // Coordinates are sent as strings.
        params.put("latitude", String.valueOf(tencentLocation.getLatitude()));
        params.put("longitude", String.valueOf(tencentLocation.getLongitude()));
        HttpUtils.getInstance().riderPushLocation(params, new DefaultObserver<DefaultResponse>() {
            @Override
            public void onRequestSuccess(DefaultResponse result) {
            }

            @Override
            public void onRequestFail(String state, String msg, DefaultResponse result) {
                MyUtils.showLogE("riderPushLocation fail:" + msg);
            }

            @Override
            public void onRequestError(String errMsg, Throwable e) {
                MyUtils.showLogE("riderPushLocation error:" + errMsg);
            }
        });
    }

    /**
     * 调起已安装的地图应用导航到目的地
     */
    public void daohang(Context context, String name, double lat, double lng) {
        // Example: lat 31.2, lng 121.5 gives "geo:31.2,121.5?q=31.2,121.5(name)". The name is
        // URI-encoded so spaces or brackets don't break the query.
        Uri uri = Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + Uri.encode(name) + ")");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Needed when context is not an Activity, e.g. the Application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DToastX.showX(context, "请先安装地图应用");
        }
    }

    public void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
    }

    /**
     * Stops updates and also drops the last fix, so getLocation returns null.
     */
    public void destoryLocation() {
        stopLocation();
        location = null;
    }

    /**
     * Stops reporting but keeps locating. init turns reporting back on.
     */
    public void destorySocketSend() {
        sendLocation = false;
    }
}
