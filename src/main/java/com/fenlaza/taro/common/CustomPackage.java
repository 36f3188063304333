/*
 * Supplies React Native with one view manager, JsMapManager, and one native module,
 * RNToNativeModule, and keeps the page path and query map the module is built with. The module
 * exists only after createNativeModules runs. Calling setParam before then only stores the values;
 * after it, setParam also forwards them to the module.
 */
package com.fenlaza.taro.common;

import android.text.TextUtils;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CustomPackage implements ReactPackage {

    private RNToNativeModule module;

    private String pagePath;
    private Map<String, Object> queryParam;
    public CustomPackage(){

    }
    public CustomPackage(String pagePath, Map<String, Object> queryParam){
        this.pagePath = pagePath;
        this.queryParam = queryParam;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(
                new JsMapManager(reactContext)
        );
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> list = new ArrayList<>();
        // A null or empty pagePath selects the context-only constructor and the query map is not
        // passed; a path such as "/pages/home/home" passes both values.
        if(!TextUtils.isEmpty(pagePath)){
            module = new RNToNativeModule(reactContext, pagePath, queryParam);
        }else{
            module = new RNToNativeModule(reactContext);
        }

        // Each call replaces the stored module with a new instance, so getModule returns the one
        // from the latest call.
        list.add(module);
        return list;
    }

    public void setParam(String pagePath, Map<String, Object> queryParam){
        this.pagePath = pagePath;
        this.queryParam = queryParam;
        if(module!=null){
            module.setParam(pagePath, queryParam);
        }
    }

    public RNToNativeModule getModule() {
        return module;
    }
}
