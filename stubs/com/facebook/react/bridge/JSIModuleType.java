package com.facebook.react.bridge;

/**
 * Stand-in for React Native's JSIModuleType (new architecture, compile-only).
 */
public enum JSIModuleType {
    TurboModuleManager,
    UIManager
}
