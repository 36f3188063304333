package com.facebook.react.uimanager;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for React Native's UIManagerModule, the core module "UIManager" through which JS renders: it makes native
 * views with the registered view managers, sets their props and places them under a root view.
 */
public class UIManagerModule extends ReactContextBaseJavaModule {
    private final ViewManagerRegistry mViewManagers;
    private final SparseArray<View> mViews = new SparseArray<>();
    private final SparseArray<ViewManager> mViewManagersByTag = new SparseArray<>();
    private int mNextRootViewTag = 1;

    public UIManagerModule(ReactApplicationContext reactContext, List<ViewManager> viewManagers) {
        super(reactContext);
        mViewManagers = new ViewManagerRegistry(viewManagers);
    }

    @Override
    public String getName() {
        return "UIManager";
    }

    public int addRootView(ReactRootView rootView) {
        int tag = mNextRootViewTag;
        mNextRootViewTag += 10;
        mViews.put(tag, rootView);
        return tag;
    }

    public View resolveView(int tag) {
        return mViews.get(tag);
    }

    /**
     * Views are made at once on the calling thread, whereas React Native queues view operations
     * for the UI thread.
     */
    @ReactMethod
    @SuppressWarnings("unchecked")
    public void createView(int tag, String className, int rootViewTag, Map<String, Object> props) {
        ViewManager viewManager = mViewManagers.get(className);
        View view = viewManager.createView(new ThemedReactContext(getReactApplicationContext(), mViews.get(rootViewTag).getContext()));
        view.setId(tag);
        mViews.put(tag, view);
        mViewManagersByTag.put(tag, viewManager);
        if (props != null) {
            viewManager.updateProperties(view, props);
        }
    }

    @ReactMethod
    @SuppressWarnings("unchecked")
    public void updateView(int tag, String className, Map<String, Object> props) {
        mViewManagersByTag.get(tag).updateProperties(mViews.get(tag), props);
    }

    @ReactMethod
    public void setChildren(int viewTag, List<Number> childrenTags) {
        ViewGroup parent = (ViewGroup) mViews.get(viewTag);
        for (Number childTag : childrenTags) {
            parent.addView(mViews.get(childTag.intValue()));
        }
    }
}
