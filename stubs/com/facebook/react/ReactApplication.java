package com.facebook.react;

/**
 * Stand-in for React Native's ReactApplication (RN 0.69/0.70 runs its JS through JNI and cannot load on a JVM):
 * the Application that owns the ReactNativeHost.
 */
public interface ReactApplication {

    ReactNativeHost getReactNativeHost();
}
