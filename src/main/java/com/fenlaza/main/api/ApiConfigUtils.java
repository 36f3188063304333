/*
 * Works out settings that depend on the environment in the mutable static type: the gateway base
 * URL, the H5 base URL, a mini type number and a logcat flag. Most getters branch on type each
 * time they are called, so a change to type shows up on the next call. The mini type is cached
 * instead, in one static field that two getters share until clear() resets it.
 */
package com.fenlaza.main.api;

public class ApiConfigUtils {
    /**
     * Public and mutable, and set to the release environment by default.
     */
    public static ApiConfigEnum type = ApiConfigEnum.REL_JD;

    private static String baseUrl;
    private static int baseMiniType;
    private static String baseUrlH5;

    public static String getBaseUrl() {
        if (type == ApiConfigEnum.TEST_JD) {
            baseUrl = "https://test-gateway.example";
        } else if (type == ApiConfigEnum.PRE_JD) {
            baseUrl = "https://pre-gateway.example";
        } else if (type == ApiConfigEnum.REL_JD) {
            baseUrl = "https://gateway.example";
        }  else {
            baseUrl = "https://gateway.example";
        }
        // A JVM system property named rider.baseUrl, if set, replaces the URL chosen above for
        // every environment.
        baseUrl = System.getProperty("rider.baseUrl", baseUrl);
        return baseUrl;
    }

    public static String getBaseUrlH5() {
        if (type == ApiConfigEnum.TEST_JD) {
            baseUrlH5 = "http://test-market.example";
        } else if (type == ApiConfigEnum.PRE_JD) {
            baseUrlH5 = "http://pre-market.example";
        } else if (type == ApiConfigEnum.REL_JD) {
            baseUrlH5 = "http://market.example";
        }  else {
            baseUrlH5 = "https://marketing.example";
        }
        return baseUrlH5;
    }

    public static int getBaseMiniType() {
        // Zero stands for both "not computed" and the release value, so for REL_JD this branch
        // runs again on each call. For TEST_JD or PRE_JD the cached 2 stays even if type changes
        // later, until clear() runs.
        if (baseMiniType == 0) {
            if (type == ApiConfigEnum.TEST_JD) {
                baseMiniType = 2;
            } else if (type == ApiConfigEnum.PRE_JD) {
                baseMiniType = 2;
            } else if (type == ApiConfigEnum.REL_JD) {
                baseMiniType = 0;
            } else {
                baseMiniType = 0;
            }
        }
        return baseMiniType;
    }

    public static int getBaseMiniLaunchType() {
        // Uses the same baseMiniType cache and the same branches as getBaseMiniType, so both
        // return the same value from the same state.
        if (baseMiniType == 0) {
            if (type == ApiConfigEnum.TEST_JD) {
                baseMiniType = 2;
            } else if (type == ApiConfigEnum.PRE_JD) {
                baseMiniType = 2;
            } else if (type == ApiConfigEnum.REL_JD) {
                baseMiniType = 0;
            } else {
                baseMiniType = 0;
            }
        }
        return baseMiniType;
    }

    /**
     * Returns false for every environment.
     */
    public static boolean isShowLogcat() {
        if (type == ApiConfigEnum.TEST_JD) {
            return false;
        } else if (type == ApiConfigEnum.PRE_JD) {
            return false;
        } else if (type == ApiConfigEnum.REL_JD) {
            return false;
        } else {
            return false;
        }
    }

    /**
     * Resets the URL and mini type caches. baseUrlH5 is not reset, but it is worked out again on
     * every call.
     */
    public static void clear() {
        baseUrl = null;
        baseMiniType = 0;
    }
}
