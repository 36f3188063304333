package com.facebook.react.modules.core;

/**
 * Stand-in for React Native's DefaultHardwareBackBtnHandler: what the back key does when JS does not take it.
 */
public interface DefaultHardwareBackBtnHandler {

    void invokeDefaultOnBackPressed();
}
