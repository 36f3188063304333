package com.facebook.react.fabric;

/**
 * Stand-in for React Native's ReactNativeConfig (Fabric feature flags; compile-only).
 */
public interface ReactNativeConfig {

    ReactNativeConfig DEFAULT_CONFIG = new ReactNativeConfig() {
    };
}
