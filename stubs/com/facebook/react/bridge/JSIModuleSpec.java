package com.facebook.react.bridge;

/**
 * Stand-in for React Native's JSIModuleSpec (new architecture, compile-only).
 */
public interface JSIModuleSpec<T> {

    JSIModuleType getJSIModuleType();

    JSIModuleProvider<T> getJSIModuleProvider();
}
