/*
 * Shows the address of a pickup plan and searches for matching places with the TencentSearch SDK.
 * start passes a PlanListBean as the serializable "bean" extra. In onCreate, initData reads that
 * bean, fills the header views, puts the collect address in the search box and runs a first search
 * limited to the plan's city. Results go into list_poi, the list shared with PoiListAdapter.
 * Tapping a row's navigation view sends that place's title and coordinates to MyLocationManager.
 * The search button runs the search again with the edited keyword in the same city.
 */
package com.fenlaza.main.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.fenlaza.base.activity.MvvmBaseActivity;
import com.fenlaza.base.viewmodel.IMvvmBaseViewModel;
import com.fenlaza.common.adapter.ScreenAutoAdapter;
import com.fenlaza.common.utils.StringUtils;
import com.fenlaza.main.R;
import com.fenlaza.main.bean.PlanListBean;
import com.fenlaza.main.databinding.ActivitySearchLocationBinding;
import com.fenlaza.main.ui.adapters.PoiListAdapter;
import com.fenlaza.main.utils.DToastX;
import com.fenlaza.main.utils.TrackUtils;
import com.fenlaza.restructure.manager.MyLocationManager;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 搜索定位地址
 */
public class SearchLocationActivity extends MvvmBaseActivity<ActivitySearchLocationBinding, IMvvmBaseViewModel> implements LocationSource {
    private PoiListAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so results are written into it in place and then
     * announced with notifyDataSetChanged. Assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<SearchResultObject.SearchResultData> list_poi = new ArrayList<>();
    /**
     * Set in initData; the search button reads its city name on every search.
     */
    private PlanListBean planListBean;

    public static void start(Context context, PlanListBean bean) {
        Intent intent = new Intent(context, SearchLocationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_location;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenAutoAdapter.match(this, 375);
        ImmersionBar.with(this)
                .statusBarColor(R.color.main_base_color_white)
                .fitsSystemWindows(true)
                .autoDarkModeEnable(true)
                .init();
        initData();
        initListener();
        TrackUtils.trackViewJD(this, "选择导航地址搜索");
    }

    private void initData() {
        planListBean = (PlanListBean) getIntent().getExtras().getSerializable("bean");
        // When the bean is null, the header text and the first search are skipped, but the list
        // and adapter are still set up below.
        if (null != planListBean) {
            String address = StringUtils.getString(planListBean.collectAddress);
            ((ActivitySearchLocationBinding) viewDataBinding).tvAddress.setText(address);
            String addressD = planListBean.collectProvinceCodeName + planListBean.collectCityCodeName +
                    planListBean.collectDistrictCodeName;
            ((ActivitySearchLocationBinding) viewDataBinding).tvAddressDetail.setText(StringUtils.getString(addressD));
            ((ActivitySearchLocationBinding) viewDataBinding).tvSn.setText("#"+StringUtils.getString(planListBean.pickUpCode));
            ((ActivitySearchLocationBinding) viewDataBinding).tvCity.setText(StringUtils.getString(planListBean.collectCityCodeName));
            ((ActivitySearchLocationBinding) viewDataBinding).edtSearch.setText(address);
            // The first search uses the full collect address as the keyword.
            searchPoi(address,planListBean.collectCityCodeName);
        }

        ((ActivitySearchLocationBinding) viewDataBinding).recy.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PoiListAdapter(this,list_poi);
        ((ActivitySearchLocationBinding) viewDataBinding).recy.setAdapter(mAdapter);
        // Child clicks are only delivered for views registered here; the listener then checks the
        // id again.
        mAdapter.addChildClickViewIds(R.id.ll_daohang);
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            if (view1.getId() == R.id.ll_daohang) {
                //导航
                SearchResultObject.SearchResultData poi = list_poi.get(position);
                // position indexes list_poi directly, since the adapter shows that same list.
                MyLocationManager.getInstance().daohang(SearchLocationActivity.this, poi.title, poi.latLng.latitude, poi.latLng.longitude);
            }
        });
    }

    private void initListener() {
        ((ActivitySearchLocationBinding) viewDataBinding).rlyBarBack.setOnClickListener(v -> onBackPressed());
        ((ActivitySearchLocationBinding) viewDataBinding).tvSearch.setOnClickListener(v -> {
            String keyword = ((ActivitySearchLocationBinding) viewDataBinding).edtSearch.getText().toString();
            // An empty keyword shows a toast and sends no request.
            if (StringUtils.isNullString(keyword)) {
                DToastX.showX(SearchLocationActivity.this, "请输入内容");
                return;
            }
            searchPoi(keyword,planListBean.collectCityCodeName);
        });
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

    /**
     * Required by LocationSource; this activity does nothing when location updates start or stop.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    /**
     * 根据关键词搜索地址
     */
    protected void searchPoi(String val,String defCity) {
        // A blank keyword sends no request and leaves the current results on screen.
        if (!TextUtils.isEmpty(val)) {
            // A new TencentSearch instance is created for each search.
            TencentSearch tencentSearch = new TencentSearch(SearchLocationActivity.this);
            // autoExtend(false) asks the service not to widen the search beyond the given city
            // when it finds few matches.
            SearchParam.Region region = new SearchParam.Region(defCity).autoExtend(false);
            SearchParam searchParam = new SearchParam(val, region);
            tencentSearch.search(searchParam, new HttpResponseListener<BaseObject>() {

                @Override
                public void onSuccess(int arg0, BaseObject arg1) {
                    // A null response or null data returns early, so the previous results stay
                    // visible.
                    if (arg1 == null) {
                        return;
                    }
                    SearchResultObject object = (SearchResultObject) arg1;

                    if (object.data == null){
                        return;
                    }
                    // The list is cleared only after new data arrives, so a failed or empty
                    // response never blanks the screen.
                    list_poi.clear();
                    for (SearchResultObject.SearchResultData item : object.data) {
                        Log.v("SearchDemo", "title:" + item.title + ";" + item.address
                        );
                        list_poi.add(item);
                    }
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(int arg0, String arg1, Throwable arg2) {
                    // Failures show the service's message in a long toast and keep the existing
                    // list.
                    Toast.makeText(getApplicationContext(), arg1, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
