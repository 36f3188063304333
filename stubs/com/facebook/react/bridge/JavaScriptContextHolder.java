package com.facebook.react.bridge;

/**
 * Stand-in for React Native's JavaScriptContextHolder (the native JS runtime's handle; compile-only).
 */
public class JavaScriptContextHolder {
}
