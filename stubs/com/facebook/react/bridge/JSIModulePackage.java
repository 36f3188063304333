package com.facebook.react.bridge;

import java.util.List;

/**
 * Stand-in for React Native's JSIModulePackage (new architecture). Compile-only: the stand-in host never asks for it.
 */
public interface JSIModulePackage {

    List<JSIModuleSpec> getJSIModules(ReactApplicationContext reactApplicationContext, JavaScriptContextHolder jsContext);
}
