package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

/**
 * Stand-in for React Native's DeviceEventManagerModule; its JS module RCTDeviceEventEmitter delivers native events
 * to the JS listeners.
 */
public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter extends JavaScriptModule {

        void emit(String eventName, Object data);
    }
}
