/*
 * Shows a rider's pickup and delivery packages and their stores as markers on a Tencent map, and
 * lets the rider select packages to send to route planning. onCreate reads preselected waybill
 * codes from the "json" extra, wires listeners, the horizontal package list and the map, then
 * fetches the rider's current and maximum route-plan counts. The first successful location fix
 * starts one store load and one package load. After that, packages reload on a tab switch, a store
 * pick, the refresh button, or in onResume once an EventBus event has set isNeedRefresh.
 * list_package, list_ids and the two marker lists are shared state, kept in step through marker
 * titles of the form prefix:id. Selected codes leave through batchAddToRoutePlan, or through an
 * "update_task_list" event posted on back.
 */
package com.fenlaza.main.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.xz.mylibrary.GalleryLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.weltetia.sdk.perfmonitor.PerfMonitor;
import com.weltetia.sdk.perfmonitor.launch.LTManager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.fenlaza.base.activity.MvvmBaseActivity;
import com.fenlaza.base.model.MessageValueEvenbus;
import com.fenlaza.base.viewmodel.IMvvmBaseViewModel;
import com.fenlaza.common.adapter.ScreenAutoAdapter;
import com.fenlaza.common.utils.StringUtils;
import com.fenlaza.main.R;
import com.fenlaza.main.bean.LoginEntity;
import com.fenlaza.main.bean.OtherData;
import com.fenlaza.main.bean.PackageInfoBean;
import com.fenlaza.main.bean.PlanCountBean;
import com.fenlaza.main.bean.PlanListBean;
import com.fenlaza.main.bean.QueryPackageBean;
import com.fenlaza.main.bean.StoreInfoBean;
import com.fenlaza.main.databinding.ActivityLocationMapBinding;
import com.fenlaza.main.ui.adapters.MapGoodsListAdapter;
import com.fenlaza.main.ui.pop.StoreInfoPopupView;
import com.fenlaza.main.ui.pop.StoreListPopupView;
import com.fenlaza.main.utils.DToastX;
import com.fenlaza.main.utils.DialogUtils;
import com.fenlaza.main.utils.GsonUtils;
import com.fenlaza.main.utils.TrackUtils;
import com.fenlaza.restructure.http.DefaultTokenObserver;
import com.fenlaza.restructure.http.HttpUtils;
import com.fenlaza.restructure.manager.LoginManager;
import com.fenlaza.restructure.manager.MyLocationManager;
import com.fenlaza.restructure.utils.business.MyUtils;
import com.fenlaza.taro.module.RNActivity;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;
import com.zhouyou.http.network.response.DefaultResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @des 配送地图
 */
public class LocationMapActivity extends MvvmBaseActivity<ActivityLocationMapBinding, IMvvmBaseViewModel> implements LocationSource, TencentLocationListener {

    /**
     * queryType 查询类型，1 或 2
     */
    private int queryType = 1;
    /**
     * Taken from the bound MapView in initMap; every marker, camera and location-style call below
     * goes through it.
     */
    private TencentMap tencentMap;
    private MyLocationStyle locationStyle;

    /**
     * Set up in initMap, started when the map calls activate, and released and nulled in
     * deactivate.
     */
    private TencentLocationManager mLocationManager;

    /**
     * Built in initMap and passed to requestLocationUpdates in activate; deactivate nulls it.
     */
    private TencentLocationRequest locationRequest;

    /**
     * Callback the map hands to activate. Each good fix is forwarded to it to move the location
     * icon. While it is null, onLocationChanged takes the failure branch.
     */
    private OnLocationChangedListener locationChangedListener;
    /**
     * Latest fix, null until the first one arrives; the recenter button, the package request and
     * the camera bounds all read it.
     */
    private LatLng currentLatLng;
    /**
     * Store filter for getPackageList; when it is null or its id is blank, the request is sent
     * without storeLocationId.
     */
    private StoreInfoBean storeInfoBean;
    /**
     * Store last chosen in the store list popup; passed to the store info popup when a store
     * marker is tapped.
     */
    private StoreInfoBean storeInfoBeanFromPop;

    /**
     * Created in initAdapter; marker clicks and package responses call notifyDataSetChanged on it,
     * so it must exist before they run.
     */
    private MapGoodsListAdapter mAdapter;

    /**
     * Opens the map with no preselected waybill codes, so list_ids starts empty.
     */
    public static void start(Context mContext) {
        Intent mIntent = new Intent(mContext, LocationMapActivity.class);
        mContext.startActivity(mIntent);
    }

    /**
     * The json string is parsed as OtherData in initData, and its waybillCodes seed list_ids.
     */
    public static void start(Context mContext, String json) {
        Intent mIntent = new Intent(mContext, LocationMapActivity.class);
        mIntent.putExtra("json", json);
        mContext.startActivity(mIntent);
    }

    @Override
    protected int getBindingVariable() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location_map;
    }

    @Override
    protected void onRetryBtnClick() {

    }

    @Override
    protected IMvvmBaseViewModel getViewModel() {
        // No view model is supplied; every request here goes straight through HttpUtils.
        return null;
    }

    @Override
    public void timeReceiver() {

    }

    /**
     * Before finishing, posts the current selection as {"waybillCodes":[...]} under
     * "update_task_list" with value "5". For example, list_ids ["A1","B2"] is sent as
     * {"waybillCodes":["A1","B2"]}.
     */
    @Override
    public void onBackPressed() {
        Map<String, Object> map = new HashMap<>();
        map.put("waybillCodes", list_ids);
        String json = JSONObject.toJSONString(map);
        EventBus.getDefault().post(MessageValueEvenbus.getInstance("update_task_list", "5", json));
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The MapView needs each lifecycle call forwarded; onResume, onPause and onDestroy do the
        // same.
        viewDataBinding.mapView.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initData creates the popups that initListener attaches handlers to,
        // and initAdapter sets mAdapter before initMap enables location, which later triggers the
        // data loads.
        super.onCreate(savedInstanceState);
        ScreenAutoAdapter.match(this, 375);
        ImmersionBar.with(this).statusBarColor(R.color.main_base_color_white)
                .fitsSystemWindows(true).autoDarkModeEnable(true).init();
        // This start and the end call below bracket the init sequence; initData reports its own
        // end under the same key.
        LTManager.getInstance().onFuncTimeStart("LocationMapActivity.onCreate", "init");
        initData();
        initListener();
        initAdapter();
        initMap();
        getRiderRoutePlanCount();
        TrackUtils.trackViewJD(this, "配送地图");
        LTManager.getInstance().onTimeEnd("LocationMapActivity.onCreate", "init");
    }

    /**
     * Store markers on the map, each titled "门店:" plus the store id; both tab handlers remove them
     * all and re-add them.
     */
    private List<Marker> list_marker_store = new ArrayList<>();
    /**
     * Order markers titled "订单:" plus the waybill code. Handlers find the marker for a package by
     * splitting the title at ':' and comparing the second part.
     */
    private List<Marker> list_marker_order = new ArrayList<>();
    /**
     * Filled by getStoreList, which clears it and replaces its contents on each success.
     */
    private List<StoreInfoBean> list_store = new ArrayList<>();
    /**
     * Passed to MapGoodsListAdapter in initAdapter. getPackageList clears and refills it, then
     * notifies the adapter, so list positions index straight into it.
     */
    private List<PackageInfoBean> list_package = new ArrayList<>();
    /**
     * Waybill codes selected for route planning. It outlives reloads: getPackageList marks each
     * returned package whose code is here as checked.
     */
    private List<String> list_ids = new ArrayList<>();

    /**
     * The popups must be created here, before initListener sets their item listeners. A missing or
     * blank extra leaves list_ids empty.
     */
    private void initData() {
        mStoreListPop = new StoreListPopupView(this);
        mStoreInfoPop = new StoreInfoPopupView(this);
        String json = getIntent().getStringExtra("json");
        if (!StringUtils.isNullString(json)) {
            OtherData otherData = GsonUtils.fromJson(json, OtherData.class);
            // Seeding is skipped when parsing yields nothing or the codes field is absent.
            if (otherData != null && otherData.waybillCodes != null) {
                list_ids.addAll(otherData.waybillCodes);
            }
        }
        LTManager.getInstance().onFuncTimeEnd("LocationMapActivity.onCreate", "initData");
    }

    private void initMap() {
        tencentMap = viewDataBinding.mapView.getMap();

        // The request is only configured here; updates start when the map calls activate after
        // setMyLocationEnabled.
        mLocationManager = TencentLocationManager.getInstance(this);
        locationRequest = TencentLocationRequest.create();
        locationRequest.setRequestLevel(3);
        // 允许使用GPS
        locationRequest.setAllowGPS(true);
        // 是否需要获取方向信息。
        locationRequest.setAllowDirection(true);
        // 在室内或者为获取到有效的 GPS 定位结果时，是否需要获取室内定位结果。
        locationRequest.setIndoorLocationMode(true);
        locationRequest.setLocMode(10);
        tencentMap.setLocationSource(this);//设置定位源，声明定位回调监听器，3DMap SDK 通过该监听器获取定位信息并在地图上显示，若未设置则不能定位
        tencentMap.setMyLocationEnabled(true);//启用当前位置图标，以触发定位
        setLocMarkerStyle();

        // The marker title picks the branch. "门店:<id>" opens the info popup for the matching
        // store, and "订单:<code>" toggles that package's selection. Returning true consumes the
        // click, so the default marker handling does not run.
        tencentMap.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                String title = marker.getTitle();
                if (title.contains("门店")) {
                    StoreInfoBean store = null;
                    String storeInfoBeanId = title.split(":")[1];
                    // The loop has no break, so if ids repeat, the last matching store wins.
                    for (int i = 0; i < list_store.size(); i++) {
                        if (storeInfoBeanId.equals(list_store.get(i).id)) {
                            store = list_store.get(i);
                        }
                    }
                    if (store != null) {
                        showStoreInfoPop(store, storeInfoBeanFromPop);
                    } else {
                        DToastX.showX(LocationMapActivity.this, "没有拿到门店信息");
                    }
                } else if (title.contains("订单")) {
                    PackageInfoBean packageInfoBean = null;
                    // If no package matches, indexPosition stays 0 and the list scrolls to its
                    // first item.
                    int indexPosition = 0;
                    String waybillCodeId = title.split(":")[1];
                    for (int i = 0; i < list_package.size(); i++) {
                        if (waybillCodeId.equals(list_package.get(i).waybillCode)) {
                            packageInfoBean = list_package.get(i);
                            indexPosition = i;
                        }
                    }

                    viewDataBinding.rvList.smoothScrollToPosition(indexPosition);
                    // Only packages not yet in a route plan (isExistRiderRoutePlanList 0) can be
                    // toggled. A planned package, or no matching package at all, goes to the toast
                    // telling the rider to remove it on the route-plan page.
                    if (packageInfoBean != null && packageInfoBean.isExistRiderRoutePlanList == 0) {
                        // The old marker is removed first because its icon view is drawn with the
                        // check state; a new marker is added after the toggle.
                        for (Iterator<Marker> iterator = list_marker_order.iterator(); iterator.hasNext(); ) {
                            Marker item = iterator.next();
                            if (marker.getTitle().equals(item.getTitle())) {
                                item.remove();
                                iterator.remove();
                            }
                        }

                        // Unchecking lowers the count and removes every copy of the code from
                        // list_ids.
                        if (packageInfoBean.isChecked) {
                            packageInfoBean.isChecked = false;
                            setNum(2);
                            for (Iterator<String> iterator = list_ids.iterator(); iterator.hasNext(); ) {
                                String item = iterator.next();
                                if (item.equals(packageInfoBean.waybillCode)) {
                                    iterator.remove();
                                }
                            }
                        } else {
                            // Checking is allowed only below the maximum. With count 4 and max 5,
                            // one more can be added; at count 5 the "已达最大数量" toast shows. Until
                            // getRiderRoutePlanCount succeeds, both are 0, so nothing can be
                            // checked.
                            if (routePlanCount < routePlanMaxCount) {
                                packageInfoBean.isChecked = true;
                                setNum(1);
                                list_ids.add(packageInfoBean.waybillCode);
                            } else {
                                DToastX.showX(LocationMapActivity.this, "已达最大数量");
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        // Raising the shared counter before re-adding gives the redrawn marker the
                        // highest zIndex, so it sits above markers drawn at 0 by getPackageList.
                        zIndex += 1.0f;
                        addOrderMarker(packageInfoBean, zIndex);
                    } else {
                        DToastX.showX(LocationMapActivity.this, "请前往路线规划页面删除任务");
                    }
                }
                return true;
            }
        });
    }

    /**
     * 设置定位样式
     */
    private void setLocMarkerStyle() {
        // Must run after tencentMap is assigned. The transparent fill and stroke below hide the
        // accuracy circle, so only the custom icon shows.
        locationStyle = new com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle();
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.icon_map_point_circle_bg));
        locationStyle.icon(bitmapDescriptor);// 设置定位蓝点的图标
        locationStyle.fillColor(Color.parseColor("#00000000"));//设置定位蓝点精度圆圈的填充颜色的方法。
        locationStyle.strokeColor(Color.parseColor("#00000000"));//设置定位蓝点精度圆圈的边框颜色的方法。
        locationStyle.myLocationType(1);
        tencentMap.setMyLocationStyle(locationStyle);
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // On each good fix, currentLatLng is updated and a plain Location with latitude, longitude
        // and accuracy is pushed to the map listener. An error code, or no listener, shows a toast
        // with the reason instead.
        if (error == TencentLocation.ERROR_OK && locationChangedListener != null) {
            currentLatLng = new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude());
            Location location = new Location(tencentLocation.getProvider());
            //设置经纬度以及精度
            location.setLatitude(tencentLocation.getLatitude());
            location.setLongitude(tencentLocation.getLongitude());
            location.setAccuracy(tencentLocation.getAccuracy());
            locationChangedListener.onLocationChanged(location);
            // isFirst makes the first fix the only one that loads stores and packages, so both
            // requests can use the rider's position. The UI changes are posted to the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFirst) {
                        viewDataBinding.imgvRefresh.setVisibility(View.VISIBLE);
                        getStoreList();
                        getPackageList();
                        isFirst = false;
                    }
                }
            });
        } else {
            Toast.makeText(this, "定位失败：" + reason, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cleared after the first fix's loads start; never set back to true.
     */
    private boolean isFirst = true;

    // 移动地图到指定位置
    private void moveMapToLocation(final LatLng latlng) {
        // Recenters and zooms to a fixed level 16, animated.
        CameraUpdate cameraSigma = CameraUpdateFactory.newLatLngZoom(latlng, 16);
        tencentMap.animateCamera(cameraSigma);
    }


    /**
     * Fits the camera to the bounds of all given points with padding 100; an empty list leaves the
     * camera where it is. For example, the rider at (31.0,121.0) and one order at (31.1,121.2)
     * give bounds with those two points as corners.
     */
    public void zoomToSpanWithCenter(List<LatLng> pointList) {
        // 构建地图边界
        MyUtils.showLogE("-----pointList:" + pointList.size());
        if (pointList != null && pointList.size() > 0) {
            if (tencentMap == null) {
                return;
            }
            // The builder includes every point, so the bounds are the smallest box that covers all
            // of them.
            LatLngBounds latLngBounds = new LatLngBounds.Builder()
                    .include(pointList)
                    .build();
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(latLngBounds, 100);
            tencentMap.animateCamera(update);
        }
    }


    /**
     * Planned tasks reported by the server plus packages checked here; tvLineNum shows it, and
     * checking stops once it reaches routePlanMaxCount.
     */
    public int routePlanCount = 0;
    /**
     * Cap from the server; stays 0 until getRiderRoutePlanCount succeeds.
     */
    public int routePlanMaxCount = 0;

    /**
     * type 1 adds one, type 2 subtracts one, and any other value (0 from getRiderRoutePlanCount)
     * only redraws. relaLine is shown only while the count is above 0.
     */
    private void setNum(int type) {
        if (type == 1) {
            routePlanCount++;
        } else if (type == 2) {
            routePlanCount--;
        }

        viewDataBinding.tvLineNum.setText("" + routePlanCount);
        viewDataBinding.relaLine.setVisibility(routePlanCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Grows by one each time a marker is raised and is never reset, so the most recently raised
     * marker is on top. New store markers take its current value.
     */
    private float zIndex = 0;

    /**
     * The store view is rendered into a bitmap icon. Anchor (0.5,1) puts its bottom centre on the
     * store's coordinates, and the title follows the format the click handler parses.
     */
    private void addStoreMarker(StoreInfoBean storeInfoBean) {
        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(getStoreMarkerView(storeInfoBean));
        LatLng position = new LatLng(storeInfoBean.latitude, storeInfoBean.longitude);
        markerOptions.icon(descriptor)
                .infoWindowEnable(false)
                .draggable(true)
                .anchor(0.5f, 1f)
                .position(position);
        markerOptions.title("门店:" + storeInfoBean.id);
        Marker marker = tencentMap.addMarker(markerOptions);
        marker.setZIndex(zIndex);
        list_marker_store.add(marker);
    }

    /**
     * Always placed at the package's collect coordinates, whatever its type, and given the
     * caller's zIndex.
     */
    private void addOrderMarker(PackageInfoBean packageInfoBean, float newZIndex) {
        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(getOrderMarkerView(packageInfoBean));
        LatLng position = new LatLng(packageInfoBean.collectLatitude, packageInfoBean.collectLongitude);
        markerOptions.icon(descriptor)
                .infoWindowEnable(false)
                .draggable(true)
                .anchor(0.5f, 1f)
                .position(position);
        markerOptions.title("订单:" + packageInfoBean.waybillCode);
        Marker marker = tencentMap.addMarker(markerOptions);

        marker.setZIndex(newZIndex);
        list_marker_order.add(marker);
    }

    //门店
    private View getStoreMarkerView(StoreInfoBean storeInfoBean) {
        // Builds the view that becomes the store marker's icon. Names starting with "示例酒行" have
        // that text removed; replace drops every occurrence, so "示例酒行北店" shows as "北店".
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.view_map_marker_store, null);
        TextView tv_store_name = view.findViewById(R.id.tv_store_name);
        TextView tv_num = view.findViewById(R.id.tv_num);

        String _storeName = StringUtils.getString(storeInfoBean.name);
        if (_storeName.startsWith("示例酒行")) {
            _storeName = _storeName.replace("示例酒行", "");
        }
        tv_store_name.setText(_storeName);
        // The pending count badge appears only on tab 2, and only when waitTakeCount is above 0.
        if (queryType == 2) {
            int num = storeInfoBean.waitTakeCount;
            tv_num.setText("" + num);
            tv_num.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        } else {
            tv_num.setVisibility(View.GONE);
        }

        return view;
    }

    //订单
    private View getOrderMarkerView(PackageInfoBean packageInfoBean) {
        // Colours follow type. getPackageList sets type 0 for waiting-pickup packages (blue) and 1
        // for delivering ones (green). The check icon is ticked for planned or selected packages,
        // and planned ones are drawn at half alpha.
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.view_map_marker_order, null);
        RelativeLayout rela_container = view.findViewById(R.id.rela_container);
        LinearLayout ll_gh = view.findViewById(R.id.ll_gh);
        ImageView imgv_check = view.findViewById(R.id.imgv_check);
        ImageView imgv_order_bg = view.findViewById(R.id.imgv_order_bg);
        TextView tv_order_no = view.findViewById(R.id.tv_order_no);
        View viewPoint = view.findViewById(R.id.view_point);

        //type 0：蓝色 #1a6bff，其他：绿色 #00c85c
        ll_gh.setBackground(getResources().getDrawable(packageInfoBean.type == 0 ? R.drawable.shape_1a6bff_11dp : R.drawable.shape_00c85c_green_11dp));
        imgv_order_bg.setImageResource(packageInfoBean.type == 0 ? R.mipmap.icon_marker_order_blue : R.mipmap.icon_marker_order_green);
        tv_order_no.setTextColor(getResources().getColor(packageInfoBean.type == 0 ? R.color.color_blue_1a6bff : R.color.color_green_00c85c));
        imgv_check.setImageResource(packageInfoBean.isExistRiderRoutePlanList == 1 || packageInfoBean.isChecked ? R.mipmap.icon_check_yes : R.mipmap.icon_check_un);

        imgv_check.setAlpha(packageInfoBean.isExistRiderRoutePlanList == 1 ? 0.5f : 1f);
        tv_order_no.setText(StringUtils.getString(packageInfoBean.pickUpCode));
        /**
         * 超时状态 1、3：黄色，2：红色，其他不显示
         */
        if (packageInfoBean.overtype == 1 || packageInfoBean.overtype == 3) {
            viewPoint.setVisibility(View.VISIBLE);
            viewPoint.setBackground(getResources().getDrawable(R.drawable.shape_yellow_circle_border));
        } else if (packageInfoBean.overtype == 2) {
            viewPoint.setVisibility(View.VISIBLE);
            viewPoint.setBackground(getResources().getDrawable(R.drawable.shape_red_circle_border));
        } else {
            viewPoint.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Created in initData; its item listener is set in initListener.
     */
    StoreInfoPopupView mStoreInfoPop;

    private void initListener() {
        // The bar back button runs onBackPressed, so it also posts the selection event.
        viewDataBinding.rlyBarBack.setOnClickListener(view -> {
            onBackPressed();
        });

        viewDataBinding.imgvReturn.setOnClickListener(view -> {
            // Recenters on the last fix; this needs currentLatLng from onLocationChanged.
            moveMapToLocation(currentLatLng);
        });

        // Switches to queryType 1 and does nothing if it is already active. Store markers are
        // rebuilt because getStoreMarkerView shows the count badge only for type 2.
        viewDataBinding.tvAddressArrival.setOnClickListener(view -> {
            if (queryType != 1) {
                queryType = 1;
                viewDataBinding.tvAddressPackage.setBackgroundResource(0);
                viewDataBinding.tvAddressPackage.setTextColor(getResources().getColor(R.color.color_black_415065));
                viewDataBinding.tvAddressArrival.setBackgroundResource(R.mipmap.bg_bt_red);
                viewDataBinding.tvAddressArrival.setTextColor(getResources().getColor(R.color.white));

                // The package reload is asynchronous. The store markers are redrawn immediately
                // from the unchanged list_store.
                getPackageList();

                for (Iterator<Marker> iterator = list_marker_store.iterator(); iterator.hasNext(); ) {
                    Marker item = iterator.next();
                    item.remove();
                    iterator.remove();
                }
                for (int i = 0; i < list_store.size(); i++) {
                    addStoreMarker(list_store.get(i));
                }
            }
        });
        // Mirror of the handler above for queryType 2, which also shows waitTakeCount badges on
        // the store markers.
        viewDataBinding.tvAddressPackage.setOnClickListener(view -> {
            if (queryType != 2) {
                queryType = 2;
                viewDataBinding.tvAddressPackage.setBackgroundResource(R.mipmap.bg_bt_red);
                viewDataBinding.tvAddressPackage.setTextColor(getResources().getColor(R.color.white));
                viewDataBinding.tvAddressArrival.setBackgroundResource(0);
                viewDataBinding.tvAddressArrival.setTextColor(getResources().getColor(R.color.color_black_415065));
                getPackageList();

                for (Iterator<Marker> iterator = list_marker_store.iterator(); iterator.hasNext(); ) {
                    Marker item = iterator.next();
                    item.remove();
                    iterator.remove();
                }
                for (int i = 0; i < list_store.size(); i++) {
                    addStoreMarker(list_store.get(i));
                }
            }
        });

        // Reloads packages with the current tab and store filter; the button is shown after the
        // first fix.
        viewDataBinding.imgvRefresh.setOnClickListener(view -> {
            getPackageList();
        });
        // Sends the checked packages to the route plan, or just opens the plan page when none are
        // checked.
        viewDataBinding.imgvLine.setOnClickListener(view -> {
            addToPlan();
        });

        // getStoreList shows this button only when there is at most one store; it pans to the
        // first store if one exists.
        viewDataBinding.imgvStoreDingwei.setOnClickListener(view -> {
            if (list_store.size() > 0) {
                moveMapToLocation(new LatLng(list_store.get(0).latitude, list_store.get(0).longitude));
            }
        });

        // The store picker opens only when there are at least two stores, matching the arrow shown
        // in getStoreList.
        viewDataBinding.relaStore.setOnClickListener(view -> {
            if (list_store.size() > 1) {
                showStoreListPop();
            }
        });

        // Both types keep the picked store as the filter and show its name with the prefix
        // stripped. Type 1 only pans to the store; any other type reloads packages with the new
        // filter.
        mStoreListPop.setOnItemClickListener((storeInfoBean, type) -> {
            String _storeName = StringUtils.getString(storeInfoBean.name);
            if (_storeName.startsWith("示例酒行")) {
                _storeName = _storeName.replace("示例酒行", "");
            }
            viewDataBinding.tvStoreName.setText(_storeName);

            this.storeInfoBean = storeInfoBean;
            storeInfoBeanFromPop = storeInfoBean;
            if (type == 1) {
                moveMapToLocation(new LatLng(storeInfoBean.latitude, storeInfoBean.longitude));
            } else {
                getPackageList();
            }
        });

        // A choice in the store info popup sets the filter and reloads packages; here the name is
        // shown without prefix stripping.
        mStoreInfoPop.setOnItemClickListener(storeInfoBean -> {
            this.storeInfoBean = storeInfoBean;
            viewDataBinding.tvStoreName.setText(StringUtils.getString(this.storeInfoBean.name));
            getPackageList();
        });
    }

    StoreListPopupView mStoreListPop;

    private void showStoreListPop() {
        // beforeShow refreshes the popup's data on every open, so it reflects the latest
        // list_store; it is anchored below relaStore and shifted 40 to the left.
        XPopup.Builder builder = new XPopup.Builder(getContextActivity()).hasShadowBg(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void beforeShow(BasePopupView popupView) {
                        mStoreListPop.setData(list_store);
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                })
                .atView(viewDataBinding.relaStore)
                .popupPosition(PopupPosition.Bottom) //手动指定位置，有可能被遮盖
                .offsetX(-40);

        builder.asCustom(mStoreListPop).show();
    }

    public void showStoreInfoPop(StoreInfoBean bean, StoreInfoBean storeInfoBeanFromPop) {
        // The store and the last list-popup pick are handed over in beforeShow, so each open shows
        // the tapped marker's store.
        XPopup.Builder builder = new XPopup.Builder(getContextActivity()).hasShadowBg(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void beforeShow(BasePopupView popupView) {
                        mStoreInfoPop.setData(bean, storeInfoBeanFromPop);
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                })
                .atView(viewDataBinding.relaContainer)
                .popupPosition(PopupPosition.Bottom); //手动指定位置，有可能被遮盖

        builder.asCustom(mStoreInfoPop).show();
    }

    /**
     * 任务列表 adapter
     */
    private void initAdapter() {
        // Taps on ll_check and ll_daohang go to the child click listener below; a tap anywhere
        // else on an item opens its task detail.
        mAdapter = new MapGoodsListAdapter(this, list_package);
        viewDataBinding.rvList.setAdapter(mAdapter);
        mAdapter.addChildClickViewIds(R.id.ll_check, R.id.ll_daohang);

        // 0：横向
        GalleryLayoutManager layoutManager = new GalleryLayoutManager(0);
        layoutManager.attach(viewDataBinding.rvList);
        viewDataBinding.rvList.setAdapter(mAdapter);
        // Called when the gallery settles on an item. It moves the camera to that package and
        // raises its marker so the map follows the list.
        layoutManager.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView recyclerView, ArrayList<View> item, View view, int position) {
                MyUtils.showLogD("-------position:" + position);
                MyUtils.showLogD("-------position_select:" + position_select);
                // getPackageList sets position_select to -1, so the first selection reported after
                // a reload only records the position; it does not move the camera or touch
                // markers.
                if (position_select > -1) {
                    PackageInfoBean itemData = null;
                    itemData = list_package.get(position);
                    // Camera target: on tab 1, always the collect point. On tab 2, the collect
                    // point for delivering packages (type 1) and the send point for others.
                    if (queryType == 1) {
                        LatLng loc = new LatLng(itemData.collectLatitude, itemData.collectLongitude);
                        moveMapToLocation(loc);
                    } else if (queryType == 2) {
                        if (itemData.type == 1) {
                            LatLng loc = new LatLng(itemData.collectLatitude, itemData.collectLongitude);
                            moveMapToLocation(loc);
                        } else {
                            LatLng loc = new LatLng(itemData.sendLatitude, itemData.sendLongitude);
                            moveMapToLocation(loc);
                        }
                    }

                    // Order markers exist only on tab 1 or for delivering packages on tab 2, so
                    // those raise the order marker. A waiting-pickup package on tab 2 instead
                    // raises its store marker, found through storeLocationId.
                    if (queryType == 1 || (queryType == 2 && itemData.type == 1)) {
                        for (Iterator<Marker> iterator = list_marker_order.iterator(); iterator.hasNext(); ) {
                            Marker item_marker = iterator.next();
                            String waybillCodeId = item_marker.getTitle().split(":")[1];
                            if (itemData.waybillCode.equals(waybillCodeId)) {
                                item_marker.remove();
                                iterator.remove();
                            }
                        }
                        zIndex += 1.0f;
                        addOrderMarker(itemData, zIndex);
                    } else {
                        if (itemData.type == 0) {
                            for (Iterator<Marker> iterator = list_marker_store.iterator(); iterator.hasNext(); ) {
                                Marker item_marker = iterator.next();
                                String storeInfoBeanId = item_marker.getTitle().split(":")[1];
                                if (!StringUtils.isNullOrEmpty(itemData.storeLocationId) && itemData.storeLocationId.equals(storeInfoBeanId)) {
                                    item_marker.remove();
                                    iterator.remove();
                                }
                            }
                            // The counter is raised before the store marker is re-added, because
                            // addStoreMarker reads the zIndex field.
                            zIndex += 1.0f;
                            StoreInfoBean store = null;
                            for (int i = 0; i < list_store.size(); i++) {
                                if (!StringUtils.isNullOrEmpty(itemData.storeLocationId) && itemData.storeLocationId.equals(list_store.get(i).id)) {
                                    store = list_store.get(i);
                                }
                            }
                            if (store != null) {
                                addStoreMarker(store);
                            }
                        }
                    }
                }
                // Recorded after handling, so the next selection is acted on.
                position_select = position;
            }
        });
        // The check toggle follows the same rules as the marker click: planned packages return
        // early, unchecking removes the code, and checking respects the maximum.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            PackageInfoBean bean = list_package.get(position);
            if (view.getId() == R.id.ll_check) {
                if (bean.isExistRiderRoutePlanList == 1) {
                    DToastX.showX(LocationMapActivity.this, "请前往路线规划页面删除任务");
                    return;
                }
                if (bean.isChecked) {
                    bean.isChecked = false;
                    setNum(2);
                    for (Iterator<String> iterator = list_ids.iterator(); iterator.hasNext(); ) {
                        String item = iterator.next();
                        if (item.equals(bean.waybillCode)) {
                            iterator.remove();
                        }
                    }
                } else {
                    if (routePlanCount < routePlanMaxCount) {
                        bean.isChecked = true;
                        setNum(1);
                        list_ids.add(bean.waybillCode);
                    } else {
                        DToastX.showX(LocationMapActivity.this, "已达最大数量");
                    }
                }
                adapter.notifyDataSetChanged();

                // The marker is redrawn only where getPackageList drew an order marker: tab 1, or
                // delivering packages on tab 2.
                if (queryType == 1 || (queryType == 2 && bean.type == 1)) {
                    for (Iterator<Marker> iterator = list_marker_order.iterator(); iterator.hasNext(); ) {
                        Marker item_marker = iterator.next();
                        String waybillCodeId = item_marker.getTitle().split(":")[1];
                        if (bean.waybillCode.equals(waybillCodeId)) {
                            item_marker.remove();
                            iterator.remove();
                        }
                    }
                    zIndex += 1.0f;
                    addOrderMarker(bean, zIndex);
                }
            } else if (view.getId() == R.id.ll_daohang) {
                // A package whose referer equals "tdt" (any case) gets a dialog. "仍然导航" navigates
                // anyway; "查看定位" opens SelectLocationActivity with the package's collect address
                // fields so the position can be checked.
                if ("tdt".equalsIgnoreCase(bean.referer)) {
                    DialogUtils.showDialog(LocationMapActivity.this, "", "本单经检测存在定位偏移，\n请查看定位后再导航",
                            "仍然导航", "查看定位", () -> {
                                MyLocationManager.getInstance().daohang(LocationMapActivity.this, bean.collectAddress, bean.collectLatitude, bean.collectLongitude);
                            }, () -> {
                                PlanListBean planBean = new PlanListBean();
                                if (bean != null) {
                                    planBean.waybillCode = bean.waybillCode;
                                    planBean.collectLatitude = bean.collectLatitude;
                                    planBean.collectLongitude = bean.collectLongitude;
                                    planBean.pickUpCode = bean.pickUpCode;
                                    planBean.collectProvinceCodeName = bean.collectProvinceCodeName;
                                    planBean.collectCityCodeName = bean.collectCityCodeName;
                                    planBean.collectDistrictCodeName = bean.collectDistrictCodeName;
                                    planBean.collectAddress = bean.collectAddress;
                                }

                                SelectLocationActivity.start(LocationMapActivity.this, planBean);
                            });
                } else {
                    // Other packages navigate straight to the collect address and coordinates.
                    MyLocationManager.getInstance().daohang(LocationMapActivity.this, bean.collectAddress, bean.collectLatitude, bean.collectLongitude);
                }
            }
        });
        // Opens the taskDetail page in RNActivity with {"waybillCode":<code>} as its parameter.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            PackageInfoBean bean = list_package.get(position);
            Map<String, Object> param = new HashMap<>();
            param.put("waybillCode", bean.waybillCode);
            RNActivity.start(LocationMapActivity.this, "/pages/taskDetail/taskDetail", new JSONObject(param).toString());
        });
    }

    /**
     * 获取所有门店列表
     */
    private void getStoreList() {
        // The class name is the PerfMonitor key for the request, response and render events of
        // this load.
        String name = getLocalClassName();
        MyUtils.showLogD("---------name:" + name);
        PerfMonitor.getInstance().onRequest(name, "getStoreList");
        LoginEntity loginEntity = LoginManager.getInstance().getEntity();
        HttpUtils.getInstance().getStoreList(loginEntity.riderId, new DefaultTokenObserver<DefaultResponse<List<StoreInfoBean>>>() {

            @Override
            public void onRequestSuccess(DefaultResponse<List<StoreInfoBean>> result) {
                PerfMonitor.getInstance().onResponse(name, "getStoreList");
                // The list is cleared even when data is null, leaving no stores.
                list_store.clear();
                if (result.getData() != null) {
                    list_store.addAll(result.getData());
                    Log.e("----------storeList: ", "" + result.getData().size());
                }
                // With two or more stores, the header reads "全部门店" and the picker arrow shows.
                // With one store, the locate button shows and the header shows that store's name;
                // with none, only the button state changes.
                if (list_store.size() > 1) {
                    viewDataBinding.tvStoreName.setText("全部门店");
                    viewDataBinding.imgvStoreDingwei.setVisibility(View.GONE);
                    viewDataBinding.imgvArrow.setVisibility(View.VISIBLE);
                } else {
                    viewDataBinding.imgvStoreDingwei.setVisibility(View.VISIBLE);
                    viewDataBinding.imgvArrow.setVisibility(View.GONE);

                    if (list_store.size() > 0) {
                        viewDataBinding.tvStoreName.setText(list_store.get(0).name);
                    }
                }
                // Markers are added on top of any existing ones; this load runs once, on the first
                // fix.
                for (int i = 0; i < list_store.size(); i++) {
                    addStoreMarker(list_store.get(i));
                }
                PerfMonitor.getInstance().onRender(LocationMapActivity.this, name);
            }

            @Override
            public void onRequestFail(String key, String msg, DefaultResponse<List<StoreInfoBean>> result) {

            }

            @Override
            public void onRequestError(String key, Throwable e) {

            }
        });
    }

    /**
     * Set by onEvent and cleared when a package load succeeds; onResume reloads while it is true.
     */
    private boolean isNeedRefresh = false;

    /**
     * Last position the gallery reported; -1 right after a reload starts.
     */
    int position_select = 0;

    /**
     * 获取包裹列表
     */
    private void getPackageList() {
        // The reset makes the next gallery selection only record its position.
        position_select = -1;

        LoginEntity loginEntity = LoginManager.getInstance().getEntity();
        Map<String, Object> params = new HashMap<>();
        params.put("riderId", loginEntity.riderId);
        params.put("mobile", loginEntity.mobile);
        // The rider's position is sent only once a fix exists; before that the request has no
        // longitudeRider or latitudeRider.
        if (currentLatLng != null) {
            params.put("longitudeRider", currentLatLng.longitude);
            params.put("latitudeRider", currentLatLng.latitude);
        }
        params.put("queryType", queryType);


        // storeLocationId narrows the results to one store only when a filter with a non-blank id
        // is set.
        if (storeInfoBean != null && !StringUtils.isNullString(storeInfoBean.id)) {
            params.put("storeLocationId", storeInfoBean.id);
        }
        HttpUtils.getInstance().getPackageList(params, new DefaultTokenObserver<DefaultResponse<QueryPackageBean>>() {

            @Override
            public void onRequestSuccess(DefaultResponse<QueryPackageBean> result) {
                isNeedRefresh = false;
                // Delivering items are tagged type 1 and added first, then waiting-pickup items
                // tagged type 0. So 2 delivering and 3 waiting give indices 0-1 of type 1 and 2-4
                // of type 0.
                list_package.clear();
                if (result.getData() != null) {
                    if (result.getData().deliveringPackageVoList != null) {
                        for (int i = 0; i < result.getData().deliveringPackageVoList.size(); i++) {
                            result.getData().deliveringPackageVoList.get(i).type = 1;
                            list_package.add(result.getData().deliveringPackageVoList.get(i));
                        }
                    }
                    if (result.getData().waitPickPackageVoList != null) {
                        for (int i = 0; i < result.getData().waitPickPackageVoList.size(); i++) {
                            result.getData().waitPickPackageVoList.get(i).type = 0;
                            list_package.add(result.getData().waitPickPackageVoList.get(i));
                        }
                    }
                }

                // Restores check marks from list_ids. Codes whose package is not in this response
                // stay in list_ids.
                for (int i = 0; i < list_package.size(); i++) {
                    if (list_ids.contains(list_package.get(i).waybillCode)) {
                        list_package.get(i).isChecked = true;
                    }
                }

                mAdapter.notifyDataSetChanged();

                // Every order marker is cleared and recreated at zIndex 0. Tab 2 draws only
                // delivering packages; their pickup points appear as store markers instead.
                for (Iterator<Marker> iterator = list_marker_order.iterator(); iterator.hasNext(); ) {
                    Marker item_marker = iterator.next();
                    item_marker.remove();
                    iterator.remove();
                }
                for (int i = 0; i < list_package.size(); i++) {
                    if (queryType == 1) {
                        addOrderMarker(list_package.get(i), 0f);
                    } else if (queryType == 2 && list_package.get(i).type == 1) {
                        addOrderMarker(list_package.get(i), 0f);
                    }
                }

                // The camera bounds cover the rider, every store marker and every order marker now
                // on the map.
                List<LatLng> latLngs = new ArrayList<>();
                if (currentLatLng != null) latLngs.add(currentLatLng);
                for (int i = 0; i < list_marker_store.size(); i++) {
                    latLngs.add(new LatLng(list_marker_store.get(i).getPosition().latitude, list_marker_store.get(i).getPosition().longitude));
                }
                for (int i = 0; i < list_marker_order.size(); i++) {
                    latLngs.add(new LatLng(list_marker_order.get(i).getPosition().latitude, list_marker_order.get(i).getPosition().longitude));
                }
                zoomToSpanWithCenter(latLngs);

                // An empty result shows a dialog. The text names the current store when a filter
                // is set, and otherwise reports that all orders are done.
                if (list_package.size() == 0) {
                    String showMsg = !(storeInfoBean == null || StringUtils.isNullString(storeInfoBean.id)) ? "当前门店订单已完成！请查看其他门店订单" : "所有订单都完成啦！";
                    DialogUtils.showDialog(LocationMapActivity.this, "", showMsg,
                            "", "我知道了", null, null);
                }
            }

            // On failure nothing changes, so isNeedRefresh keeps its value and the next onResume
            // tries again.
            @Override
            public void onRequestFail(String key, String msg, DefaultResponse<QueryPackageBean> result) {

            }

            @Override
            public void onRequestError(String key, Throwable e) {

            }
        });
    }

    /**
     * 查询骑手当前的路线规划任务数量
     */
    private void getRiderRoutePlanCount() {
        // Seeds routePlanCount and routePlanMaxCount from the server, replacing any local count.
        LoginEntity loginEntity = LoginManager.getInstance().getEntity();
        Map<String, Object> params = new HashMap<>();
        params.put("riderId", loginEntity.riderId);

        HttpUtils.getInstance().getRiderRoutePlanCount(params, new DefaultTokenObserver<DefaultResponse<PlanCountBean>>() {

            @Override
            public void onRequestSuccess(DefaultResponse<PlanCountBean> result) {
                if (result.getData() != null) {
                    routePlanCount = result.getData().routePlanCount;
                    routePlanMaxCount = result.getData().routePlanMaxCount;
                }
                // setNum(0) redraws the badge without changing the count, even when the response
                // had no data.
                setNum(0);
            }

            @Override
            public void onRequestFail(String key, String msg, DefaultResponse<PlanCountBean> result) {

            }

            @Override
            public void onRequestError(String key, Throwable e) {

            }
        });
    }

    /**
     * 批量添加到路线规划任务
     */
    private void addToPlan() {
        // Collects only packages that are checked and not yet planned, taken from the current
        // list_package. If none qualify, RoutePlanActivity opens without a request.
        LoginEntity loginEntity = LoginManager.getInstance().getEntity();
        Map<String, Object> params = new HashMap<>();
        params.put("riderId", loginEntity.riderId);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < list_package.size(); i++) {
            if (list_package.get(i).isExistRiderRoutePlanList == 0 && list_package.get(i).isChecked) {
                list.add(list_package.get(i).waybillCode);
            }
        }
        if (list.size() > 0) {
            params.put("waybillCodes", list);
            HttpUtils.getInstance().batchAddToRoutePlan(params, new DefaultTokenObserver<DefaultResponse>() {

                @Override
                public void onRequestSuccess(DefaultResponse result) {
                    // After success, the selection is cleared and an event with an empty
                    // waybillCodes list is posted, so listeners drop their selection too.
                    list_ids.clear();
                    Map<String, Object> params = new HashMap<>();
                    params.put("waybillCodes", list_ids);
                    String json = JSONObject.toJSONString(params);
                    RoutePlanActivity.start(LocationMapActivity.this);
                    EventBus.getDefault().post(MessageValueEvenbus.getInstance("update_task_list", "5", json));
                }

                @Override
                public void onRequestFail(String key, String msg, DefaultResponse result) {
                    // A failure shows the server message, an error shows its key, and the
                    // selection is left as it was.
                    DToastX.showX(LocationMapActivity.this, msg);
                }

                @Override
                public void onRequestError(String key, Throwable e) {
                    DToastX.showX(LocationMapActivity.this, key);
                }
            });
        } else {
            RoutePlanActivity.start(LocationMapActivity.this);
        }
    }

    /**
     * "remove" and "refresh_package" only set a flag; the reload happens in the next onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageValueEvenbus event) {
        if (TextUtils.equals("remove", event.message) || TextUtils.equals("refresh_package", event.message)) {
            String json = event.value;
            isNeedRefresh = true;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Each time the window gains focus, launch end is reported to LTManager.
            LTManager.getInstance().onLaunchEnd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewDataBinding.mapView.onResume();
        // When flagged, both the count and the packages are reloaded; the flag clears when the
        // package load succeeds.
        if (isNeedRefresh) {
            getRiderRoutePlanCount();
            getPackageList();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewDataBinding.mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewDataBinding.mapView.onDestroy();
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationChangedListener = onLocationChangedListener;
        int error = mLocationManager.requestLocationUpdates(locationRequest, this, Looper.myLooper());
        switch (error) {
            case 1: {
                Toast.makeText(this, "设备缺少使用腾讯定位服务需要的基本条件", Toast.LENGTH_SHORT).show();
                break;
            }
            case 2: {
                Toast.makeText(this, "manifest 中配置的 key 不正确", Toast.LENGTH_SHORT).show();
                break;
            }
            case 3: {
                Toast.makeText(this, "自动加载libtencentloc.so失败", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    @Override
    public void deactivate() {
        // Stops updates and drops the manager, request and listener references.
        mLocationManager.removeUpdates(this);
        mLocationManager = null;
        locationRequest = null;
        locationChangedListener = null;
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {
        Log.v("State changed", s + "===" + s1);
    }
}
