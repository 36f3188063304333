package com.facebook.react.fabric;

/**
 * Stand-in for React Native's Fabric ComponentFactory (native; compile-only, Fabric stays off).
 */
public class ComponentFactory {
}
