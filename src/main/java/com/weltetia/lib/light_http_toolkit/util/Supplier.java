package com.weltetia.lib.light_http_toolkit.util;

/**
 * Single-method interface, usable as a lambda target.
 */
public interface Supplier<T> {
    T get();
}
