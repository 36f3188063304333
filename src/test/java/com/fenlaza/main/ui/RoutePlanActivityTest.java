package com.fenlaza.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlaza.base.model.MessageValueEvenbus;
import com.fenlaza.main.R;
import com.fenlaza.main.ui.adapters.RoutePlanListAdapter;
import com.fenlaza.main.utils.MmkvHelper;
import com.fenlaza.main.views.touchhelper.SimpleItemTouchHelperCallback;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RoutePlanActivityTest {
    /**
     * Three orders in seqIndex order 1 to 3; W1 has status 3, the others 5.
     */
    private static final String PLAN = "[{\"id\":\"p1\",\"waybillCode\":\"W1\",\"pickUpCode\":\"11\",\"status\":3,\"planFlag\":1,"
            + "\"seqIndex\":1,\"collectLatitude\":39.98,\"collectLongitude\":116.46},"
            + "{\"id\":\"p2\",\"waybillCode\":\"W2\",\"pickUpCode\":\"12\",\"status\":5,\"planFlag\":1,\"seqIndex\":2,"
            + "\"collectLatitude\":39.97,\"collectLongitude\":116.45},"
            + "{\"id\":\"p3\",\"waybillCode\":\"W3\",\"pickUpCode\":\"13\",\"status\":5,\"planFlag\":1,\"seqIndex\":3,"
            + "\"collectLatitude\":39.95,\"collectLongitude\":116.44}]";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Backend backend = new Backend();
    private RoutePlanActivity activity;
    private TencentMap map;
    private MessageValueEvenbus posted;

    @Before
    public void setUp() throws Exception {
        backend.start(app);
        Backend.login("r1");
        // The rider's flag here is 0. Planning by time sends 1 and planning by distance sends 2.
        backend.answer("routePlan/getRiderRoutePlanFlag", "{\"planFlag\":0}");
        backend.answer("routePlan/getPlanList", PLAN);
        TencentLocationManager.setUserAgreePrivacy(true);
        LocationManager system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity = Robolectric.buildActivity(RoutePlanActivity.class).setup().get();
        map = ((MapView) activity.findViewById(R.id.mapView)).getMap();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.96);
        fix.setLongitude(116.43);
        shadowOf(system).simulateLocation(fix);
        Backend.await(() -> map.getMarkers().size() == 3);
        // Registered after setup, so only events posted during the test are caught.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        // The default EventBus lives for the whole process, so a registration left behind would
        // leak into other tests.
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    @Subscribe
    public void onEvent(MessageValueEvenbus event) {
        posted = event;
    }

    private RecyclerView list() {
        RecyclerView list = activity.findViewById(R.id.recy);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private String order() {
        RecyclerView list = list();
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            order.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_sn)).getText());
        }
        return order.toString();
    }

    /**
     * Clicks a button of the dialog on top, after the half second in which the app takes a second click for a double.
     */
    private static void clickDialog(int button) throws InterruptedException {
        Thread.sleep(600);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void drawsThePlannedOrdersAndTheRouteFromTheRider() {
        JSONObject query = backend.bodies("routePlan/getPlanList", 1).get(0);
        assertEquals("r1", query.getString("riderId"));
        // Statuses are sent as strings.
        assertEquals("[\"3\",\"4\",\"5\"]", query.getJSONArray("statusList").toJSONString());
        assertEquals("计划:p1", map.getMarkers().get(0).getTitle());
        List<Polyline> route = map.getPolylines();
        assertEquals(1, route.size());
        // The rider's fix plus the three orders gives four points. The first point is the rider at
        // 39.96.
        assertEquals(4, route.get(0).getPoints().size());
        assertEquals(39.96, route.get(0).getPoints().get(0).latitude, 1e-6);
        assertEquals(Color.parseColor("#00D26B"), route.get(0).getColor());
        // Pickup codes appear in seqIndex order.
        assertEquals("#11#12#13", order());
        assertEquals("配送时效优先", ((TextView) activity.findViewById(R.id.tv_method_desc)).getText().toString());
    }

    @Test
    public void planningByDistancePollsTheTaskUntilItIsDone() throws Exception {
        backend.answer("routePlan/routePlanning", "{\"taskId\":\"t1\",\"taskStatus\":1}");
        // 202 keeps the task running. Removing this answer later lets the default 200 end the
        // polling.
        backend.answers.put("/api/app/routePlan/getPlanTask", "{\"code\":\"202\",\"msg\":\"规划中\"}");
        activity.findViewById(R.id.rela_type_distance).performClick();
        clickDialog(R.id.bt_left_dialog);
        JSONObject planning = backend.bodies("routePlan/routePlanning", 1).get(0);
        assertEquals(2, planning.getIntValue("planFlag"));
        assertEquals("t1", backend.bodies("routePlan/getPlanTask", 1).get(0).getString("taskId"));
        // still running: the dialog stays and the list is not reloaded until a poll finds the task done
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, backend.bodies("routePlan/getPlanList", 1).size());
        backend.answers.remove("/api/app/routePlan/getPlanTask");
        // The second poll gets the default 200, and the list is then reloaded.
        backend.bodies("routePlan/getPlanTask", 2);
        backend.bodies("routePlan/getPlanList", 2);
        Backend.await(() -> activity.findViewById(R.id.rela_tips_fengxian).getVisibility() == View.VISIBLE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void planningByTimeCanBeStopped() throws Exception {
        backend.answer("routePlan/routePlanning", "{\"taskId\":\"t1\",\"taskStatus\":1}");
        activity.findViewById(R.id.rela_type_time).performClick();
        clickDialog(R.id.bt_right_dialog);
        assertEquals(1, backend.bodies("routePlan/routePlanning", 1).get(0).getIntValue("planFlag"));
        ShadowLooper.idleMainLooper();
        // A second right-button click, this time on the dialog shown while planning, stops the
        // task.
        clickDialog(R.id.bt_right_dialog);
        assertEquals(1, backend.bodies("routePlan/cancelPlanTask", 1).get(0).getIntValue("planFlag"));
        // the task is no longer polled (the first poll would come 3 s after planning started)
        Thread.sleep(3500);
        assertTrue(backend.calls.stream().noneMatch(call -> call.getPath().endsWith("getPlanTask")));
    }

    @Test
    public void editingRemovesOrReordersOrders() throws Exception {
        activity.findViewById(R.id.tv_edit).performClick();
        assertEquals("完成", ((TextView) activity.findViewById(R.id.tv_edit)).getText().toString());
        // The down arrow swaps the first row with the second.
        list().getChildAt(0).findViewById(R.id.imgv_down).performClick();
        assertEquals("#12#11#13", order());

        // After the swap, row 2 is still W3.
        list().getChildAt(2).findViewById(R.id.imgv_del).performClick();
        clickDialog(R.id.bt_left_dialog);
        JSONObject removed = backend.bodies("routePlan/removeRoutePlan", 1).get(0);
        assertEquals("W3", removed.getString("waybillCode"));
        Backend.await(() -> posted != null);
        assertEquals("remove", posted.message);
        backend.bodies("routePlan/getPlanList", 2);
    }

    @Test
    public void draggingAnOrderSendsTheNewSequence() {
        RecyclerView list = list();
        RoutePlanListAdapter adapter = (RoutePlanListAdapter) list.getAdapter();
        // Moving row 2 to the top sends the whole new order: p3 gets seqIndex "1", then p1
        // follows.
        new SimpleItemTouchHelperCallback(adapter).onMove(list, list.getChildViewHolder(list.getChildAt(2)),
                list.getChildViewHolder(list.getChildAt(0)));
        JSONArray sequence = backend.bodies("routePlan/batchUpdateSeqIndexForApp", 1).get(0).getJSONArray("list");
        assertEquals("p3", sequence.getJSONObject(0).getString("id"));
        assertEquals("1", sequence.getJSONObject(0).getString("seqIndex"));
        assertEquals("p1", sequence.getJSONObject(1).getString("id"));
    }

    @Test
    public void tipsCanBeTurnedOff() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rela_tips_bottom).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rela_tips_shixiao).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rela_small_task).getVisibility());
        activity.findViewById(R.id.imgv_check).performClick();
        activity.findViewById(R.id.iv_close_method).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rela_tips_bottom).getVisibility());
        // The choice is stored under isNoTipsAgain and read the next time the page opens.
        assertTrue(MmkvHelper.getInstance().getMmkv().decodeBool("isNoTipsAgain", false));

        // the next time the page opens, the rider's plan flag comes without the tips
        RoutePlanActivity again = Robolectric.buildActivity(RoutePlanActivity.class).setup().get();
        TextView byTime = again.findViewById(R.id.tv_type_time);
        // The time option turns white once the plan flag answer has been applied.
        Backend.await(() -> byTime.getCurrentTextColor() == Color.WHITE);
        assertEquals(View.GONE, again.findViewById(R.id.rela_tips_bottom).getVisibility());
    }
}
