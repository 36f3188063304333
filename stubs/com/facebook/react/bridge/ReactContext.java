package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;

/**
 * Stand-in for React Native's ReactContext: a Context that reaches the bridge (native modules, JS modules) and
 * knows the activity in front.
 */
public class ReactContext extends ContextWrapper {
    private CatalystInstance mCatalystInstance;
    private WeakReference<Activity> mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void initializeWithInstance(CatalystInstance catalystInstance) {
        mCatalystInstance = catalystInstance;
    }

    public CatalystInstance getCatalystInstance() {
        return mCatalystInstance;
    }

    public boolean hasActiveCatalystInstance() {
        return mCatalystInstance != null && !mCatalystInstance.isDestroyed();
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        if (mCatalystInstance == null) {
            throw new IllegalStateException("Tried to access a JS module before the React instance was fully set up.");
        }
        return mCatalystInstance.getJSModule(jsInterface);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        return mCatalystInstance == null ? null : mCatalystInstance.getNativeModule(nativeModuleInterface);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    public void onHostPause() {
    }

    public void onHostDestroy() {
        mCurrentActivity = null;
    }

    public void destroy() {
        if (mCatalystInstance != null) {
            mCatalystInstance.destroy();
        }
    }
}
