package com.facebook.react.fabric;

/**
 * Stand-in for React Native's Fabric CoreComponentsRegistry. Registering needs the native Fabric library, which
 * cannot load on a JVM; the stand-in host never asks for Fabric.
 */
public class CoreComponentsRegistry {

    public static CoreComponentsRegistry register(ComponentFactory componentFactory) {
        throw new UnsupportedOperationException("Fabric needs the native fabricjni library");
    }
}
