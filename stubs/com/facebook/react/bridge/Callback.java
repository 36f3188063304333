package com.facebook.react.bridge;

/**
 * Stand-in for React Native's Callback: a JS function handed to a native method, invoked with the answer.
 */
public interface Callback {

    void invoke(Object... args);
}
