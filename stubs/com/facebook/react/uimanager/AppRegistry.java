package com.facebook.react.uimanager;

import com.facebook.react.bridge.JavaScriptModule;

import java.util.Map;

/**
 * Stand-in for React Native's AppRegistry JS module: starts and stops a registered app component on a root view.
 */
public interface AppRegistry extends JavaScriptModule {

    void runApplication(String appKey, Map<String, Object> appParameters);

    void unmountApplicationComponentAtRootTag(int rootNodeTag);
}
