package com.facebook.react.fabric;

import com.facebook.react.bridge.JSIModuleProvider;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.UIManager;
import com.facebook.react.uimanager.ViewManagerRegistry;

/**
 * Stand-in for React Native's FabricJSIModuleProvider. The Fabric UIManager is native, so get() cannot make one on a
 * JVM; the stand-in host never asks for Fabric.
 */
public class FabricJSIModuleProvider implements JSIModuleProvider<UIManager> {

    /**
     * All four arguments are dropped here; React Native's provider keeps them.
     */
    public FabricJSIModuleProvider(ReactApplicationContext reactApplicationContext, ComponentFactory componentFactory,
                                   ReactNativeConfig config, ViewManagerRegistry viewManagerRegistry) {
    }

    @Override
    public UIManager get() {
        throw new UnsupportedOperationException("Fabric needs the native fabricjni library");
    }
}
