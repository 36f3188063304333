/*
 * Shows a rider's route-plan screen: a Tencent map with the rider's position, one marker per order
 * and a green line through them, above a draggable panel that lists the same orders. onCreate sets
 * up the panel, map and click handlers, then fetches the rider's saved strategy flag. The first
 * good location fix calls getPlanList, which rebuilds list_plan, the markers and the line
 * together. Picking a strategy posts a planning request, and a Timer then polls the task every
 * three seconds until it finishes and the list is reloaded. Deletes and drag reorders are sent to
 * the server, and each success reloads the list.
 */
package com.fenlaza.main.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.weltetia.sdk.perfmonitor.PerfMonitor;
import com.weltetia.sdk.perfmonitor.launch.LTManager;
import com.fenlaza.base.activity.MvvmBaseActivity;
import com.fenlaza.base.model.MessageValueEvenbus;
import com.fenlaza.base.viewmodel.IMvvmBaseViewModel;
import com.fenlaza.common.adapter.ScreenAutoAdapter;
import com.fenlaza.common.utils.StringUtils;
import com.fenlaza.main.R;
import com.fenlaza.main.bean.LoginEntity;
import com.fenlaza.main.bean.PlanFlag;
import com.fenlaza.main.bean.PlanListBean;
import com.fenlaza.main.bean.RoutePlanningBean;
import com.fenlaza.main.databinding.ActivityRoutePlanBinding;
import com.fenlaza.main.ui.adapters.RoutePlanListAdapter;
import com.fenlaza.main.utils.DToastX;
import com.fenlaza.main.utils.DialogUtils;
import com.fenlaza.main.utils.MmkvHelper;
import com.fenlaza.main.utils.TrackUtils;
import com.fenlaza.main.views.DragUpDownLinearLayout;
import com.fenlaza.main.views.touchhelper.SimpleItemTouchHelperCallback;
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
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.zhouyou.http.network.response.DefaultResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * The map calls activate and deactivate because this activity is its LocationSource, and fixes
 * arrive through TencentLocationListener. getViewModel returns null, so all requests are made here
 * through HttpUtils.
 */
public class RoutePlanActivity extends MvvmBaseActivity<ActivityRoutePlanBinding,IMvvmBaseViewModel> implements LocationSource, TencentLocationListener {

    /**
     * Holds the last successful fix. It stays null until the first fix arrives, and the request
     * builders leave out the rider coordinates while it is null.
     */
    private LatLng currentLatLng;
    private TencentMap tencentMap;
    private RoutePlanListAdapter mAdapter;
    /**
     * activate sets this listener and deactivate clears it. onLocationChanged forwards fixes to
     * the map only while it is non-null.
     */
    private OnLocationChangedListener locationChangedListener;
    private TencentLocationManager mLocationManager;
    private TencentLocationRequest locationRequest;
    private MyLocationStyle locationStyle;
    /**
     * Drag-to-reorder helper. It is attached to recy outside edit mode and detached while editing.
     */
    ItemTouchHelper itemTouchHelper;
    /**
     * Markers now on the map, one per entry of list_plan. getPlanList removes every one of them
     * before drawing again.
     */
    private List<Marker> list_marker = new ArrayList<>();
    /**
     * The same list object is handed to mAdapter, so it is always cleared and refilled in place,
     * never replaced.
     */
    private List<PlanListBean> list_plan = new ArrayList<>();
    RecyclerView recy;
    TextView tv_edit,tv_type_distance,tv_type_time;
    ImageView imgv_type_distance,imgv_type_time;
    RelativeLayout rela_type_distance, rela_type_time;
    View view_holder;
    PolylineOptions polylineOptions;
    Polyline polyline;
    /**
     * Copied onto each PlanListBean.isEdit, which the adapter reads to show the edit controls.
     */
    public boolean isEditStatus;
    /**
     * Timer and task for polling a running planning job. initData builds a fresh pair, and
     * routePlanning schedules the task.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Poll period in milliseconds: 3 * 1000 = 3000.
     */
    private long interval = 3 * 1000;
    /**
     * Latest task returned by routePlanning. The poll task reads its taskStatus and taskId.
     */
    private RoutePlanningBean planningBean;
    /**
     * Progress dialog shown while planning runs. It is dismissed when polling sees the task
     * finish.
     */
    DialogUtils.CustomDialog mTaskDialog;

    //方案标记，0-未选择，1-配送时效优先，2-路程最短
    public int planFlag;

    /**
     * 启动路线规划页面
     */
    public static void start(Context context) {
        // No extras are passed, because the screen loads everything for the logged-in rider.
        Intent intent = new Intent(context, RoutePlanActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_route_plan;
    }

    @Override
    protected int getBindingVariable() {
        return 0;
    }

    @Override
    protected IMvvmBaseViewModel getViewModel() {
        // No view model is used; the binding serves only for direct view access.
        return null;
    }

    @Override
    protected void onRetryBtnClick() {

    }

    @Override
    protected void onStart() {
        // Every lifecycle callback must be forwarded to the map view. onResume, onPause and
        // onDestroy do the same.
        super.onStart();
        ((ActivityRoutePlanBinding) viewDataBinding).mapView.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenAutoAdapter.match(this,375.0f);
        ImmersionBar.with(this).statusBarColor(R.color.main_base_color_white).fitsSystemWindows(true).autoDarkModeEnable(true).init();

        //性能检测
        LTManager.getInstance().onFuncTimeStart("RoutePlanActivity.onCreate", "init");

        // isFirstComein stays true until the first onPause, so the first onResume skips its
        // reload. isNoTipsAgain restores the opt-out saved when the bottom tip was closed.
        isFirstComein = true;
        isNoTipsAgain = MmkvHelper.getInstance().getMmkv().decodeBool("isNoTipsAgain",false);
        // setListLayout must run before initListener, because the listeners use recy, tv_edit, the
        // strategy buttons and mAdapter, which setListLayout creates.
        initData();
        setListLayout();
        initMap();
        initListener();
        getRiderRoutePlanFlag();

        //埋点
        TrackUtils.trackViewJD(this,"路线规划");

        //性能检测
        LTManager.getInstance().onTimeEnd("RoutePlanActivity.onCreate", "init");
    }

    /**
     * Restyles the two strategy buttons from planFlag. With 2 the shortest-distance button is red
     * with a white refresh icon; with 1 the time-priority button is. Any other value leaves both
     * grey. A resource id of 0 clears the background.
     */
    public void setSwitchButton() {
        if (planFlag==2){
            rela_type_distance.setBackgroundResource(R.mipmap.bg_bt_red_98);
            tv_type_distance.setTextColor(getResources().getColor(R.color.white));
            imgv_type_distance.setImageResource(R.mipmap.icon_refresh_white);

            rela_type_time.setBackgroundResource(0);
            tv_type_time.setTextColor(getResources().getColor(R.color.main_color_646a73));
            imgv_type_time.setImageResource(R.mipmap.icon_clock_gray);

        }else if (planFlag==1){
            rela_type_distance.setBackgroundResource(0);
            tv_type_distance.setTextColor(getResources().getColor(R.color.main_color_646a73));
            imgv_type_distance.setImageResource(R.mipmap.icon_line_gray);

            rela_type_time.setBackgroundResource(R.mipmap.bg_bt_red_98);
            tv_type_time.setTextColor(getResources().getColor(R.color.white));
            imgv_type_time.setImageResource(R.mipmap.icon_refresh_white);

        }else {
            rela_type_distance.setBackgroundResource(0);
            tv_type_distance.setTextColor(getResources().getColor(R.color.main_color_646a73));
            imgv_type_distance.setImageResource(R.mipmap.icon_line_gray);

            rela_type_time.setBackgroundResource(0);
            tv_type_time.setTextColor(getResources().getColor(R.color.main_color_646a73));
            imgv_type_time.setImageResource(R.mipmap.icon_clock_gray);
        }
    }

    /**
     * Builds a new Timer and TimerTask on each call. Java cannot schedule a cancelled Timer again,
     * and a TimerTask can be scheduled only once, so routePlanning calls this before every
     * schedule.
     */
    private void initData(){
        timer = new Timer();
        task = new TimerTask(){
            // Runs on the Timer's own thread every interval. taskStatus 2 reloads with isAuto true
            // and stops polling. Status 0 or 1 calls getPlanTask when a taskId is present. Any
            // other status does nothing until the next tick.
            public void run() {
                if (planningBean.taskStatus==2){
                    getPlanList(true, true);
                    timer.cancel();
                    mTaskDialog.dismiss();
                }else if (planningBean.taskStatus==0 || planningBean.taskStatus==1){
                    if (!StringUtils.isNullString(planningBean.taskId)){
                        getPlanTask(planningBean.taskId);

                    }
                }
            }
        };

    }
    private void initListener() {
        ((ActivityRoutePlanBinding) viewDataBinding).rlyBarBack.setOnClickListener(view->{
            onBackPressed();
        });
        ((ActivityRoutePlanBinding) viewDataBinding).imgvCheck.setOnClickListener(view->{
            // Only the in-memory flag and the icon change here; the value is written to storage
            // when the bottom tip is closed.
            isNoTipsAgain = !isNoTipsAgain;
            ((ActivityRoutePlanBinding) viewDataBinding).imgvCheck.setImageResource(isNoTipsAgain?R.mipmap.icon_check_yes:R.mipmap.icon_check_un);
        });
        ((ActivityRoutePlanBinding) viewDataBinding).ivCloseMethod.setOnClickListener(view->{
            ((ActivityRoutePlanBinding) viewDataBinding).relaTipsBottom.setVisibility(View.GONE);
            // Once saved as true, later visits hide the bottom tip, and getPlanList skips the
            // strategy tips after planning.
            MmkvHelper.getInstance().getMmkv().encode("isNoTipsAgain", isNoTipsAgain);
        });
        ((ActivityRoutePlanBinding) viewDataBinding).ivCloseLucheng.setOnClickListener(view->{
            ((ActivityRoutePlanBinding) viewDataBinding).relaTipsFengxian.setVisibility(View.GONE);
        });
        ((ActivityRoutePlanBinding) viewDataBinding).ivCloseShixiao.setOnClickListener(view->{
            ((ActivityRoutePlanBinding) viewDataBinding).relaTipsShixiao.setVisibility(View.GONE);
        });
        // Toggles edit mode: every row is flagged, the drag helper is detached
        // (attachToRecyclerView(null)) while editing and reattached afterwards, and the label
        // switches between done and edit.
        tv_edit.setOnClickListener(view->{
            isEditStatus = !isEditStatus;
            for (int i = 0; i < list_plan.size(); i++) {
                list_plan.get(i).isEdit = isEditStatus;
            }
            itemTouchHelper.attachToRecyclerView(isEditStatus?null:recy);
            mAdapter.notifyDataSetChanged();
            tv_edit.setText(isEditStatus?"完成":"编辑");
        });
        rela_type_distance.setOnClickListener(view->{
            // Planning needs at least two orders. With zero or one, a toast asks the rider to
            // select two or more, and no dialog opens.
            if (list_plan.size()<2){
                DToastX.showX(this,"选择2单及以上再进行规划");
                return;
            }
            // Warns that shortest-distance will change the order. The first button continues, so
            // planFlag becomes 2 only after confirming.
            DialogUtils.showDialog(this, "",
                    "选择\"路程最短\"会更改当前排序",
                    "仍然排序", "再想想",
                    () -> {//仍然排序
                        planFlag = 2;
                        setSwitchButton();
                        routePlanning();
                    },
                    () -> {//再想想

                    });

        });
        rela_type_time.setOnClickListener(view->{
            if (list_plan.size()<2){
                DToastX.showX(this,"选择2单及以上再进行规划");
                return;
            }
            // The buttons are in the opposite order from the distance dialog: the second callback
            // is the one that confirms and sets planFlag to 1.
            DialogUtils.showDialog(this, "",
                    "选择\"时效优先\"会更改当前排序",
                    "放弃", "仍然排序",
                    () -> {//放弃

                    },
                    () -> {//仍然排序
                        planFlag = 1;
                        setSwitchButton();
                        routePlanning();
                    });

        });
        ((ActivityRoutePlanBinding) viewDataBinding).relaSmallTask.setOnClickListener(view->{
            // The minimised task bar brings back the progress dialog and hides itself.
            showTaskDialog();
            ((ActivityRoutePlanBinding) viewDataBinding).relaSmallTask.setVisibility(View.GONE);
        });
        ((ActivityRoutePlanBinding) viewDataBinding).tvStopTask.setOnClickListener(view->{
            // Stops the task from the minimised bar by asking the server to cancel it, then hides
            // the bar.
            cancelPlanTask();
            ((ActivityRoutePlanBinding) viewDataBinding).relaSmallTask.setVisibility(View.GONE);
        });
    }

    private void setListLayout() {
        ((ActivityRoutePlanBinding) viewDataBinding).dragDown.setInterceptCallBack(new DragUpDownLinearLayout.RequestInterceptCallBack() {
            @Override
            public boolean canIntercept(boolean isIntercept) {
                return false;
            }
        });
        ((ActivityRoutePlanBinding) viewDataBinding).dragDown.setTopHeight(600);//设置头部可拖动的高度 最大可拖动高度
        // Posted to the main looper, so the panel is positioned and made visible only after
        // onCreate has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                ((ActivityRoutePlanBinding) viewDataBinding).dragDown.setLocation(2);

                ((ActivityRoutePlanBinding) viewDataBinding).dragDown.setVisibility(View.VISIBLE);

            }
        });

        // The panel content is inflated on its own and passed to dragDown.addMyView, so its views
        // are looked up here instead of through the binding.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_route_plan_drag_view,null);
        recy = view.findViewById(R.id.recy);
        tv_edit = view.findViewById(R.id.tv_edit);
        rela_type_distance = view.findViewById(R.id.rela_type_distance);
        tv_type_distance = view.findViewById(R.id.tv_type_distance);
        imgv_type_distance = view.findViewById(R.id.imgv_type_distance);
        rela_type_time = view.findViewById(R.id.rela_type_time);
        tv_type_time = view.findViewById(R.id.tv_type_time);
        imgv_type_time = view.findViewById(R.id.imgv_type_time);
        view_holder = view.findViewById(R.id.view_holder);

        recy.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RoutePlanListAdapter(this,list_plan);
        recy.setAdapter(mAdapter);


        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(mAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        // isEditStatus is still false at this point, so drag reordering starts attached.
        itemTouchHelper.attachToRecyclerView(isEditStatus?null:recy);
        ((ActivityRoutePlanBinding) viewDataBinding).dragDown.addMyView(view);

        // Tapping a row opens the task-detail page, passing the row's waybillCode as JSON.
        mAdapter.setOnItemClickListener(position -> {

            Map<String, Object> params = new HashMap<>();
            params.put("waybillCode", list_plan.get(position).waybillCode);
            RNActivity.start(RoutePlanActivity.this, "/pages/taskDetail/taskDetail", new JSONObject(params).toString());
        });
        mAdapter.setOnItemChildClickListener((id, position) -> {
            if (id==R.id.imgv_del){
                // The span runs from the '#' up to just before the word for order, so only the
                // pick-up code turns red. With code 12, the span covers "#12".
                String str = "您确定要将#"+list_plan.get(position).pickUpCode+"订单从配送排序中删除吗";
                SpannableString span = new SpannableString(str);
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#f34251")), str.indexOf("#"),
                        str.indexOf("订单"), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                DialogUtils.showDialog(this, "", span,
                        "确定删除", "再想想",
                        () -> {//确定删除
                            removeRoutePlan(position);
                        },
                        () -> {//取消

                        });
            }else if (id == R.id.ll_daohang){
                PlanListBean bean = list_plan.get(position);

                // When referer equals "tdt" (case ignored), a dialog first warns of a location
                // offset. The rider can then navigate anyway or open SelectLocationActivity to
                // check the point.
                if ("tdt".equalsIgnoreCase(bean.referer)) {
                    String des = "本单经检测存在定位偏移，\n请查看定位后再导航";
                    DialogUtils.showDialog(this, "",
                            des,
                            "仍然导航", "查看定位",
                            () -> {//仍然导航
                                MyLocationManager.getInstance().daohang(this,bean.collectAddress,bean.collectLatitude,bean.collectLongitude);
                            },
                            () -> {//查看定位
                                SelectLocationActivity.start(this,bean);

                            });
                } else {
                    MyLocationManager.getInstance().daohang(this,bean.collectAddress,bean.collectLatitude,bean.collectLongitude);
                }
            }else if (id == R.id.imgv_up){
                // Up and down swap a row with its neighbour. The first row ignores up and the last
                // row ignores down. Only list_plan and the adapter change here; nothing is sent to
                // the server.
                if (position>0){
                    Collections.swap(list_plan,position-1,position);
                }

                mAdapter.notifyDataSetChanged();
            }else if (id == R.id.imgv_down){
                if (position<list_plan.size()-1){
                    Collections.swap(list_plan,position,position+1);
                }

                mAdapter.notifyDataSetChanged();
            }
        });
        // When a drag ends, the whole current order is sent to the server.
        mAdapter.setOnMoveFinishListener(new RoutePlanListAdapter.onMoveFinishListener() {
            @Override
            public void onItemMove(int fromPosition, int toPosition) {
                batchUpdateSeqIndexByIds();
            }
        });
    }

    /**
     * 初始化map
     */
    private void initMap() {
        tencentMap = ((ActivityRoutePlanBinding) viewDataBinding).mapView.getMap();
        mLocationManager = TencentLocationManager.getInstance(this);
        locationRequest = TencentLocationRequest.create();
        // Interval between fixes: 10000 ms.
        locationRequest.setInterval(10000);//定位间隔10秒
        locationRequest.setRequestLevel(3);
        locationRequest.setAllowGPS(true);//允许使用 GPS
        locationRequest.setAllowDirection(true);//设置是否需要返回设备方向
        locationRequest.setIndoorLocationMode(true);//设置是否允许室内定位
        locationRequest.setLocMode(10);
        // Registering as location source makes the map call activate, and activate starts the
        // location updates.
        tencentMap.setLocationSource(this);//设置定位资源
        tencentMap.setMyLocationEnabled(true);//是否显示定位图标
        // setLocMarkerStyle builds locationStyle and already applies it; the next line applies the
        // same style again.
        setLocMarkerStyle();//设置定位小蓝点
        tencentMap.setMyLocationStyle(locationStyle);//设置定位样式
    }


    /**
     * 设置定位样式（GPS图标的样式）
     */
    private void setLocMarkerStyle() {
        // The fully transparent fill and stroke (#00000000) hide the accuracy circle, so only the
        // icon shows.
        locationStyle = new MyLocationStyle();
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_point_circle_bg));
        locationStyle.icon(bitmapDescriptor);// 设置小蓝点的图标
        locationStyle.fillColor(Color.parseColor("#00000000"));// 设置圆形的填充颜色
        locationStyle.strokeColor(Color.parseColor("#00000000"));// 设置圆形的边框颜色
        locationStyle.myLocationType(1);
        tencentMap.setMyLocationStyle(locationStyle);
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // The else branch covers both a failed fix and a good fix that arrives after deactivate
        // has cleared the listener. In both cases a toast shows the reason.
        if (error == TencentLocation.ERROR_OK && locationChangedListener != null) {
            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // The map listener takes an android.location.Location, so the Tencent fix is
            // converted. Only the provider, latitude, longitude and accuracy are copied.
            Location androidLocation = new Location(location.getProvider());
            androidLocation.setLatitude(location.getLatitude());
            androidLocation.setLongitude(location.getLongitude());
            androidLocation.setAccuracy(location.getAccuracy());
            locationChangedListener.onLocationChanged(androidLocation);
            // isFirst makes only the first good fix load the list, with a camera fit. By then
            // currentLatLng is set, so the line can start at the rider.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFirst){
                        getPlanList(true, false);
                        isFirst = false;
                    }
                }
            });
        } else {
            Toast.makeText(this, "定位失败：" + reason, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        // Status changes are only logged.
        Log.v("State changed", name + "===" + desc);
    }

    /**
     * 添加订单Marker
     * @param bean
     */
    private void  addOrderMarker(PlanListBean bean){
        //            1.创建 MarkerOptions 对象
        MarkerOptions markerOptions = new MarkerOptions();
        //            2.创建 BitmapDescriptor  对象，其中包含要显示的marker图标
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(getMarkerView(bean));
        // Anchor (0.5, 1.0) puts the bottom centre of the pin view on the pickup point. The title
        // carries the plan id.
        LatLng latLngMarker = new LatLng(bean.collectLatitude,bean.collectLongitude);
        markerOptions.icon(descriptor).infoWindowEnable(false).draggable(true).anchor(0.5f,1.0f).position(latLngMarker);
        markerOptions.title("计划:"+bean.id);
//            3.创建 Marker 覆盖物，并添加到地图上
        Marker marker = tencentMap.addMarker(markerOptions);
        // Kept so the next reload can remove this marker from the map.
        list_marker.add(marker);
    }

    private View getMarkerView(PlanListBean bean){
        View view = LayoutInflater.from(this).inflate(R.layout.view_map_marker_plan,null);
        RelativeLayout rela_container = view.findViewById(R.id.rela_container);
        ImageView imgv_status = view.findViewById(R.id.imgv_status);
        TextView tv_num = view.findViewById(R.id.tv_num);
        // Orders with planFlag 0 show the waiting pin with no number. Planned orders show
        // seqIndex: blue for status 3 or 4, green for 5. Any other status keeps the layout's
        // default pin and colour.
        if (bean.planFlag==0){
            imgv_status.setImageResource(R.mipmap.icon_marker_wait);
            tv_num.setVisibility(View.GONE);
        }else {
            tv_num.setVisibility(View.VISIBLE);
            if (bean.status==3 || bean.status==4){
                imgv_status.setImageResource(R.mipmap.icon_marker_blue_1);
                tv_num.setTextColor(getResources().getColor(R.color.color_blue_1a6bff));
            }else if (bean.status==5){
                imgv_status.setImageResource(R.mipmap.icon_marker_green_1);
                tv_num.setTextColor(getResources().getColor(R.color.color_green_00c85c));
            }
            tv_num.setText(""+bean.seqIndex);
        }
        return view;
    }

    /**
     * isFirst decides whether the camera is fitted to the new line. isAuto marks a reload after
     * planning, which may show the tip for the chosen strategy.
     */
    private void getPlanList(boolean isFirst, boolean isAuto){
        LoginEntity entity = LoginManager.getInstance().getEntity();
        Map<String, Object> params = new HashMap<>();
        params.put("riderId", entity.riderId);
        List<String> serviceTypes = new ArrayList<>();
        // Requests orders in statuses 3, 4 and 5, the same values getMarkerView colours.
        serviceTypes.add("3");
        serviceTypes.add("4");
        serviceTypes.add("5");
        params.put("statusList", serviceTypes);
        HttpUtils.getInstance().getPlanList(params, new DefaultTokenObserver<DefaultResponse<List<PlanListBean>>>() {
            @Override
            public void onRequestSuccess(DefaultResponse<List<PlanListBean>> response) {
                // Null data leaves the list empty. The map is then cleared and recentred on the
                // rider.
                list_plan.clear();
                if (response.getData()!=null) {
                    list_plan.addAll(response.getData());
                }
                for (int i = 0; i < list_plan.size(); i++) {
                    list_plan.get(i).isEdit = isEditStatus;
                }
                // view_holder is shown only when there are more than five orders.
                view_holder.setVisibility(list_plan.size()>5?View.VISIBLE:View.GONE);
                mAdapter.notifyDataSetChanged();
                //移除之前绘制的路线
                if (polyline!=null) {
                    polyline.remove();
                }
                for (Iterator iterator = list_marker.iterator(); iterator.hasNext(); ) {
                    Marker overlay = (Marker) iterator.next();
                    overlay.remove();
                    iterator.remove();
                }
                latLngs_line.clear();
                if (list_plan.size()>0){
                    if (currentLatLng!=null){
                        // The rider's position, when known, becomes the first point. For example,
                        // the rider plus orders A and B gives a three-point line: rider, A, B in
                        // list order.
                        latLngs_line.add(currentLatLng);
                    }
                    for (int i = 0; i < list_plan.size(); i++) {
                        addOrderMarker(list_plan.get(i));
                        latLngs_line.add(new LatLng(list_plan.get(i).collectLatitude,list_plan.get(i).collectLongitude));
                    }
                    Line(isFirst);
                    // After a planning run, unless the rider has opted out, every tip is hidden
                    // and only the one for the current planFlag is shown. 1 shows the time tip, 2
                    // the distance tip.
                    if (!isNoTipsAgain && isAuto){
                        ((ActivityRoutePlanBinding) viewDataBinding).relaTipsBottom.setVisibility(View.GONE);
                        ((ActivityRoutePlanBinding) viewDataBinding).relaTipsShixiao.setVisibility(View.GONE);
                        ((ActivityRoutePlanBinding) viewDataBinding).relaTipsFengxian.setVisibility(View.GONE);
                        if (planFlag==1){
                            ((ActivityRoutePlanBinding) viewDataBinding).relaTipsShixiao.setVisibility(View.VISIBLE);
                        }else if (planFlag==2){
                            ((ActivityRoutePlanBinding) viewDataBinding).relaTipsFengxian.setVisibility(View.VISIBLE);
                        }

                    }

                }else {
                    // With no orders, the map centres on the rider at zoom 17. move does nothing
                    // while no fix exists.
                    move(currentLatLng);
                }
            }

            @Override
            public void onRequestFail(String code, String msg, DefaultResponse<List<PlanListBean>> mDefaultResponse) {

            }

            @Override
            public void onRequestError(String code, Throwable throwable) {

            }
        });
    }

    /**
     * Points of the route line in drawing order, rebuilt on each reload.
     */
    List<LatLng> latLngs_line = new ArrayList<>();
    /**
     * 绘制线路
     */
    private void Line(boolean isFirst) {
        // Draws latLngs_line as a line of width 10 in green #00D26B.
        polylineOptions = new PolylineOptions().addAll(latLngs_line).width(10).color(Color.parseColor("#00D26B"));
        polyline = tencentMap.addPolyline(polylineOptions);
        if (isFirst){
            zoomToSpanWithCenter(latLngs_line);
        }
    }

    /**
     * 根据坐标点的list批量动态改变地图显示范围。
     *
     * @param markers
     */
    public void zoomToSpanWithCenter(List<LatLng> markers){
        if (markers != null&&markers.size()>0){
            if (tencentMap==null){
                return;
            }
            // The bounds enclose every point, and the camera keeps 100 of padding around them.
            LatLngBounds bounds = new LatLngBounds.Builder().include(markers).build();
            tencentMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        }
    }

    /**
     * 将订单移出配送排序
     * @param position
     */
    private void removeRoutePlan(int position){
        LoginEntity entity = LoginManager.getInstance().getEntity();
        Map<String, Object> params = new HashMap<>();
        params.put("riderId", entity.riderId);
        params.put("planFlag", planFlag);
        // position is read when the delete is confirmed, from the list as it is at that moment.
        params.put("waybillCode", list_plan.get(position).waybillCode);
        HttpUtils.getInstance().removeRoutePlan(params, new DefaultTokenObserver<DefaultResponse>() {
            @Override
            public void onRequestSuccess(DefaultResponse response) {
                if ("200".equals(response.getCode())) {
                    // On code 200, the list is reloaded and a "remove" event carrying the waybill
                    // code is posted through EventBus.
                    getPlanList(true, false);

                    EventBus.getDefault().post(MessageValueEvenbus.getInstance("remove",list_plan.get(position).waybillCode));
                }
            }

            @Override
            public void onRequestFail(String code, String msg, DefaultResponse mDefaultResponse) {

            }

            @Override
            public void onRequestError(String code, Throwable throwable) {

            }
        });
    }

    /**
     * 路线规划
     */
    private void routePlanning(){
        // The progress dialog opens before the request is sent. The rider's coordinates are added
        // only when a fix exists.
        showTaskDialog();
        LoginEntity entity = LoginManager.getInstance().getEntity();
        Map<String, Object> params = new HashMap<>();
        params.put("riderId", entity.riderId);
        if (currentLatLng!=null) {
            params.put("ridelLongitude", currentLatLng.longitude);
            params.put("rideLatitude", currentLatLng.latitude);
        }

        params.put("planFlag", planFlag);
        HttpUtils.getInstance().routePlanning(params, new DefaultTokenObserver<DefaultResponse<RoutePlanningBean>>() {
            @Override
            public void onRequestSuccess(DefaultResponse<RoutePlanningBean> response) {
                if (response!=null && response.getData()!=null) {
                    // A fresh Timer and task are built before scheduling. The first poll runs
                    // after 3000 ms, then one runs every interval (3000 ms).
                    planningBean = response.getData();
                    initData();
                    timer.schedule(task, 3000, interval);
                }
            }

            @Override
            public void onRequestFail(String code, String msg, DefaultResponse<RoutePlanningBean> mDefaultResponse) {

            }

            @Override
            public void onRequestError(String code, Throwable throwable) {

            }
        });
    }

    /**
     * The title names time priority when planFlag is 1 and shortest distance otherwise. Minimise
     * shows the small task bar and leaves polling running. Stop cancels the server task and the
     * Timer.
     */
    private void showTaskDialog(){
        mTaskDialog = DialogUtils.showDialog(this, "",
                (planFlag==1 ?"时效优先":"路程最短")+"排序\n正在计算中……",
                "最小化", "终止",
                () -> {//最小化
                    ((ActivityRoutePlanBinding) viewDataBinding).relaSmallTask.setVisibility(View.VISIBLE);
                },
                () -> {//终止
                    cancelPlanTask();
                    timer.cancel();
                });
    }
    /**
     * Polls one task with the same rider and strategy fields as routePlanning. A 200 code stops
     * the Timer, closes the dialog and the task bar, and reloads with isAuto true. Any other
     * result leaves the Timer to try again on its next tick.
     */
    private void getPlanTask(String id){
        LoginEntity entity = LoginManager.getInstance().getEntity();
        Map<String, Object> params = new HashMap<>();
        params.put("riderId", entity.riderId);
        if (currentLatLng!=null) {
            params.put("ridelLongitude", currentLatLng.longitude);
            params.put("rideLatitude", currentLatLng.latitude);
        }

        params.put("planFlag", planFlag);
        params.put("taskId", id);
        HttpUtils.getInstance().getPlanTask(params, new DefaultTokenObserver<DefaultResponse>() {
            @Override
            public void onRequestSuccess(DefaultResponse response) {
                if ("200".equals(response.getCode())) {
                    timer.cancel();
                    mTaskDialog.dismiss();
                    ((ActivityRoutePlanBinding) viewDataBinding).relaSmallTask.setVisibility(View.GONE);
                    getPlanList(true, true);
                }
            }

            @Override
            public void onRequestFail(String code, String msg, DefaultResponse mDefaultResponse) {

            }

            @Override
            public void onRequestError(String code, Throwable throwable) {

            }
        });
    }

    /**
     * 根据id批量更新订单的配送顺序
     */
    private void batchUpdateSeqIndexByIds(){
        // Sends one ListBean per row, and seqIndex is the row position plus one, as text. For
        // example, the third row gets "3". planFlag and isArtificialChange are copied from each
        // row.
        Map<String, Object> params = new HashMap<>();
        List<ListBean> list = new ArrayList<>();
        for (int i = 0; i < list_plan.size(); i++) {
            ListBean bean = new ListBean();
            bean.id = list_plan.get(i).id;
            bean.seqIndex = ""+(i+1);
            bean.planFlag = ""+list_plan.get(i).planFlag;
            bean.isArtificialChange = ""+list_plan.get(i).isArtificialChange;
            list.add(bean);
        }
        Gson gsonBuilder = new GsonBuilder().create();
        String des = gsonBuilder.toJson(list);
        List<Object> list1 = (List) JSON.parse(des);
        // The ListBean list itself is what goes into the request parameters.
        params.put("list", list);
        HttpUtils.getInstance().batchUpdateSeqIndexForApp(params, new DefaultTokenObserver<DefaultResponse>() {
            @Override
            public void onRequestSuccess(DefaultResponse response) {
                // Reloads without refitting the camera, so the map view stays where the rider left
                // it.
                getPlanList(false, false);
            }

            @Override
            public void onRequestFail(String code, String msg, DefaultResponse mDefaultResponse) {

            }

            @Override
            public void onRequestError(String code, Throwable throwable) {

            }
        });
    }

    /**
     * 取消路线规划任务
     */
    private void cancelPlanTask(){
        // Every response is ignored, so the screen does not learn whether the cancel succeeded.
        LoginEntity entity = LoginManager.getInstance().getEntity();
        Map<String, Object> params = new HashMap<>();
        params.put("riderId", entity.riderId);
        if (currentLatLng!=null) {
            params.put("ridelLongitude", currentLatLng.longitude);
            params.put("rideLatitude", currentLatLng.latitude);
        }
        params.put("planFlag", planFlag);
        HttpUtils.getInstance().cancelPlanTask(params, new DefaultTokenObserver<DefaultResponse>() {
            @Override
            public void onRequestSuccess(DefaultResponse response) {

            }

            @Override
            public void onRequestFail(String code, String msg, DefaultResponse mDefaultResponse) {

            }

            @Override
            public void onRequestError(String code, Throwable throwable) {

            }
        });
    }
    /**
     * When true, the strategy tips stay hidden. It is loaded in onCreate and saved when the bottom
     * tip is closed.
     */
    private boolean isNoTipsAgain = false;

    /**
     * Set to false on the first onPause, so each later onResume reloads the list.
     */
    private boolean isFirstComein = true;
    /**
     * Cleared once the first good location fix has started the initial load.
     */
    private boolean isFirst = true;

    /**
     * 获取骑手配置的路线规划标记
     */
    private void getRiderRoutePlanFlag() {
        // The PerfMonitor request, response and render calls bracket this request, keyed by the
        // class name.
        String name = getLocalClassName();
        MyUtils.showLogD("---------name:"+name);
        PerfMonitor.getInstance().onRequest(name,"getRiderRoutePlanFlag");
        LoginEntity entity = LoginManager.getInstance().getEntity();
        Map<String, Object> params = new HashMap<>();
        params.put("riderId", entity.riderId);
        HttpUtils.getInstance().getRiderRoutePlanFlag(params, new DefaultTokenObserver<DefaultResponse<PlanFlag>>() {
            @Override
            public void onRequestSuccess(DefaultResponse<PlanFlag> response) {
                PerfMonitor.getInstance().onResponse(name,"getRiderRoutePlanFlag");
                // A stored 0 (nothing chosen) is treated as 1, so a rider with no saved choice
                // starts on time priority.
                planFlag = response.getData().planFlag;
                if (planFlag==0){
                    planFlag = 1;
                }
                // Unless the rider opted out, the bottom tip is shown, naming the active strategy.
                if (!isNoTipsAgain){
                    ((ActivityRoutePlanBinding) viewDataBinding).relaTipsBottom.setVisibility(View.VISIBLE);
                    ((ActivityRoutePlanBinding) viewDataBinding).tvMethodDesc.setText(planFlag==1?"配送时效优先":"配送路程最短");
                }
                setSwitchButton();
                PerfMonitor.getInstance().onRender(RoutePlanActivity.this,name);
            }

            @Override
            public void onRequestFail(String code, String msg, DefaultResponse<PlanFlag> mDefaultResponse) {
                PerfMonitor.getInstance().onResponse(name,"getRiderRoutePlanFlag");
            }

            @Override
            public void onRequestError(String code, Throwable throwable) {
                PerfMonitor.getInstance().onResponse(name,"getRiderRoutePlanFlag");
            }
        });
    }

    /**
     * 移动屏幕到当前定位点
     *
     * @param location
     */
    private void move(LatLng location) {
        // Does nothing without a fix; otherwise it animates to zoom 17.
        if (location == null) return;
        ((ActivityRoutePlanBinding) viewDataBinding).mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(location, 17));
    }
    @Override
    protected void onResume() {
        super.onResume();
        ((ActivityRoutePlanBinding) viewDataBinding).mapView.onResume();
        // Skipped on the first resume, because the first location fix already does the initial
        // load.
        if (!isFirstComein) {
            getPlanList(true, false);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        ((ActivityRoutePlanBinding) viewDataBinding).mapView.onPause();
        // From here on, every return to this screen reloads the list in onResume.
        isFirstComein = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ActivityRoutePlanBinding) viewDataBinding).mapView.onDestroy();
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationChangedListener = onLocationChangedListener;
        // Updates are delivered on the calling thread's looper. Return codes 1, 2 and 3 each show
        // a toast describing the setup problem. 0 and other codes stay silent.
        switch (mLocationManager.requestLocationUpdates(locationRequest, this, Looper.myLooper())) {
            case 0:
                break;
            case 1:
                Toast.makeText(this, "设备缺少使用腾讯定位服务需要的基本条件", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, "manifest 中配置的 key 不正确", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(this, "自动加载libtencentloc.so失败", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void deactivate() {
        // Stops updates and drops the manager, request and listener. Fixes that still arrive then
        // fall to the failure toast.
        mLocationManager.removeUpdates(this);
        mLocationManager = null;
        locationRequest = null;
        locationChangedListener = null;

    }

    @Override
    public void timeReceiver() {

    }

    /**
     * Row sent by batchUpdateSeqIndexByIds. Every field is a String, so numbers travel as text.
     */
    public class ListBean {
        public String id;
        public String seqIndex;
        public String planFlag;
        public String isArtificialChange;
    }

}
