package com.fenlaza.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.fenlaza.base.model.MessageValueEvenbus;
import com.fenlaza.main.R;
import com.fenlaza.main.ui.pop.StoreInfoPopupView;
import com.fenlaza.main.ui.pop.StoreListPopupView;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationMapActivityTest {
    /**
     * Two stores with different warehouses. Only s1 has a phone and a waiting count; the info
     * popup test relies on both.
     */
    private static final String STORES = "[{\"id\":\"s1\",\"name\":\"示例酒行望京店\",\"latitude\":39.99,\"longitude\":116.47,"
            + "\"phone\":\"01088886666\",\"warehouseId\":\"w1\",\"waitTakeCount\":2},"
            + "{\"id\":\"s2\",\"name\":\"示例酒行国贸店\",\"latitude\":39.90,\"longitude\":116.45,\"warehouseId\":\"w2\"}]";
    /**
     * W1 and W2 are to be picked up at s1, and only W1 has a referer. W3 is being delivered and is
     * already in the route plan.
     */
    private static final String PACKAGES = "{\"waitPickPackageVoList\":["
            + "{\"waybillCode\":\"W1\",\"pickUpCode\":\"11\",\"storeLocationId\":\"s1\",\"collectLatitude\":39.98,\"collectLongitude\":116.46,"
            + "\"collectAddress\":\"望京SOHO\",\"referer\":\"tdt\",\"collectCityCodeName\":\"北京市\"},"
            + "{\"waybillCode\":\"W2\",\"pickUpCode\":\"12\",\"storeLocationId\":\"s1\",\"collectLatitude\":39.97,\"collectLongitude\":116.45,"
            + "\"collectAddress\":\"国贸商城\"}],"
            + "\"deliveringPackageVoList\":[{\"waybillCode\":\"W3\",\"pickUpCode\":\"13\",\"collectLatitude\":39.95,"
            + "\"collectLongitude\":116.44,\"isExistRiderRoutePlanList\":1}]}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Backend backend = new Backend();
    private ActivityController<LocationMapActivity> controller;
    private LocationMapActivity activity;
    private TencentMap map;

    @Before
    public void setUp() throws Exception {
        backend.start(app);
        Backend.login("r1");
        // One order planned out of a maximum of two, so exactly one more can be selected.
        backend.answer("routePlan/getRiderRoutePlanCount", "{\"routePlanCount\":1,\"routePlanMaxCount\":2}");
        backend.answer("rider/getStoreList", STORES);
        backend.answer("rider/getPackageList", PACKAGES);
        TencentLocationManager.setUserAgreePrivacy(true);
        LocationManager system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled before the activity is built, so the simulated fix below is delivered.
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        controller = Robolectric.buildActivity(LocationMapActivity.class).setup();
        activity = controller.get();
        map = ((MapView) activity.findViewById(R.id.mapView)).getMap();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.96);
        fix.setLongitude(116.43);
        // The fix comes after setup, so the package query carries this position (latitude 39.96).
        shadowOf(system).simulateLocation(fix);
        // Three order markers (W1, W2 and W3) mean the first package list has been drawn.
        Backend.await(() -> markers("订单").size() == 3);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    private List<Marker> markers(String kind) {
        List<Marker> found = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            // Titles are "kind:id", e.g. "订单:W1" or "门店:s1", so a prefix picks out one kind.
            if (marker.getTitle().startsWith(kind)) {
                found.add(marker);
            }
        }
        return found;
    }

    private Marker marker(String title) {
        for (Marker marker : map.getMarkers()) {
            if (marker.getTitle().equals(title)) {
                return marker;
            }
        }
        throw new AssertionError("no marker " + title);
    }

    private View item(int position) {
        RecyclerView list = activity.findViewById(R.id.rvList);
        // Scrolls, measures and lays out the list so the holder at this position is bound.
        // Otherwise findViewHolderForAdapterPosition returns null and this line throws.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Depth-first search of the view tree. Returns null when no view of the type is attached.
     */
    private static <T extends View> T popup(Class<T> type, View root) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = popup(type, ((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String toast() {
        // The app's toasts use their own layout, so the text is read from tips_msg.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg)).getText().toString();
    }

    /**
     * Clicks after the half second in which the app takes a second click for a double.
     */
    private static void clickLater(View view) throws InterruptedException {
        // 600 ms is longer than the 500 ms double-click window.
        Thread.sleep(600);
        view.performClick();
    }

    @Test
    public void showsStoresAndPackagesOfTheRiderAroundItsLocation() {
        JSONObject query = backend.bodies("rider/getPackageList", 1).get(0);
        assertEquals("r1", query.getString("riderId"));
        // The first query sends queryType 1; the package query in the next test sends 2.
        assertEquals(1, query.getIntValue("queryType"));
        assertEquals(39.96, query.getDoubleValue("latitudeRider"), 1e-6);
        assertEquals(2, markers("门店").size());
        assertEquals(3, markers("订单").size());
        assertEquals("全部门店", ((TextView) activity.findViewById(R.id.tv_store_name)).getText().toString());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rvList)).getAdapter().getItemCount());
        // The delivering order W3 (pickup code 13) comes first in the list.
        assertEquals("#13", ((TextView) item(0).findViewById(R.id.tv_order_sn)).getText().toString());
        assertNotNull(map.getMyLocation());
    }

    @Test
    public void packageQueryShowsOnlyDeliveringOrdersOnTheMap() {
        activity.findViewById(R.id.tv_address_package).performClick();
        assertEquals(2, backend.bodies("rider/getPackageList", 2).get(1).getIntValue("queryType"));
        Backend.await(() -> markers("订单").size() == 1);
        assertEquals("订单:W3", markers("订单").get(0).getTitle());
    }

    @Test
    public void switchingTheQueryBeforeTheFirstFixStillShowsThePackages() {
        // This activity gets no simulated fix, so the refresh button is still hidden.
        LocationMapActivity early = Robolectric.buildActivity(LocationMapActivity.class).setup().get();
        assertEquals(View.GONE, early.findViewById(R.id.imgv_refresh).getVisibility());
        early.findViewById(R.id.tv_address_package).performClick();
        TencentMap earlyMap = ((MapView) early.findViewById(R.id.mapView)).getMap();
        Backend.await(() -> earlyMap.getMarkers().size() == 1);
        // With no rider position, the camera centres on the only delivering order, W3 (39.95).
        assertEquals(39.95, earlyMap.getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void selectsOrdersUpToThePlanLimitAndAddsThemToTheRoutePlan() {
        // the list holds the delivering order W3 (already planned), then W1 and W2 to pick up; one more fits the plan
        item(0).findViewById(R.id.ll_check).performClick();
        // Position 0 is W3, which is already planned, so it cannot be deselected here.
        assertEquals("请前往路线规划页面删除任务", toast());
        map.performMarkerClick(marker("订单:W1"));
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_line_num)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rela_line).getVisibility());
        item(2).findViewById(R.id.ll_check).performClick();
        // The limit of two is reached, so W2 is refused until W1 is deselected.
        assertEquals("已达最大数量", toast());
        map.performMarkerClick(marker("订单:W1"));
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_line_num)).getText().toString());
        item(2).findViewById(R.id.ll_check).performClick();
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_line_num)).getText().toString());

        activity.findViewById(R.id.imgv_line).performClick();
        JSONObject added = backend.bodies("routePlan/batchAddToRoutePlan", 1).get(0);
        // Only the newly selected order is sent, because W3 is already in the plan.
        assertEquals("[\"W2\"]", added.getJSONArray("waybillCodes").toJSONString());
        // The route plan page opens only once the add call's answer arrives.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(RoutePlanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storePopupsListTheStoresAndCallOrNavigateToOne() {
        activity.findViewById(R.id.rela_store).performClick();
        StoreListPopupView list = popup(StoreListPopupView.class, activity.getWindow().getDecorView());
        RecyclerView stores = list.findViewById(R.id.recy);
        stores.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        stores.layout(0, 0, 1080, stores.getMeasuredHeight());
        // The brand prefix is stripped so the check compares only the branch part of the name.
        assertEquals("国贸店", ((TextView) stores.getChildAt(1).findViewById(R.id.tv_content)).getText().toString()
                .replace("示例酒行", ""));
        stores.getChildAt(1).performClick();
        assertEquals("国贸店", ((TextView) activity.findViewById(R.id.tv_store_name)).getText().toString());
        // Picking a store queries the packages again for that store.
        assertEquals("s2", backend.bodies("rider/getPackageList", 2).get(1).getString("storeLocationId"));

        map.performMarkerClick(marker("门店:s1"));
        StoreInfoPopupView info = popup(StoreInfoPopupView.class, activity.getWindow().getDecorView());
        assertEquals("2单", ((TextView) info.findViewById(R.id.tv_num_wait)).getText().toString());
        // another warehouse than the store picked from the list: its packages can be shown
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_package).getVisibility());
        info.findViewById(R.id.imgv_phone).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees the
        // following start.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:01088886666", call.getDataString());
        info.findViewById(R.id.imgv_map).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("geo:39.99,116.47"));
    }

    @Test
    public void ordersOpenNavigationTheirDetailOrTheAddressCheckWhenOffset() throws Exception {
        // Position 2 is W2, which has no referer, so navigation opens directly.
        item(2).findViewById(R.id.ll_daohang).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("geo:39.97,116.45"));

        // W1 comes from a partner whose locations may be offset: a warning first, then the address check
        item(1).findViewById(R.id.ll_daohang).performClick();
        clickLater(ShadowDialog.getLatestDialog().findViewById(R.id.bt_right_dialog));
        Intent check = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectLocationActivity.class.getName(), check.getComponent().getClassName());

        item(2).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("/pages/taskDetail/taskDetail", detail.getStringExtra("key"));
        // The detail page receives the order serialized as JSON under "json".
        assertEquals("W2", JSONObject.parseObject(detail.getStringExtra("json")).getString("waybillCode"));
    }

    @Test
    public void refreshesWhenAnOrderLeftTheRoutePlan() {
        // Posted as the route plan page does after a deletion. Pause and resume then trigger the
        // refresh, so each API has two calls: setup and refresh.
        EventBus.getDefault().post(MessageValueEvenbus.getInstance("remove", "W3"));
        controller.pause().resume();
        backend.bodies("rider/getPackageList", 2);
        backend.bodies("routePlan/getRiderRoutePlanCount", 2);
    }
}
