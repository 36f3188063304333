package com.facebook.react.bridge;

/**
 * Stand-in for React Native's JavaScriptModule: an interface whose calls go to a JS module of the same name.
 */
public interface JavaScriptModule {
}
