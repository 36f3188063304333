package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for React Native's ReactRootView: the view a JS app component is rendered into.
 */
public class ReactRootView extends FrameLayout {
    private ReactInstanceManager mReactInstanceManager;
    private String mJSModuleName;
    private Bundle mAppProperties;
    private boolean mIsFabric;
    private boolean mIsConcurrentRoot;
    private int mRootViewTag;

    public ReactRootView(Context context) {
        super(context);
    }

    /**
     * This stub only stores the flag, whereas React Native uses it to choose the Fabric UIManager.
     */
    public void setIsFabric(boolean isFabric) {
        mIsFabric = isFabric;
    }

    public void setIsConcurrentRoot(boolean isConcurrentRoot) {
        mIsConcurrentRoot = isConcurrentRoot;
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        mReactInstanceManager = reactInstanceManager;
        mJSModuleName = moduleName;
        mAppProperties = initialProperties;
        if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
            reactInstanceManager.createReactContextInBackground();
        }
        reactInstanceManager.attachRootView(this);
    }

    public void unmountReactApplication() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.detachRootView(this);
            mReactInstanceManager = null;
        }
        removeAllViews();
    }

    public String getJSModuleName() {
        return mJSModuleName;
    }

    public Bundle getAppProperties() {
        return mAppProperties;
    }

    public int getRootViewTag() {
        return mRootViewTag;
    }

    public void setRootViewTag(int rootViewTag) {
        mRootViewTag = rootViewTag;
    }
}
