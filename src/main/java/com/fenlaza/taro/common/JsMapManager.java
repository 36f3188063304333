/*
 * Exposes RJRNMapView to JavaScript as the native component "RJRNMap" and feeds it marker data.
 * The addAnnotations prop arrives as a JSON string, is parsed into RnMapViewDetailData with
 * GsonUtils, and is handed to the view's addMarker, which also sets up the map.
 */
package com.fenlaza.taro.common;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.fenlaza.common.utils.StringUtils;
import com.fenlaza.main.bean.RnMapViewDetailData;
import com.fenlaza.main.utils.GsonUtils;
import com.fenlaza.restructure.utils.business.MyUtils;

public class JsMapManager extends SimpleViewManager<RJRNMapView> {

    public static final String REACT_CLASS = "RJRNMap";

    ReactApplicationContext mContext;

    public JsMapManager(ReactApplicationContext reactContext) {
        this.mContext = reactContext;
    }

    /**
     * 返回View的名字
     */
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * 创建View的实例
     */
    @Override
    protected RJRNMapView createViewInstance(ThemedReactContext reactContext) {
        return new RJRNMapView(reactContext);
    }

    /**
     * 用于给JSX中的组件添加属性
     */
    @ReactProp(name = "addAnnotations")
    public void setSrc(RJRNMapView view, String source) {
        MyUtils.showLogE("--------setSrc--自定义map组件收到的数据：" + source);
        // Strings that StringUtils.isNullString rejects and the literal "{}" are skipped, so the
        // view keeps what it already shows; any other string is parsed and the result passed
        // straight to addMarker.
        if(!StringUtils.isNullString(source)&&!source.equalsIgnoreCase("{}")){
            RnMapViewDetailData bean = GsonUtils.fromJson(source, RnMapViewDetailData.class);
            view.addMarker(bean);
        }
    }

}
