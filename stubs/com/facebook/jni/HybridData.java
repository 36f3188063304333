package com.facebook.jni;

/**
 * Stand-in for fbjni's HybridData (holds a native peer; nothing native exists on a JVM).
 */
public class HybridData {
}
