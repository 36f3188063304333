/*
 * A map view built on the Tencent map SDK that draws collect and send markers from
 * RnMapViewDetailData and shows the device position. addMarker first calls initMap, which makes
 * this view the map's LocationSource; the map can then call activate, which asks
 * TencentLocationManager for one fresh fix, and onLocationChanged hands that fix to the map and,
 * on the first fix, fits the camera to the stored points. MapView pause, resume and destroy steps
 * arrive as EventBus messages tagged "Rj_RnMapView". The fields list, source and isMoved are
 * shared between addMarker, the location callback and the camera code.
 */
package com.fenlaza.taro.common;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenlaza.base.model.MessageValueEvenbus;
import com.fenlaza.main.R;
import com.fenlaza.main.bean.RnMapViewDetailData;
import com.fenlaza.main.utils.DialogUtils;
import com.fenlaza.restructure.utils.business.MyUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RJRNMapView extends LinearLayout implements LocationSource, TencentLocationListener {
    Context mContext;
    MapView mapView;
    private ImageView imageView;
    private TencentMap tencentMap;
    private TencentLocationManager mLocationManager;
    private TencentLocationRequest locationRequest;
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private MyLocationStyle locationStyle;
    /**
     * Collects every Marker the map returns in addMarker(LatLng, int).
     */
    private List<Marker> list_marker = new ArrayList<>();
    /**
     * Points of the current data set, rebuilt by addMarker(RnMapViewDetailData) and used to fit
     * the camera on the first location fix.
     */
    private List<LatLng> list = new ArrayList<>();
    /**
     * Latest device position, null until the first fix with non-zero coordinates; the return
     * button and the no-points case center on it.
     */
    private LatLng currentLatLng;
    /**
     * Copied from the data's source field; the value 2 makes the camera bounds symmetric around
     * the device position.
     */
    private int source;
    //是否已完成首次视野调整
    boolean isMoved = false;


    public RJRNMapView(Context context) {
        this(context, null);
    }

    public RJRNMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RJRNMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_mapview_js, this, true);
        mapView = view.findViewById(R.id.mapView);
        imageView = view.findViewById(R.id.imgv_return);
        // The MapView gets onStart here during construction; its later lifecycle calls come only
        // through onEvent.
        mapView.onStart();

        // The isRegistered check avoids registering this instance twice; it unregisters only on
        // the "onDestroy" message.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        imageView.setOnClickListener(v -> {
            move(currentLatLng);
        });

    }

    /**
     * Sets up the map, the location manager and the request, then installs this view as the
     * location source. It runs on every addMarker call, so each data update makes a new request
     * object and sets the source and style again.
     */
    public void initMap(){
        tencentMap = mapView.getMap();

        //获取定位
        mLocationManager = TencentLocationManager.getInstance(mContext);
        //创建定位请求
        locationRequest = TencentLocationRequest.create();
        locationRequest.setRequestLevel(3); //请求定位信息包含地址信息
        locationRequest.setAllowGPS(true); //是否允许使用GPS
        locationRequest.setAllowDirection(true); //是否需要返回方向信息
        locationRequest.setIndoorLocationMode(true);
        locationRequest.setLocMode(10); //设置定位的模式

        // Must come after mLocationManager and locationRequest are created, because turning on the
        // location layer can lead to activate, which uses both.
        tencentMap.setLocationSource(this);//设置定位数据回调对象
        tencentMap.setMyLocationEnabled(true);//设置是否显示定位图层

        setLocMarkerStyle(); //设置定位标记
        tencentMap.setMyLocationEnabled(true);
    }


    //接收定位返回结果
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        // Example: a fix at latitude 31.2, longitude 121.5 updates the map, while a fix with
        // either coordinate exactly 0 shows the failure dialog instead.
        if (i == 0 && this.locationChangedListener != null) {
            //定位成功且监听器存在
            if (tencentLocation != null && tencentLocation.getLongitude() != 0
                    && tencentLocation.getLatitude() != 0) {
                currentLatLng = new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude());
                Location location = new Location(tencentLocation.getProvider());
                location.setLatitude(tencentLocation.getLatitude());
                location.setLongitude(tencentLocation.getLongitude());
                location.setAccuracy(tencentLocation.getAccuracy());

                locationChangedListener.onLocationChanged(location);
                // Only the first fix after construction or after an "onDestroy" message fits the
                // camera; zoomToSpanWithCenter sets isMoved, so later fixes only move the location
                // dot.
                if(!isMoved){
                    zoomToSpanWithCenter(list);
                }
            } else {
                DialogUtils.showDialog(mContext, "提示", "获取位置失败，请检查网络或稍后再试", "", "确定", null, null);
            }
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }


    /**
     * 发起跟随
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        this.locationChangedListener = onLocationChangedListener;
        //注册接收定位回调并开始定位
        //Looper 表示请求成功后定位结果回调到当前线程的 MessageQueue
        //如果指定主线程的 Looper 则定位结果回调到主线程
        int error = mLocationManager.requestSingleFreshLocation(locationRequest, this, Looper.myLooper());
        // The request call returns a code; codes 1, 2 and 3 each show their own toast, and any
        // other code shows nothing.
        switch (error){
            case 1:
                Toast.makeText(mContext, "设备缺少使用腾讯定位服务需要的基本条件", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(mContext, "manifest 中配置的 key 不正确", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(mContext, "自动加载libtencentloc.so失败", Toast.LENGTH_SHORT).show();
                break;
        }

    }

    @Override
    public void deactivate() {
        //移除定位接口
        mLocationManager.removeUpdates(this);
        // With the manager and request nulled, activate cannot run again until initMap creates
        // them anew on the next addMarker.
        mLocationManager = null;
        locationRequest = null;
        locationChangedListener = null;
    }

    /**
     * 自定义定位图标样式
     */
    private void setLocMarkerStyle() {
        // Transparent fill and stroke hide the circle around the position icon, leaving only the
        // bitmap visible.
        locationStyle = new MyLocationStyle();
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_point_circle_bg));
        locationStyle.icon(icon);         //设置定位图标
        locationStyle.fillColor(Color.parseColor("#00000000")); //设置图标覆盖圆的填充颜色。
        locationStyle.strokeColor(Color.parseColor("#00000000"));  //设置图标覆盖圆的边框颜色
        locationStyle.myLocationType(1);

        tencentMap.setMyLocationStyle(locationStyle);
    }

    /**
     * Rebuilds list from the data: a collect point is added with marker id 2 when both its
     * coordinates are above 0, and a send point gets id 0 when status is 3, otherwise id 1.
     * Example: collect (30.5, 114.3) and send (0, 114.4) with status 3 yield one point and one
     * id-2 marker. A point with any coordinate at or below 0 is left out.
     */
    public void addMarker(RnMapViewDetailData data) {
        initMap();
        list.clear();
        if(data.collectLatitude>0&& data.collectLongitude >0){
            LatLng latLng = new LatLng(data.collectLatitude, data.collectLongitude);
            list.add(latLng);
            addMarker(latLng, 2);
        }

        if(data.sendLatitude>0&& data.sendLongitude>0){
            LatLng latLng = new LatLng(data.sendLatitude, data.sendLongitude);
            list.add(latLng);
            if (data.status == 3) {
                addMarker(latLng, 0);
            } else {
                addMarker(latLng, 1);
            }
        }
        // source is stored after the markers, so it affects only the next camera fit, not these
        // marker calls.
        source = data.source;
    }

    /**
     * 缩放地图使所有 Marker 都在屏幕可视范围
     */
    public void zoomToSpanWithCenter(List<LatLng> pointList) {
        MyUtils.showLogE("------------pointList.size:"+pointList.size());
        // With no points the camera only centers on the device position at zoom 17 through move;
        // otherwise it fits the bounds with a padding of 160.
        if (pointList == null || pointList.size() <= 0
        ) {
            move(currentLatLng);
        } else {
            // Returning here skips setting isMoved, so the next fix tries the fit again.
            if (tencentMap == null) return;
            LatLngBounds latLngBounds;
            // For source 2 each point is mirrored around currentLatLng so the device stays at the
            // center; any other source fits the points alone.
            if(source==2){
                latLngBounds = getLatLngBounds(currentLatLng,pointList);
            }else {
                latLngBounds = getLatLngBounds(pointList);
            }
            tencentMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 160));
        }
        // Set even when move returned early for a null position, so an empty list still ends the
        // first-fix fitting.
        isMoved = true;
    }

    /**
     * 获取能让所有定位点都显示的范围（以 center 为中心对称）
     */
    private LatLngBounds getLatLngBounds(LatLng center, List<LatLng> pointList) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        // Example: center (30, 114) and point (30.2, 114.1) also add (29.8, 113.9), so the bounds
        // are centered on (30, 114). With a null center nothing is added before build.
        if (center != null) {
            for (int i = 0; i < pointList.size(); i++) {
                LatLng p = pointList.get(i);
                LatLng p1 = new LatLng(2 * center.latitude - p.latitude, 2 * center.longitude - p.longitude);
                builder.include(p);
                builder.include(p1);
            }
        }
        return builder.build();
    }

    /**
     * 获取能让所有定位点都显示的范围
     */
    private LatLngBounds getLatLngBounds(List<LatLng> pointList) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        // Each point is added once, so the bounds span the lowest to highest latitude and
        // longitude of the list.
        for (int i = 0; i < pointList.size(); i++) {
            builder.include(pointList.get(i));
        }
        return builder.build();
    }

    /**
     * 添加 Marker
     */
    private void addMarker(LatLng latLng, int id) {
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromView(getMarkerView(id)))
                .infoWindowEnable(false) // 隐藏 infoWindow
                .draggable(true)    // 允许 marker 被拖拽
                .anchor(0.5f, 1f)   //锚点图片位置，水滴尖点
                .position(latLng);
        // The title records which id, and so which icon, the marker was made with.
        options.title("类型:" + id);
        // tencentMap must already exist; addMarker(RnMapViewDetailData) ensures this by calling
        // initMap first.
        Marker marker = tencentMap.addMarker(options);
        list_marker.add(marker);
        Log.e("------------list_marker.size:", list_marker.size() + "");
    }

    /**
     * 创建 marker view
     **/
    private View getMarkerView(int id) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_map_marker_plan
                , null);
        RelativeLayout relativeLayout = view.findViewById(R.id.rela_container);
        ImageView imgv_status = view.findViewById(R.id.imgv_status);
        // Ids outside 0 to 2 leave whatever image the layout sets by default.
        if (id == 0) {
            imgv_status.setImageResource(R.mipmap.icon_marker_qu_blue);
        } else if (id == 1) {
            imgv_status.setImageResource(R.mipmap.icon_marker_duihao_blue);
        } else if (id == 2) {
            imgv_status.setImageResource(R.mipmap.icon_marker_shou_green);
        }
        return view;
    }

    /**
     * Animates to zoom 17 on center; the return button also uses it, passing the latest device
     * position.
     */
    private void move(LatLng center) {
        if (center == null) return;
        if ((center.latitude > 0.0) && (center.longitude > 0.0)) {//经纬度都大于0：有定位
            tencentMap.animateCamera(CameraUpdateFactory.newLatLngZoom(center, 17.0f));
        }
    }

    /**
     * Receives lifecycle messages on the main thread; messages with any other tag are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageValueEvenbus message) {
        if (TextUtils.equals("Rj_RnMapView", message.message)) {
            if(message.value.equals("onPause")){
                mapView.onPause();
            }else if(message.value.equals("onResume")){
                mapView.onResume();
            }else if(message.value.equals("onDestroy")){
                MyUtils.showLogE("------------mapView.isShown() : " + mapView.isShown());
                // The map is destroyed only when the view is no longer shown. In both cases
                // isMoved resets and the view unregisters, so later pause or resume messages no
                // longer reach it.
                if(!mapView.isShown()){
                    mapView.onDestroy();
                }
                isMoved = false;
                if(EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this);
                }
            }
            MyUtils.showLogE("------------onEvent:RJRNMapView : " + message.value);
        }
    }

}
