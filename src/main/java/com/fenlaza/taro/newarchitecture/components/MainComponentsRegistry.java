/*
 * Loads the fabricjni native library when the class is first used. register then passes the given
 * ComponentFactory to the native initHybrid and keeps the HybridData it returns.
 */
package com.fenlaza.taro.newarchitecture.components;

import com.facebook.jni.HybridData;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.soloader.SoLoader;

/**
 * 注册自定义组件注册类，自定义组件也即自定义ViewManager，需在此类注册才能使用。
 */
public class MainComponentsRegistry {

    static {
        SoLoader.loadLibrary("fabricjni");
    }

    /**
     * Holds the native peer for the lifetime of this object.
     */
    private final HybridData mHybridData;

    private MainComponentsRegistry(ComponentFactory componentFactory) {
        mHybridData = initHybrid(componentFactory);
    }

    public static MainComponentsRegistry register(ComponentFactory componentFactory) {
        return new MainComponentsRegistry(componentFactory);
    }

    private native HybridData initHybrid(ComponentFactory componentFactory);
}
