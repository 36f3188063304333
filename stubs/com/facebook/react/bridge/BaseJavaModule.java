package com.facebook.react.bridge;

/**
 * Stand-in for React Native's BaseJavaModule: a native module whose {@link ReactMethod}s JS can call.
 */
public abstract class BaseJavaModule implements NativeModule {

    @Override
    public void initialize() {
    }

    @Override
    public boolean canOverrideExistingModule() {
        return false;
    }

    @Override
    public void invalidate() {
    }
}
