package com.facebook.react;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

/**
 * Stand-in for React Native's ReactPackageTurboModuleManagerDelegate (new architecture, native). Compile-only:
 * the stand-in host never builds one, so its native initHybrid is never reached.
 */
public abstract class ReactPackageTurboModuleManagerDelegate {

    /**
     * This stub keeps neither argument, whereas React Native's reads the packages' modules.
     */
    protected ReactPackageTurboModuleManagerDelegate(ReactApplicationContext reactApplicationContext,
                                                     List<ReactPackage> packages) {
    }

    protected abstract HybridData initHybrid();

    protected synchronized void maybeLoadOtherSoLibraries() {
    }

    public abstract static class Builder {
        protected abstract ReactPackageTurboModuleManagerDelegate build(ReactApplicationContext context,
                                                                        List<ReactPackage> packages);
    }
}
