/*
 * Names the backend environments that ApiConfigUtils chooses its settings from.
 */
package com.fenlaza.main.api;

public enum ApiConfigEnum {
    TEST_JD,
    PRE_JD,
    REL_JD;
}
