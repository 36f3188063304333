package com.fenlaza.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlaza.main.R;
import com.fenlaza.main.bean.PlanListBean;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectLocationActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * An order with every address part and its coordinates, as both activities read them.
     */
    private static PlanListBean order() {
        PlanListBean bean = new PlanListBean();
        bean.id = "p1";
        bean.waybillCode = "W1";
        bean.pickUpCode = "11";
        bean.collectProvinceCodeName = "北京市";
        bean.collectCityCodeName = "北京市";
        bean.collectDistrictCodeName = "朝阳区";
        bean.collectAddress = "望京SOHO";
        bean.collectLatitude = 39.99;
        bean.collectLongitude = 116.48;
        return bean;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idles once so work posted during setup, such as search results, is applied before the
        // asserts.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static View poi(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recy);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // Indexing children by position holds only while every row fits in the 2000 px.
        return list.getChildAt(position);
    }

    @Test
    public void showsTheOrderOnTheMapWithPlacesFoundForItsAddress() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Goes through the static starter so the test uses exactly the intent it builds.
        SelectLocationActivity.start(caller, order());
        SelectLocationActivity activity = start(SelectLocationActivity.class, shadowOf(caller).getNextStartedActivity());
        assertEquals("#11", ((TextView) activity.findViewById(R.id.tv_sn)).getText().toString());
        // Province, city and district are joined, without the street address.
        assertEquals("北京市北京市朝阳区", ((TextView) activity.findViewById(R.id.tv_address_detail)).getText().toString());
        TencentMap map = ((MapView) activity.findViewById(R.id.mapView)).getMap();
        assertEquals("计划:p1", map.getMarkers().get(0).getTitle());
        assertEquals(39.99, map.getCameraPosition().target.latitude, 1e-6);

        View place = poi(activity, 0);
        assertEquals("望京SOHO", ((TextView) place.findViewById(R.id.tv_title)).getText().toString());
        place.findViewById(R.id.ll_daohang).performClick();
        // Navigation uses the place's coordinates, not the order's own (39.99, 116.48).
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("geo:39.996336,116.481031"));

        activity.findViewById(R.id.rela_search).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchLocationActivity.class.getName(), search.getComponent().getClassName());
        // The order is passed on as a Serializable extra under "bean".
        assertEquals("W1", ((PlanListBean) search.getSerializableExtra("bean")).waybillCode);
    }

    @Test
    public void searchesPlacesByKeywordInTheOrdersCity() {
        Intent intent = new Intent(app, SearchLocationActivity.class).putExtra("bean", order());
        SearchLocationActivity activity = start(SearchLocationActivity.class, intent);
        EditText keyword = activity.findViewById(R.id.edt_search);
        // The keyword is prefilled with the order's address and already searched, giving one
        // place.
        assertEquals("望京SOHO", keyword.getText().toString());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recy)).getAdapter().getItemCount());

        keyword.setText("");
        // An empty keyword shows a prompt instead of searching.
        activity.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入内容", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg)).getText().toString());

        keyword.setText("北京站");
        activity.findViewById(R.id.tv_search).performClick();
        ShadowLooper.idleMainLooper();
        View place = poi(activity, 0);
        assertEquals("北京市东城区毛家湾胡同甲13号", ((TextView) place.findViewById(R.id.tv_address)).getText().toString());
        place.findViewById(R.id.ll_daohang).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("geo:39.902927,116.427082"));
    }
}
