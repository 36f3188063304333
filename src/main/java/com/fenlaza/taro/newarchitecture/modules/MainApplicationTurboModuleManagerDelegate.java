/*
 * Supplies React Native's TurboModule manager with a delegate backed by native code. initHybrid
 * and canCreateTurboModule are implemented natively, and maybeLoadOtherSoLibraries loads the
 * rn_appmodules library. The nested Builder lets the base builder create this subclass from a
 * context and a list of packages.
 */
package com.fenlaza.taro.newarchitecture.modules;

import com.facebook.jni.HybridData;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.soloader.SoLoader;

import java.util.List;

/**
 * 负责实现TurboModuleManagerDelegate接口的类。
 */
public class MainApplicationTurboModuleManagerDelegate extends ReactPackageTurboModuleManagerDelegate {


    /**
     * Static and volatile, so the load is recorded once for the whole process and not separately
     * for each delegate.
     */
    private static volatile boolean sIsSoLibraryLoaded;

    protected MainApplicationTurboModuleManagerDelegate(
            ReactApplicationContext reactApplicationContext, List<ReactPackage> packages) {
        super(reactApplicationContext, packages);
    }

    @Override
    protected native HybridData initHybrid();

    /**
     * Implemented in native code and asked whether a module with the given name can be created.
     */
    native boolean canCreateTurboModule(String name);

    @Override
    protected  synchronized void maybeLoadOtherSoLibraries() {
        // 只加载一次 rn_appmodules 库
        if (!sIsSoLibraryLoaded){
            SoLoader.loadLibrary("rn_appmodules");
            // Set only after loadLibrary returns, so a failed load is attempted again on the next
            // call.
            sIsSoLibraryLoaded = true;
        }
    }

    /**
     * Overrides build so that the base builder produces this delegate type.
     */
    public static class Builder extends ReactPackageTurboModuleManagerDelegate.Builder {
        @Override
        protected MainApplicationTurboModuleManagerDelegate build(
                ReactApplicationContext context, List<ReactPackage> packages) {
            return new MainApplicationTurboModuleManagerDelegate(context, packages);
        }
    }
}
