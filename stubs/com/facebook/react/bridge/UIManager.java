package com.facebook.react.bridge;

/**
 * Stand-in for React Native's UIManager interface of the new architecture (Fabric; compile-only).
 */
public interface UIManager {
}
