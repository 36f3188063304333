package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.AppRegistry;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for React Native's ReactInstanceManager. Creating the context makes one ReactApplicationContext, asks
 * each package once for its native modules and view managers, adds the core UIManager module, and then starts the
 * app component of every attached root view (AppRegistry.runApplication). Real RN does this on a background thread
 * while loading the JS bundle; here it happens at once, as no bundle runs on a JVM.
 */
public class ReactInstanceManager {
    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private final String mJSMainModulePath;
    private final List<ReactRootView> mAttachedReactRoots = new ArrayList<>();
    private volatile ReactContext mCurrentReactContext;
    private List<ViewManager> mViewManagers;
    private boolean mHasStartedCreatingInitialContext;
    private Activity mCurrentActivity;
    private DefaultHardwareBackBtnHandler mDefaultBackButtonImpl;

    ReactInstanceManager(Application application, List<ReactPackage> packages, String jsMainModulePath) {
        mApplication = application;
        mPackages = new ArrayList<>(packages);
        mJSMainModulePath = jsMainModulePath;
    }

    public List<ReactPackage> getPackages() {
        return new ArrayList<>(mPackages);
    }

    public String getJSMainModulePath() {
        return mJSMainModulePath;
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public boolean hasStartedCreatingInitialContext() {
        return mHasStartedCreatingInitialContext;
    }

    public void createReactContextInBackground() {
        mHasStartedCreatingInitialContext = true;
        ReactApplicationContext reactContext = new ReactApplicationContext(mApplication);
        CatalystInstance catalystInstance = new CatalystInstance();
        reactContext.initializeWithInstance(catalystInstance);
        for (ReactPackage reactPackage : mPackages) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                catalystInstance.addNativeModule(module);
            }
        }
        catalystInstance.addNativeModule(new UIManagerModule(reactContext, getOrCreateViewManagers(reactContext)));
        for (NativeModule module : catalystInstance.getNativeModules()) {
            module.initialize();
        }
        mCurrentReactContext = reactContext;
        if (mCurrentActivity != null) {
            reactContext.onHostResume(mCurrentActivity);
        }
        for (ReactRootView rootView : new ArrayList<>(mAttachedReactRoots)) {
            runApplication(rootView);
        }
    }

    public List<ViewManager> getOrCreateViewManagers(ReactApplicationContext reactContext) {
        if (mViewManagers == null) {
            List<ViewManager> viewManagers = new ArrayList<>();
            for (ReactPackage reactPackage : mPackages) {
                viewManagers.addAll(reactPackage.createViewManagers(reactContext));
            }
            mViewManagers = viewManagers;
        }
        return mViewManagers;
    }

    public void attachRootView(ReactRootView rootView) {
        if (!mAttachedReactRoots.contains(rootView)) {
            mAttachedReactRoots.add(rootView);
            if (mCurrentReactContext != null) {
                runApplication(rootView);
            }
        }
    }

    public void detachRootView(ReactRootView rootView) {
        if (mAttachedReactRoots.remove(rootView) && mCurrentReactContext != null) {
            mCurrentReactContext.getJSModule(AppRegistry.class).unmountApplicationComponentAtRootTag(rootView.getRootViewTag());
        }
    }

    private void runApplication(ReactRootView rootView) {
        UIManagerModule uiManager = mCurrentReactContext.getNativeModule(UIManagerModule.class);
        rootView.setRootViewTag(uiManager.addRootView(rootView));
        Map<String, Object> appParams = new HashMap<>();
        appParams.put("rootTag", rootView.getRootViewTag());
        Bundle initialProps = rootView.getAppProperties();
        if (initialProps != null) {
            Map<String, Object> props = new HashMap<>();
            for (String key : initialProps.keySet()) {
                props.put(key, initialProps.get(key));
            }
            appParams.put("initialProps", props);
        }
        mCurrentReactContext.getJSModule(AppRegistry.class).runApplication(rootView.getJSModuleName(), appParams);
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mCurrentActivity = activity;
        mDefaultBackButtonImpl = defaultBackButtonImpl;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostPause();
        }
    }

    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            mCurrentActivity = null;
            mDefaultBackButtonImpl = null;
            if (mCurrentReactContext != null) {
                mCurrentReactContext.onHostDestroy();
            }
        }
    }

    /**
     * Tells JS of the back key. No JS bundle runs here to take it, so the key goes back to the activity's default
     * behaviour, as RN's BackHandler does when no JS listener handles it.
     */
    public void onBackPressed() {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("hardwareBackPress", null);
        }
        if (mDefaultBackButtonImpl != null) {
            mDefaultBackButtonImpl.invokeDefaultOnBackPressed();
        }
    }

    public void destroy() {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.destroy();
            mCurrentReactContext = null;
        }
        mHasStartedCreatingInitialContext = false;
        mViewManagers = null;
    }
}
