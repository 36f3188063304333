/*
 * Shows a map centred on a plan's collection point with a marker there, plus a list of places
 * matching the collection address inside the collection city, each row offering navigation. start
 * puts the PlanListBean into the intent extras under "bean". onCreate reads it back in initData,
 * fills the labels and builds the list adapter, and then initMap adds the marker, starts the
 * keyword search and moves the camera. Search results arrive asynchronously into list_poi, the
 * list the adapter was built on, so refilling it and notifying the adapter refreshes the rows. The
 * map view's lifecycle follows the activity's start, resume, pause and destroy callbacks.
 */
package com.fenlaza.main.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.fenlaza.base.activity.MvvmBaseActivity;
import com.fenlaza.base.viewmodel.IMvvmBaseViewModel;
import com.fenlaza.common.adapter.ScreenAutoAdapter;
import com.fenlaza.common.utils.StringUtils;
import com.fenlaza.main.R;
import com.fenlaza.main.bean.PlanListBean;
import com.fenlaza.main.databinding.ActivitySelectLocationBinding;
import com.fenlaza.main.ui.adapters.PoiListAdapter;
import com.fenlaza.main.utils.TrackUtils;
import com.fenlaza.restructure.manager.MyLocationManager;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SelectLocationActivity extends MvvmBaseActivity<ActivitySelectLocationBinding, IMvvmBaseViewModel> implements LocationSource {


    /**
     * Taken from the bound map view in initMap, so addOrderMarker and anything else using it must
     * run after initMap.
     */
    private TencentMap aMap;

    private PlanListBean planListBean;

    /**
     * The "bean" key must match the one initData reads, and the bean travels as a Serializable
     * through the Bundle.
     */
    public static void start(Context context, PlanListBean bean) {

        Intent intent = new Intent(context, SelectLocationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        context.startActivity(intent);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_location;
    }

    @Override
    protected int getBindingVariable() {
        return 0;
    }

    @Override
    protected IMvvmBaseViewModel getViewModel() {
        return null;
    }

    @Override
    protected void onRetryBtnClick() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        viewDataBinding.mapView.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenAutoAdapter.match(this, 375.0f);
        ImmersionBar.with(this)
                .statusBarColor(R.color.main_base_color_white)//修改状态栏颜色，默认为colorPrimary
                .fitsSystemWindows(true)
                .autoDarkModeEnable(true).init();
        // initData must come before initMap: initMap reads planListBean, and the search it starts
        // calls mAdapter.notifyDataSetChanged, so the adapter must already exist.
        initData();
        initListener();
        initMap();
        TrackUtils.trackViewJD(this, "选择导航地址");
    }

    private void initData() {

        // The cast yields null when the extras hold no "bean"; in that case the labels keep their
        // layout text and initMap adds no marker and runs no search.
        planListBean = (PlanListBean) getIntent().getExtras().getSerializable("bean");
        if (planListBean != null) {
            viewDataBinding.tvAddress.setText(StringUtils.getString(planListBean.collectAddress));
            // Province, city and district names are joined with no separator between them.
            String address2 = planListBean.collectProvinceCodeName +
                    planListBean.collectCityCodeName +
                    planListBean.collectDistrictCodeName;
            viewDataBinding.tvAddressDetail.setText(StringUtils.getString(address2));
            // The pickup code is shown with a leading '#', so a code "A12" displays as "#A12".
            viewDataBinding.tvSn.setText("#" + StringUtils.getString(planListBean.pickUpCode));
            viewDataBinding.tvCity.setText(StringUtils.getString(planListBean.collectCityCodeName));
        }

        viewDataBinding.recy.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets list_poi itself, so later changes to that list show up once the adapter
        // is notified.
        mAdapter = new PoiListAdapter(this, list_poi);
        viewDataBinding.recy.setAdapter(mAdapter);

        // The navigation button's id must be registered here, or the child click listener below
        // never fires for it.
        mAdapter.addChildClickViewIds(R.id.ll_daohang);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_daohang) {
              // The clicked position indexes list_poi directly, so the list and the adapter rows
              // must stay in step.
              SearchResultObject.SearchResultData bean = list_poi.get(position);
                MyLocationManager.getInstance().daohang(SelectLocationActivity.this, bean.title, bean.latLng.latitude, bean.latLng.longitude);
            }
        });
    }

    private void initListener() {
        viewDataBinding.rlyBarBack.setOnClickListener(view -> onBackPressed());
        // The search screen receives the same plan bean that this screen was opened with.
        viewDataBinding.relaSearch.setOnClickListener(view -> SearchLocationActivity.start(SelectLocationActivity.this, planListBean));

    }

    private void initMap() {
        aMap = viewDataBinding.mapView.getMap();
        // Sets the starting zoom only; move later applies both the centre and the same zoom level
        // 17.
        aMap.animateCamera(CameraUpdateFactory.zoomTo(17));
        if (planListBean != null) {
            addOrderMarker(planListBean);
            // The collection address is the search keyword and the collection city is the region;
            // searchPoi does nothing when the address is empty.
            searchPoi(planListBean.collectAddress, planListBean.collectCityCodeName);
            move(new LatLng(planListBean.collectLatitude, planListBean.collectLongitude));
        }
    }

    protected void searchPoi(String keyword, String city) {
        if (!TextUtils.isEmpty(keyword)) {
            TencentSearch tencentSearch = new TencentSearch(this);
            // autoExtend(false) keeps results inside the named city instead of widening the search
            // when few matches are found.
            SearchParam.Region region = new SearchParam.Region(city).autoExtend(false);
            //创建搜索参数，其中keyword为您需要查询的地点关键字。
            SearchParam searchParam = new SearchParam(keyword, region);
            tencentSearch.search(searchParam, new HttpResponseListener<BaseObject>() {
                @Override
                public void onFailure(int statusCode, String responseString, Throwable throwable) {
                    // The toast shows the raw response text passed to the failure callback.
                    Toast.makeText(getApplicationContext(), responseString, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onSuccess(int statusCode, BaseObject baseObject) {
                    // A null result or null data leaves the current list and rows unchanged.
                    if (null == baseObject) {
                        return;
                    }
                    // The cast assumes that a place search always answers with a
                    // SearchResultObject.
                    SearchResultObject searchResultObject = (SearchResultObject) baseObject;
                    if (searchResultObject.data == null) {
                        return;
                    }
                    // Clearing first makes each successful search replace the earlier results
                    // instead of appending to them.
                    list_poi.clear();

                    for (SearchResultObject.SearchResultData data : searchResultObject.data) {
                        Log.v("SearchDemo", "title:" + data.title + ";" + data.address);
                        list_poi.add(data);
                    }
                    // A full data-set refresh is used because the whole list was replaced.
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Each marker added by addOrderMarker is appended here; nothing in this class removes them.
     */
    private List<Marker> list_marker = new ArrayList<>();
    private List<SearchResultObject.SearchResultData> list_poi = new ArrayList<>();
    private PoiListAdapter mAdapter;

    private void addOrderMarker(PlanListBean orderDetailsBean) {
        MarkerOptions options = new MarkerOptions();
        // The marker icon is a bitmap rendered from the inflated marker layout.
        BitmapDescriptor carIcon = BitmapDescriptorFactory.fromView(getMarkerView(orderDetailsBean));
        LatLng latLng = new LatLng(orderDetailsBean.collectLatitude, orderDetailsBean.collectLongitude);
        options
                .icon(carIcon)
                .infoWindowEnable(false)
                .draggable(true)
                .anchor(0.5f, 1)
                .position(latLng);
        // The title carries the plan id; info windows are disabled above, so it is not shown as a
        // popup.
        options.title("计划:" + orderDetailsBean.id);
        Marker marker = aMap.addMarker(options);
        list_marker.add(marker);
    }

    private View getMarkerView(PlanListBean orderDetailsBean) {
        // Inflated with no parent because the view is only turned into a bitmap and never
        // attached.
        View inflate = LayoutInflater.from(this).inflate(R.layout.view_map_marker_plan, null);
        RelativeLayout rela_container = inflate.findViewById(R.id.rela_container);
        ImageView imgv_status = inflate.findViewById(R.id.imgv_status);
        // Every plan gets the same status icon, whatever its data.
        imgv_status.setImageResource(R.mipmap.icon_marker_shou_green);
        return inflate;
    }

    @Override
    public void timeReceiver() {

    }

    private void move(LatLng location) {
        // A null location leaves the camera where it is.
        if (location == null) {
            return;
        }
        // newLatLngZoom centres and zooms in one animation, re-applying zoom 17 even if the user
        // has zoomed since.
        viewDataBinding.mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(location, 17));
    }

    /**
     * Both LocationSource callbacks are empty, so this class feeds no location updates to the map.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        viewDataBinding.mapView.onResume();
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
}
