package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.JSIModulePackage;

import java.util.List;

/**
 * Stand-in for React Native's ReactNativeHost: builds the app's one ReactInstanceManager from getPackages().
 * The new-architecture hooks are accepted and never run (they need the native TurboModule and Fabric libraries).
 */
public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            mReactInstanceManager = createReactInstanceManager();
        }
        return mReactInstanceManager;
    }

    public boolean hasInstance() {
        return mReactInstanceManager != null;
    }

    public void clear() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
            mReactInstanceManager = null;
        }
    }

    protected ReactInstanceManager createReactInstanceManager() {
        return new ReactInstanceManager(mApplication, getPackages(), getJSMainModuleName());
    }

    protected final Application getApplication() {
        return mApplication;
    }

    protected String getJSMainModuleName() {
        return "index.android";
    }

    protected ReactPackageTurboModuleManagerDelegate.Builder getReactPackageTurboModuleManagerDelegateBuilder() {
        return null;
    }

    protected JSIModulePackage getJSIModulePackage() {
        return null;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();
}
