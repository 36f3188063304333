package com.facebook.react.bridge;

/**
 * Stand-in for React Native's JSIModuleProvider (new architecture, compile-only).
 */
public interface JSIModuleProvider<T> {

    T get();
}
