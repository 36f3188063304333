package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Stand-in for the Tencent POI search SDK (a web service): searches a small POI table of its own. A POI matches
 * when its name or address holds the keyword or the keyword holds its name, in the region's city unless the
 * region auto-extends. The answer comes on the main thread, as the SDK's does.
 */
public class TencentSearch {
    private static final String[][] POIS = {
            {"北京市", "北京站", "北京市东城区毛家湾胡同甲13号", "39.902927", "116.427082"},
            {"北京市", "国贸商城", "北京市朝阳区建国门外大街1号", "39.909610", "116.459017"},
            {"北京市", "望京SOHO", "北京市朝阳区阜通东大街6号", "39.996336", "116.481031"},
            {"上海市", "上海站", "上海市静安区秣陵路303号", "31.249504", "121.455911"},
            {"上海市", "来福士广场", "上海市黄浦区西藏中路268号", "31.232930", "121.475320"},
    };
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    public void search(SearchParam param, HttpResponseListener<BaseObject> listener) {
        SearchResultObject result = new SearchResultObject();
        result.data = new ArrayList<>();
        for (String[] poi : POIS) {
            String city = param.region.city;
            boolean inCity = param.region.autoExtend || city != null && (poi[0].contains(city) || city.contains(poi[0]));
            if (inCity && (poi[1].contains(param.keyword) || poi[2].contains(param.keyword) || param.keyword.contains(poi[1]))) {
                SearchResultObject.SearchResultData data = new SearchResultObject.SearchResultData();
                data.title = poi[1];
                data.address = poi[2];
                data.latLng = new LatLng(Double.parseDouble(poi[3]), Double.parseDouble(poi[4]));
                result.data.add(data);
            }
        }
        handler.post(() -> listener.onSuccess(200, result));
    }
}
