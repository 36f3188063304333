package com.facebook.react.bridge;

/**
 * Stand-in for React Native's NativeModule: a Java object JS calls by its name.
 */
public interface NativeModule {

    String getName();

    void initialize();

    boolean canOverrideExistingModule();

    void invalidate();
}
