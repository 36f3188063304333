package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

/**
 * Stand-in for React Native's ReactActivityDelegate: makes the root view, sets it as the activity's content,
 * starts the main component on it and passes the activity's lifecycle to the ReactInstanceManager.
 */
public class ReactActivityDelegate {
    private final Activity mActivity;
    private final String mMainComponentName;
    private ReactRootView mReactRootView;

    public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    protected ReactRootView createRootView() {
        return new ReactRootView(getContext());
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) getPlainActivity().getApplication()).getReactNativeHost();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return getReactNativeHost().getReactInstanceManager();
    }

    public String getMainComponentName() {
        return mMainComponentName;
    }

    protected void onCreate(Bundle savedInstanceState) {
        String mainComponentName = getMainComponentName();
        if (mainComponentName != null) {
            loadApp(mainComponentName);
        }
    }

    protected void loadApp(String appKey) {
        mReactRootView = createRootView();
        mReactRootView.setIsConcurrentRoot(isConcurrentRootEnabled());
        mReactRootView.startReactApplication(getReactInstanceManager(), appKey, getLaunchOptions());
        getPlainActivity().setContentView(mReactRootView);
    }

    protected void onResume() {
        if (getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onHostResume(getPlainActivity(), (DefaultHardwareBackBtnHandler) getPlainActivity());
        }
    }

    protected void onPause() {
        if (getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onHostPause(getPlainActivity());
        }
    }

    protected void onDestroy() {
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        if (getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onHostDestroy(getPlainActivity());
        }
    }

    /**
     * This stub drops the result, whereas React Native passes it to the ReactInstanceManager when
     * one exists.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // no module of this app listens for activity results
    }

    public boolean onBackPressed() {
        if (getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * This stub drops the change, whereas React Native forwards it to the ReactInstanceManager
     * when one exists.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        // focus reaches JS only through the dev tools, which stay off
    }

    protected Context getContext() {
        return mActivity;
    }

    protected Activity getPlainActivity() {
        return mActivity;
    }

    protected boolean isConcurrentRootEnabled() {
        return false;
    }
}
